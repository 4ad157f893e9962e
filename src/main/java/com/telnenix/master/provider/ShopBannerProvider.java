/*
 * Binds the shop header row: the stored category name, three sort toggles for sales volume, price
 * and good reviews, and a horizontal single-select strip of labels. Each sort toggle cycles
 * through ascending, descending and off, resets the other two, and sends a JSON sort string with
 * the current label id to shopBannerSortMethod. A label tap sends the last sort string with the
 * updated label id through the same callback. The counters, sortStr and labelid are provider
 * fields, so they persist across rebinds and are shared by every row this provider binds. Tapping
 * the category area only calls shopThemeMethod.
 */
package com.telnenix.master.provider;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.master.R;
import com.telnenix.master.bean.ShopLabelBean;
import com.telnenix.master.utils.SPUtils;
import com.telnenix.master.utils.ScreenUtil;
import com.telnenix.master.utils.ToastUtil;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.BaseViewProvider;

/**
 * 商城分类、排序与标签栏
 */
public class ShopBannerProvider extends BaseViewProvider<ShopLabelBean> {
    /**
     * Receives every sort and label change as well as category taps; set in the constructor.
     */
    public shopBannerListener mshopBannerListener;
    /**
     * Three-state counters for the sales, price and review toggles: 0 off, 1 ascending, 2
     * descending. At most one is non-zero at a time, because each toggle zeroes the other two.
     */
    public int salenum = 0;
    public int pricenum = 0;
    public int goodnum = 0;
    /**
     * Briefly holds the direction word inside a click handler, then the full JSON sort string. It
     * is null until the first sort tap, and that null is what a label tap sends if no sort has
     * been chosen yet.
     */
    public String sortStr;
    /**
     * The selected label's id; it is an empty string after the selection is cleared and null
     * before any label tap.
     */
    public String labelid;

    public ShopBannerProvider(@NonNull Context context, shopBannerListener mshopBannerListener) {
        super(context, R.layout.fragment_shop_banner);
        this.mshopBannerListener = mshopBannerListener;
    }

