/*
 * Binds one shop goods entry to a list row, showing the thumbnail, title, price range and sales
 * count, plus a strip of colored labels built at bind time. Each label is inflated from its own
 * layout, colored from the hex strings in the data and preceded by an 8 dp spacer. Tapping the row
 * opens the goods home screen with the item's id, and rapid repeated taps are ignored.
 */
package com.telnenix.master.adapter2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.master.R;
import com.telnenix.master.activity.purchase.GoodsHomeActivity;
import com.telnenix.master.bean.ShopInfoBean;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.glideUtil.GlideImageView;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.ItemViewBinder;
import com.telnenix.master.widget.TextViewBackGroup;

import java.util.List;

public class GoodsProvider  extends ItemViewBinder<ShopInfoBean.DataBean> {
    /**
     * Holds the same context given to the base class. It is used to inflate labels, size the
     * spacers and start the activity.
     */
    private Context context ;
    public GoodsProvider(@NonNull Context context){
        super(context, R.layout.layout_goods_list_provider);
        this.context = context ;
    }
    @Override
    public void updateItem(RecyclerViewHolder viewHolder, ShopInfoBean.DataBean item, int position) {

    }
    @Override
    public void bindItem(RecyclerViewHolder viewHolder, final ShopInfoBean.DataBean bean, int position) {

        TextView tv_store_title = viewHolder.findView(R.id.tv_store_title);
        TextView tv_store_price = viewHolder.findView(R.id.tv_store_price);
        TextView tv_store_num = viewHolder.findView(R.id.tv_store_num);
        LinearLayout llay_lable = viewHolder.findView(R.id.llay_lable);

        GlideImageView glideImageView = viewHolder.findView(R.id.iv_store_img);
        // Clearing first keeps labels from a previously bound item out of a recycled row.
        llay_lable.removeAllViews();
        // A null label list, or a color string that Color.parseColor rejects, throws inside this
        // block. The catch ends the loop, and any labels added before the failure stay in place.
        try {
            List<ShopInfoBean.DataBean.LabelsBean>  labels =bean.getLabels();
            for(int i=0;i<labels.size();i++){
                ShopInfoBean.DataBean.LabelsBean  label = labels.get(i);
                View view= LayoutInflater.from(context).inflate(R.layout.item_lable_view,null);
                TextViewBackGroup textViewBackGroup = view.findViewById(R.id.tv_lable);
                textViewBackGroup.setText(label.getLabel_name());
                textViewBackGroup.setTextColor(Color.parseColor(label.getFont_color()));
                textViewBackGroup.setBorderColor(Color.parseColor(label.getBackground_color()));
                // spacer between labels
                TextView tv_jg = new TextView(context);
                // Each spacer is added before its label, so n labels add n spacers of 8 dp,
                // including one ahead of the first label.
                tv_jg.setWidth(ClickUtils.dp2px(context,8.0f));
                llay_lable.addView(tv_jg);
                llay_lable.addView(view);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        tv_store_title.setText(bean.getGoods_name());//标题
        try {
            tv_store_price.setText(bean.getPrice_range());//价格
        }catch (Exception e){

            tv_store_price.setText(bean.getPrice_range());//价格
        }

        // A sales_volume of 30 displays as "已售30".
        tv_store_num.setText("已售"+bean.getSales_volume());//商品数量
        glideImageView.loadImage(bean.getGoods_thumbnail(),R.drawable.ic_placeholder);


        LinearLayout lay = viewHolder.findView(R.id.lineonclick);
        lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result means the tap came too soon after an earlier one, so the tap is
                // dropped.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(context, GoodsHomeActivity.class);
                // The id is converted to a string before it is put as the goods_id extra.
                intent.putExtra("goods_id", bean.getGoods_id() + "");
                context.startActivity(intent);
            }
        });

    }
}
