/*
 * A bottom sheet for one activity item that offers two ways to unlock it: sharing or buying.
 * onCreate fills the labels from the data bean and wires the rows. The share row goes one of two
 * ways, set by whether a DataCallback was passed in. With a callback, it shares to WeChat and, on
 * success, hands the item name to that callback. Without one, it opens the item's poster web page.
 * The buy row sends a user with no stored user id to login, and anyone else to the goods page for
 * the item.
 */
package com.telnenix.master.popwondow;

import android.app.Activity;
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
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.SpUtils;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.interfaceIml.DataCallback;
import com.telnenix.master.utils.interfaceIml.ShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.lxj.xpopup.core.BottomPopupView;

public class AvtivityPopWindow extends BottomPopupView {
    Context context;
    /**
     * Must be non-null, because every label and intent extra is read from it.
     */
    ActivityBean.DataBean dataBean;
    /**
     * Null when the two-argument constructor is used, which selects the poster-page route for the
     * share row.
     */
    DataCallback callback;
    public AvtivityPopWindow(@NonNull Context context,ActivityBean.DataBean dataBean) {
        super(context);
        this.context = context;
        this.dataBean = dataBean;
    }
    public AvtivityPopWindow(@NonNull Context context, ActivityBean.DataBean dataBean, DataCallback callback) {
        this(context, dataBean);
        this.callback = callback;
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
        // The "" + concatenation turns a null field into the visible text "null" rather than
        // throwing.
        xuekeid.setText(""+dataBean.getName());
        // These fixed labels replace whatever text the layout sets.
        mfristTxt.setText("分享解锁");
        goumaitxt.setText("购买解锁");
        mDofristTxt.setText(""+dataBean.getActivity_description());
        goumaiinfo.setText("" + dataBean.getPurchase_description());
        fenxiang_line.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                    // With a caller waiting, the item's page is shared and a success goes to its
                    // onData; without one, sharing opens the poster page under the item name.
                    if (callback != null) {
                        shareToUnlock();
                        return;
                    }
                    // The poster page gets the item name as "title" and the poster HTML address as
                    // "web_url".
                    Intent  intent =  new Intent(context, WebLongSaveActivity.class);
                    intent.putExtra("title", "" + dataBean.getName());
                    intent.putExtra("web_url", "" + dataBean.getPoster_html());
                    context.startActivity(intent);
            }
        });
        // The buy row's whole behaviour is in openGoodsOrLogin.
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
     * Copies the item's name, activity description, share URL and share image into a new
     * ShareInfoBean. The URL and image are passed as they are, so null values stay null. The cast
     * needs the popup to be built with an Activity context, or a ClassCastException is thrown
     * here.
     */
    private void shareToUnlock() {
        ActivityBean.DataBean.ShareInfoBean info = new ActivityBean.DataBean.ShareInfoBean();
        info.setShare_title("" + dataBean.getName());
        info.setShare_content("" + dataBean.getActivity_description());
        info.setShare_url(dataBean.getShare_url());
        info.setShare_img(dataBean.getShare_img());
        ClickUtils.share((Activity) context, SHARE_MEDIA.WEIXIN, info, new ShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                // The order is toast, then close, then report. The callback is non-null here,
                // since this method is only reached from the callback branch of the share row.
                ToastUtils.show("分享成功");
                dismiss();
                callback.onData("" + dataBean.getName());
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                // Error and cancel only show a toast and leave the sheet open, so the user can try
                // again.
                ToastUtils.show("分享失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                ToastUtils.show("用户取消分享");
            }
        });
    }
    private void openGoodsOrLogin(View view) {
        // A missing user id is taken to mean not logged in. The stored value is read as a string,
        // so an empty string leads to login.
        if(TextUtils.isEmpty(""+ SpUtils.get(
                context, AppConstants.USER_ID,""))){
            Intent i;
            i = new Intent(context,  LoginActivity.class);
            // NEW_TASK lets the login screen start even when context is not an Activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }else{
                Intent goodsIntent = new Intent(context, GoodsHomeActivity.class);
                // The goods page looks up the item through the string extra "goods_id".
                goodsIntent.putExtra("goods_id", "" + dataBean.getGoods_id());
                context.startActivity(goodsIntent);
        }
    }
}