    @Override
    public void onBindView(RecyclerViewHolder holder, final ShopLabelBean bean, int position) {

        RelativeLayout themeid = (RelativeLayout) holder.get(R.id.themeid);
        RecyclerView recyclerView = (RecyclerView) holder.get(R.id.recyview);
        final TextView themename = (TextView) holder.get(R.id.themename);
        //销量
        RelativeLayout saleid = (RelativeLayout) holder.get(R.id.saleid);
        final TextView saletext = (TextView) holder.get(R.id.saletext);
        //价格
        RelativeLayout priceid = (RelativeLayout) holder.get(R.id.priceid);
        final TextView pricetext = (TextView) holder.get(R.id.pricetext);
        //好评
        RelativeLayout goodid = (RelativeLayout) holder.get(R.id.goodid);
        final TextView goodtext = (TextView) holder.get(R.id.goodtext);
        // The category name is read from SPUtils under the key cShopName, defaulting to an empty
        // string.
        themename.setText("" + SPUtils.get(mContext, "cShopName", ""));
        themeid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //默认分类
                mshopBannerListener.shopThemeMethod();
            }
        });


        saleid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every sort tap resets the padding of all three labels and sets the other two
                // toggles' icons to the neutral saleimg, so only the tapped toggle can show an
                // arrow.
                saletext.setCompoundDrawablePadding(ScreenUtil.getPxByDp(mContext, 4));
                pricetext.setCompoundDrawablePadding(ScreenUtil.getPxByDp(mContext, 4));
                goodtext.setCompoundDrawablePadding(ScreenUtil.getPxByDp(mContext, 4));
                pricetext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.saleimg, 0);
                goodtext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.saleimg, 0);
                // Cycle example from off: the first tap sets salenum to 1, sortStr to asc and the
                // up icon; the second sets 2, desc and the down icon; the third returns to 0, an
                // empty direction and the neutral icon.
                if (salenum == 2) {
                    salenum = 0;
                    saletext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.saleimg, 0);
                    sortStr = "";
                } else if (salenum == 1) {
                    salenum = 2;
                    sortStr = "desc";
                    saletext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shopdown, 0);
                } else {
                    sortStr = "asc";
                    salenum = 1;
                    saletext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shopupimg, 0);
                }
                // Zeroing the other counters means the next tap on price or reviews starts again
                // from ascending.
                pricenum = 0;
                goodnum = 0;
                // Only this toggle's key carries the direction, and the other two keys are sent as
                // empty strings, e.g. sales_volume asc with sort_price and good_comment_count
                // empty; the JSON text then replaces the direction word in sortStr.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("sales_volume", sortStr);
                jsonObject.put("sort_price", "");
                jsonObject.put("good_comment_count", "");
                sortStr = jsonObject.toString();

                mshopBannerListener.shopBannerSortMethod(sortStr, labelid);
            }
        });

        //价格
        priceid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saletext.setCompoundDrawablePadding(ScreenUtil.getPxByDp(mContext, 4));
                pricetext.setCompoundDrawablePadding(ScreenUtil.getPxByDp(mContext, 4));
                goodtext.setCompoundDrawablePadding(ScreenUtil.getPxByDp(mContext, 4));
                saletext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.saleimg, 0);
                goodtext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.saleimg, 0);
                // Same three-state cycle as the sales toggle, driving pricenum and the sort_price
                // key.
                if (pricenum == 2) {
                    sortStr = "";
                    pricenum = 0;
                    pricetext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.saleimg, 0);
                } else if (pricenum == 1) {
                    sortStr = "desc";
                    pricenum = 2;
                    pricetext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shopdown, 0);
                } else {
                    sortStr = "asc";
                    pricenum = 1;
                    pricetext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shopupimg, 0);
                }
                salenum = 0;
                goodnum = 0;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("sales_volume", "");
                jsonObject.put("sort_price", sortStr);
                jsonObject.put("good_comment_count", "");
                sortStr = jsonObject.toString();

                mshopBannerListener.shopBannerSortMethod(sortStr, labelid);
            }
        });


        //好评
        goodid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saletext.setCompoundDrawablePadding(ScreenUtil.getPxByDp(mContext, 4));
                pricetext.setCompoundDrawablePadding(ScreenUtil.getPxByDp(mContext, 4));
                goodtext.setCompoundDrawablePadding(ScreenUtil.getPxByDp(mContext, 4));
                saletext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.saleimg, 0);
                pricetext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.saleimg, 0);
                // Same cycle again, driving goodnum and the good_comment_count key.
                if (goodnum == 2) {
                    sortStr = "";
                    goodnum = 0;
                    goodtext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.saleimg, 0);
                } else if (goodnum == 1) {
                    sortStr = "desc";
                    goodnum = 2;
                    goodtext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shopdown, 0);
                } else {
                    sortStr = "asc";
                    goodnum = 1;
                    goodtext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shopupimg, 0);
                }
                salenum = 0;
                pricenum = 0;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("sales_volume", "");
                jsonObject.put("sort_price", "");
                jsonObject.put("good_comment_count", sortStr);
                sortStr = jsonObject.toString();

                mshopBannerListener.shopBannerSortMethod(sortStr, labelid);
            }
        });

        //标签选择布局
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        //设置为水平布局
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        //设置布局管理器
        recyclerView.setLayoutManager(linearLayoutManager);

        // The label adapter is built on every bind over the bean's data list, the same list the
        // click handler below edits in place.
        BaseQuickAdapter<ShopLabelBean.DataBean, BaseViewHolder> adapter = new BaseQuickAdapter<ShopLabelBean.DataBean, BaseViewHolder>
                (R.layout.activity_question_list_type_chlid_item, bean.getData()) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, ShopLabelBean.DataBean item) {
                TextView labeltext = (TextView) helper.getView(R.id.labeltext);
                labeltext.setText("" + item.getLabel_name());
                // An isSelected value of 1 is the only one that highlights a label.
                labeltext.setSelected(item.getIsSelected() == 1);

            }
        };
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // Single selection: the tapped label toggles and all others are cleared. With
                    // labels A, B and C and B selected, tapping C clears B, selects C and sets
                    // labelid to C's id; tapping C again clears it and sets labelid to an empty
                    // string.
                    for (int i = 0; i < bean.getData().size(); i++) {
                        if (position == i) {
                            if (1 == bean.getData().get(position).getIsSelected()) {
                                bean.getData().get(position).setIsSelected(0);
                                labelid = "";
                            } else {
                                bean.getData().get(position).setIsSelected(1);
                                labelid = "" + bean.getData().get(position).getLabel_id();
                            }
                        } else {
                            bean.getData().get(i).setIsSelected(0);
                        }
                    }
                    // The callback runs before the strip redraws and passes the sort string from
                    // the last sort tap unchanged.
                    mshopBannerListener.shopBannerSortMethod(sortStr, labelid);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    ToastUtil.toastShortMessage("操作异常，请重新选择！");
                }
            }
        });
        recyclerView.setAdapter(adapter);

    }


    @Override
    public void onBindRefreshView(RecyclerViewHolder holder, ShopLabelBean bean, int position) {

    }


    /**
     * shopBannerSortMethod gets the JSON sort string and the label id; shopThemeMethod takes no
     * arguments.
     */
    public interface shopBannerListener {
        void shopThemeMethod();

        void shopBannerSortMethod(String sortStr, String labelid);

    }
}
