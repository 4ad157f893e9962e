/*
 * Binds one goods row in a recycler list from a ShopInfoBean.DataBean, filling the title, price
 * range, sales count and thumbnail. It also rebuilds a row of coloured labels on every bind. Each
 * label is an inflated item_lable_view whose text and border colours come from hex strings in the
 * bean, and an 8 dp empty TextView is placed before it as a spacer. Tapping the row opens
 * GoodsHomeActivity with the goods_id as a String extra, unless CommonUtil.isFastClick reports a
 * repeated tap.
 */
package com.telnenix.master.provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnenix.master.R;
import com.telnenix.master.activity.purchase.GoodsHomeActivity;
import com.telnenix.master.bean.ShopInfoBean;
import com.telnenix.master.utils.CommonUtil;
import com.telnenix.master.utils.glideUtil.GlideImageView;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.BaseViewProvider;
import com.telnenix.master.widget.TextViewBackGroup;

import java.util.List;

public class GoodsListProvider extends BaseViewProvider<ShopInfoBean.DataBean> {

    /**
     * Context passed to the constructor; it is used for inflation, dp conversion and starting the
     * activity.
     */
    private Context mContext;

    public GoodsListProvider(@NonNull Context context) {
        super(context, R.layout.layout_goods_list_provider);
        mContext = context;
    }

    @Override
    public void onBindView(RecyclerViewHolder holder, final ShopInfoBean.DataBean bean, int position) {
        TextView tv_store_title = holder.get(R.id.tv_store_title);
        TextView tv_store_price = holder.get(R.id.tv_store_price);
        TextView tv_store_num = holder.get(R.id.tv_store_num);
        LinearLayout llay_lable = holder.get(R.id.llay_lable);
        GlideImageView iv_store_img = holder.get(R.id.iv_store_img);

//        删除所有标签
        llay_lable.removeAllViews();

        // The label container was just cleared, so each bind rebuilds the labels from scratch. One
        // try block wraps the whole loop: a null label list, or a colour string that
        // Color.parseColor rejects, stops further labels, keeps the ones already added, and still
        // lets the rest of the row bind.
        try {
//        添加标签
            List<ShopInfoBean.DataBean.LabelsBean> goods_label = bean.getLabels();
            for (int i = 0; i < goods_label.size(); i++) {
                final ShopInfoBean.DataBean.LabelsBean mStoreListLableBean = goods_label.get(i);
                View headView = LayoutInflater.from(mContext).inflate(R.layout.item_lable_view, null);
                TextViewBackGroup tv_lable = (TextViewBackGroup) headView.findViewById(R.id.tv_lable);
                tv_lable.setText(mStoreListLableBean.getLabel_name());
                tv_lable.setTextColor(Color.parseColor(mStoreListLableBean.getFont_color()));
                tv_lable.setBorderColor(Color.parseColor(mStoreListLableBean.getBackground_color()));
                // A blank TextView 8 dp wide is added before every label, so n labels give 2n
                // children. For example, 3 labels make 6 views, with a gap before the first label
                // as well.
                TextView view = new TextView(mContext);
                view.setWidth(CommonUtil.dip2px(mContext, 8));
                llay_lable.addView(view);
                llay_lable.addView(headView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_store_title.setText(bean.getGoods_name());
        try {
            tv_store_price.setText(bean.getPrice_range());
        } catch (Exception e) {
            tv_store_price.setText(bean.getPrice_range());
        }
        // The sales volume is appended to a fixed text prefix.
        tv_store_num.setText("已售" + bean.getSales_volume());
        iv_store_img.load(bean.getGoods_thumbnail(), R.drawable.ic_placeholder);

        LinearLayout lineonclick = holder.get(R.id.lineonclick);
        lineonclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When isFastClick returns true, the tap is ignored and no activity is started.
                if (!CommonUtil.isFastClick()) {
                    Intent mIntent = new Intent(mContext, GoodsHomeActivity.class);
                    // goods_id is sent as a String, so the receiving activity has to read it as a
                    // String extra.
                    mIntent.putExtra("goods_id", "" + bean.getGoods_id());
                    mContext.startActivity(mIntent);
                }
            }
        });
    }

    /**
     * This override does nothing, so a partial refresh leaves the labels and text unchanged.
     */
    @Override
    public void onBindRefreshView(RecyclerViewHolder holder, ShopInfoBean.DataBean bean, int position) {

    }
}
