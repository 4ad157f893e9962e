/*
 * Supplies list rows for shop goods, one per ShopInfoBean.DataBean. getView inflates
 * adapter_store_list_new when no recycled row is passed and stores a StoreViewHolder as its tag,
 * otherwise reads the holder back from the tag. It then writes the name, price range and sales
 * volume, hides the divider on the last row, empties the tag container and attaches a click
 * listener that filters rapid clicks.
 */
package com.telnenix.master.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnenix.master.R;
import com.telnenix.master.bean.ShopInfoBean;
import com.telnenix.master.utils.ClickUtils;

import java.util.List;

public class StoreListAdapter extends BaseAdapter {

    private List<ShopInfoBean.DataBean> list_StoreListBean;

    private Context context;

    /**
     * Shared across getView calls and reassigned at the start of each call before use.
     */
    StoreViewHolder viewHoder = null;

    public StoreListAdapter(Context context,
                            List<ShopInfoBean.DataBean> list_StoreListBean) {
        this.list_StoreListBean = list_StoreListBean;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list_StoreListBean.size();
    }

    @Override
    public Object getItem(int position) {
        return list_StoreListBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when the list changes.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_store_list_new, null);
            viewHoder = new StoreViewHolder(convertView);
            convertView.setTag(viewHoder);
        } else {
            viewHoder = (StoreViewHolder) convertView.getTag();
        }

        try {
            // With 5 items only position 4 hides its divider; every other row shows it.
            if (position == list_StoreListBean.size() - 1) {
                viewHoder.divider.setVisibility(View.GONE);
            } else {
                viewHoder.divider.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
        final ShopInfoBean.DataBean bean = list_StoreListBean.get(position);

        viewHoder.goodsName.setText(bean.getGoods_name());
        // 价格
        try {
            // If setting the price throws, the field is blanked so a recycled row shows no stale
            // price.
            viewHoder.priceRange.setText(bean.getPrice_range());
        } catch (Exception e) {
            if (viewHoder.priceRange != null) {
                viewHoder.priceRange.setText("");
            }
        }
        viewHoder.salesVolume.setText(bean.getSales_volume());
        // 标签初始化
        viewHoder.tagContainer.removeAllViews();

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 防止快速点击
                if (ClickUtils.isFastClick()) {
                    return;
                }
            }
        });

        return convertView;
    }

    private class StoreViewHolder {

        private TextView goodsName, priceRange, salesVolume;
        private ImageView icon;
        private LinearLayout tagContainer;
        private View divider;

        public StoreViewHolder(View view) {
        }
    }

}
