/*
 * Binds the shop header row: a theme name button, three sort buttons (sales, price, good comments)
 * and a horizontal list of selectable labels. Each sort button cycles through three states, 0 to 1
 * (ascending) to 2 (descending) and back to 0 (no sort), sets its arrow icon, and puts the other
 * two back to state 0 with the neutral icon. After each click a JSON object with the keys
 * sales_volume, sort_price and good_comment_count is built, only the clicked key getting "asc",
 * "desc" or "", and it is passed to the listener with the current label id. Label clicks allow at
 * most one selected label and report the stored sort JSON with the new label id. The sort states,
 * sort JSON and label id live in public fields of the provider, shared by every row it binds.
 */
package com.telnenix.master.adapter2;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.master.R;
import com.telnenix.master.bean.ShopLabelBean;
import com.telnenix.master.utils.DensityUtils;
import com.telnenix.master.utils.PrefsUtil;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.ItemViewBinder;

public class ShopLabelItemProvider extends ItemViewBinder<ShopLabelBean> {
    /**
     * labelId is null until a label is chosen and "" after one is deselected. sortParams holds
     * "asc", "desc" or "" only briefly inside a sort click before being replaced by the JSON
     * string; it stays null until the first sort click.
     */
    public String labelId, sortParams;
    /**
     * Sort state per button: 0 none, 1 ascending, 2 descending. At most one is nonzero after any
     * click.
     */
    public int salesOrder = 0, priceOrder = 0, commentOrder = 0;
    /**
     * Called without a null check from every click handler, so it must be non-null.
     */
    public ShopFilterListener filterListener;

    public interface ShopFilterListener {
        void onFilterChanged(String sortParams, String labelId);
        void onThemeClick();     // 主题点击回调
    }


    public ShopLabelItemProvider(@NonNull Context context,ShopFilterListener listener) {
        super(context, R.layout.fragment_shop_banner);
        this.filterListener = listener;
    }

