/*
 * Binds each membership purchase option to a card row showing its name, price, monthly price and
 * saving text. The row gets a highlighted background when the option's type is 1, and a
 * recommendation badge when show_icon is "1".
 */
package com.telnenix.master.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.master.R;
import com.telnenix.master.bean.MemPurchasrBean;

public class MemPurchaseAdapter extends BaseQuickAdapter<MemPurchasrBean.DataBean.GoodsBean, BaseViewHolder> {
    public MemPurchaseAdapter() {
        super(R.layout.layout_mempur_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemPurchasrBean.DataBean.GoodsBean item) {

        LinearLayout lineview=helper.getView(R.id.lineview);
        TextView year=helper.getView(R.id.year);
        ImageView tv_vip_recommend = helper.getView(R.id.iv_vip_recommend);
        TextView account=helper.getView(R.id.account);
        TextView average=helper.getView(R.id.average);
        TextView more=helper.getView(R.id.more);

            // Any type other than 1 gets the unselected background. Both branches set a background
            // on every bind, so a recycled row never keeps the previous highlight.
            if(item.getType()==1)

                lineview.setBackgroundResource(R.drawable.shape_mempur_select);
            else
                lineview.setBackgroundResource(R.drawable.shape_mempur_noselect);
             year.setText(item.getGoods_name());
            account.setText(item.getPrice());
            average.setText(item.getPer_month());
            more.setText(item.getSaving());
            // An empty saving string hides the text view but keeps its space, because INVISIBLE is
            // used rather than GONE.
            if(item.getSaving().equals(""))
                more.setVisibility(View.INVISIBLE);
            else
                more.setVisibility(View.VISIBLE);

        // Only the exact string "1" shows the badge; any other value hides it, again keeping its
        // space.
        if(item.getShow_icon().equals("1"))
            tv_vip_recommend.setVisibility(View.VISIBLE);
        else
            tv_vip_recommend.setVisibility(View.INVISIBLE);

    }
}
