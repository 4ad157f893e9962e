package com.telnenix.master.popwondow;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.master.R;
import com.telnenix.master.activity.LoginActivity;
import com.telnenix.master.activity.circle.WebLongSaveActivity;
import com.telnenix.master.activity.purchase.GoodsHomeActivity;
import com.telnenix.master.bean.ActivityBean;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.SpUtils;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * Bottom sheet offering to unlock one item either by sharing a poster or by purchasing the linked
 * goods.
 */
public class AvtivityPopWindow extends BottomPopupView {
    Context context;
    ActivityBean.DataBean dataBean;
    public AvtivityPopWindow(@NonNull Context context,ActivityBean.DataBean dataBean) {
        super(context);
        this.context = context;
        this.dataBean = dataBean;
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_shape_item;
    }
    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayout fenxiang_line = (LinearLayout) findViewById(R.id.fenxiang_line);
        LinearLayout shangpin_line = (LinearLayout) findViewById(R.id.shangpin_line);
        TextView goumaitxt = (TextView) findViewById(R.id.goumaitxt);
        TextView goumaiinfo = (TextView) findViewById(R.id.goumaiinfo);
        TextView mfristTxt = (TextView) findViewById(R.id.mfristTxt);
        TextView mDofristTxt = (TextView) findViewById(R.id.mDofristTxt);
        TextView xuekeid = (TextView) findViewById(R.id.xuekeid);
        // The "" + prefix turns a null field into the text "null" rather than throwing.
        xuekeid.setText(""+dataBean.getName());
        mfristTxt.setText("分享解锁");
        goumaitxt.setText("购买解锁");
        mDofristTxt.setText(""+dataBean.getActivity_description());
        goumaiinfo.setText("" + dataBean.getPurchase_description());
        fenxiang_line.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Sharing opens the poster page, passing the item name as its title.
                    Intent  intent =  new Intent(context, WebLongSaveActivity.class);
                    intent.putExtra("title", "" + dataBean.getName());
                    intent.putExtra("web_url", "" + dataBean.getPoster_html());
                    context.startActivity(intent);
            }
        });
        shangpin_line.setOnClickListener(this::openGoodsOrLogin);
        ImageView close = (ImageView) findViewById(R.id.close);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
    /**
     * Only an empty stored USER_ID counts as logged out, and that case goes to the login screen
     * with NEW_TASK. Otherwise the goods page opens with goods_id as a string.
     */
    private void openGoodsOrLogin(View view) {
        if(TextUtils.isEmpty(""+ SpUtils.get(
                context, AppConstants.USER_ID,""))){
            Intent i;
            i = new Intent(context,  LoginActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }else{
                Intent goodsIntent = new Intent(context, GoodsHomeActivity.class);
                goodsIntent.putExtra("goods_id", "" + dataBean.getGoods_id());
                context.startActivity(goodsIntent);
        }
    }
}