    /**
     * All state changes happen in click handlers; binding itself only sets the theme name, wires
     * the listeners and builds the label list.
     */
    @Override
    public void bindView(RecyclerViewHolder holder, ShopLabelBean itemData, int index) {
        RelativeLayout themeid=(RelativeLayout) holder.findView(R.id.themeid);
        RecyclerView recyview=(RecyclerView) holder.findView(R.id.recyview);
        TextView themename=(TextView) holder.findView(R.id.themename);
        RelativeLayout saleid=(RelativeLayout) holder.findView(R.id.saleid);
        TextView saletext=(TextView) holder.findView(R.id.saletext);
        RelativeLayout priceid=(RelativeLayout) holder.findView(R.id.priceid);
        TextView pricetext=(TextView) holder.findView(R.id.pricetext);
        RelativeLayout goodid=(RelativeLayout) holder.findView(R.id.goodid);
        TextView goodtext=(TextView) holder.findView(R.id.goodtext);
        // Reads the stored theme name with "" as default; the concatenation turns whatever is
        // stored into a string.
        themename.setText(""+ PrefsUtil.get(context,"cShopName",""));
        themeid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterListener.onThemeClick();
            }
        });
        // Sales click trace: from 0 it goes to 1 with the up icon and "asc", a second click goes
        // to 2 with the down icon and "desc", a third goes back to 0 with the neutral icon and "".
        saleid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saletext.setCompoundDrawablePadding(DensityUtils.dp2px(context, 4));
                pricetext.setCompoundDrawablePadding(DensityUtils.dp2px(context, 4));
                goodtext.setCompoundDrawablePadding(DensityUtils.dp2px(context, 4));
                // The other two buttons get the neutral icon here, and their states are reset
                // below, so the icons always match the fields.
                pricetext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.saleimg, 0);
                goodtext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.saleimg, 0);
                if (salesOrder == 2) {
                    salesOrder = 0;
                    saletext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.saleimg, 0);
                    sortParams = "";
                } else if (salesOrder == 1) {
                    salesOrder = 2;
                    saletext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shopdown, 0);
                    sortParams = "desc";
                } else {
                    salesOrder = 1;
                    saletext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shopupimg, 0);
                    sortParams = "asc";
                }
                // Resetting the other states means the next click on price or comments starts
                // again at ascending.
                priceOrder = 0;
                commentOrder = 0;

                JSONObject order = new JSONObject();
                order.put("sales_volume", sortParams);
                order.put("sort_price", "");
                order.put("good_comment_count", "");
                // The single-word sort value is replaced with the full JSON, so the later label
                // click reuses the JSON of the last sort.
                sortParams = order.toString();
                filterListener.onFilterChanged(sortParams, labelId);
            }
        });
        // Same three-state cycle as sales, applied to the sort_price key.
        priceid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saletext.setCompoundDrawablePadding(DensityUtils.dp2px(context, 4));
                pricetext.setCompoundDrawablePadding(DensityUtils.dp2px(context, 4));
                goodtext.setCompoundDrawablePadding(DensityUtils.dp2px(context, 4));
                saletext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.saleimg, 0);
                goodtext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.saleimg, 0);
                if (priceOrder == 2) {
                    priceOrder = 0;
                    pricetext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.saleimg, 0);
                    sortParams = "";
                } else if (priceOrder == 1) {
                    priceOrder = 2;
                    pricetext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shopdown, 0);
                    sortParams = "desc";
                } else {
                    priceOrder = 1;
                    pricetext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shopupimg, 0);
                    sortParams = "asc";
                }
                salesOrder = 0;
                commentOrder = 0;

                JSONObject order = new JSONObject();
                order.put("sales_volume", "");
                order.put("sort_price", sortParams);
                order.put("good_comment_count", "");
                sortParams = order.toString();
                filterListener.onFilterChanged(sortParams, labelId);
            }
        });
        // Same three-state cycle again, applied to the good_comment_count key.
        goodid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saletext.setCompoundDrawablePadding(DensityUtils.dp2px(context, 4));
                pricetext.setCompoundDrawablePadding(DensityUtils.dp2px(context, 4));
                goodtext.setCompoundDrawablePadding(DensityUtils.dp2px(context, 4));
                saletext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.saleimg, 0);
                pricetext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.saleimg, 0);
                if (commentOrder == 2) {
                    commentOrder = 0;
                    goodtext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.saleimg, 0);
                    sortParams = "";
                } else if (commentOrder == 1) {
                    commentOrder = 2;
                    goodtext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shopdown, 0);
                    sortParams = "desc";
                } else {
                    commentOrder = 1;
                    goodtext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shopupimg, 0);
                    sortParams = "asc";
                }
                salesOrder = 0;
                priceOrder = 0;

                JSONObject order = new JSONObject();
                order.put("sales_volume", "");
                order.put("sort_price", "");
                order.put("good_comment_count", sortParams);
                sortParams = order.toString();
                filterListener.onFilterChanged(sortParams, labelId);
            }
        });
        LinearLayoutManager mgr = new LinearLayoutManager(context);
        mgr.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyview.setLayoutManager(mgr);
        // The adapter is given itemData.getData() itself, so the selection flags changed in the
        // click handler are what convert reads after notifyDataSetChanged.
        BaseQuickAdapter<ShopLabelBean.DataBean, BaseViewHolder> adapter = new BaseQuickAdapter<ShopLabelBean.DataBean, BaseViewHolder>(R.layout.activity_question_list_type_chlid_item, itemData.getData()) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, ShopLabelBean.DataBean item) {
                TextView labeltext = helper.getView(R.id.labeltext);
                labeltext.setText("" + item.getLabel_name());
                // A label looks selected only when its flag is exactly 1.
                labeltext.setSelected(item.getIsSelected() == 1);
            }
        };
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // Walks the whole list: the tapped entry toggles, every other entry is
                    // cleared. Tapping a selected label leaves none selected and labelId "",
                    // tapping another selects only it and sets labelId to its id as a string.
                    for (int i = 0; i < itemData.getData().size(); i++) {
                        if (position == i) {
                            int is_selected = itemData.getData().get(position).getIsSelected();
                            if (1 == is_selected) {
                                itemData.getData().get(position).setIsSelected(0);
                                labelId = "";
                            } else {
                                itemData.getData().get(position).setIsSelected(1);
                                labelId = "" + itemData.getData().get(position).getLabel_id();
                            }
                        } else {
                            itemData.getData().get(i).setIsSelected(0);
                        }
                    }
                    // The listener is told before the list redraws, passing the stored sort JSON
                    // unchanged.
                    filterListener.onFilterChanged(sortParams, labelId);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    ToastUtils.show("操作异常，请重新选择！");
                }
            }
        });
        recyview.setAdapter(adapter);
    }

    /**
     * Does nothing, so a partial refresh leaves the bound header, its listeners and the label list
     * as they are.
     */
    @Override
    public void refreshView(RecyclerViewHolder holder, ShopLabelBean item, int position) {

    }
}
