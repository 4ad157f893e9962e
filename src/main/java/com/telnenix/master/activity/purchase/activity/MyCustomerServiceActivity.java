/*
 * Shows a screen of customer-service contacts passed in through the launching Intent. initView
 * reads a SalesCustomerBean from the extras and adds one inflated row to contactLayout for each QQ
 * contact and each QQ group. Tapping a contact row copies its number to the clipboard. Tapping a
 * group row opens that group's card in the QQ app through a URI, with a toast if no app handles
 * it. initData sets onlineFlag from the current hour, and showAddFriendDialog asks for
 * confirmation before opening a chat URI for a given number.
 */
package com.telnenix.master.activity.purchase.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telnenix.master.R;
import com.telnenix.master.activity.purchase.beans.SalesCustomerBean;
import com.telnenix.master.base.BaseActivity;
import com.telnenix.master.utils.ClickUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的客服
 */

public class MyCustomerServiceActivity extends BaseActivity{
    //客服在线时间
    private String onlineHours = "客服在线时间上午：9：00至下午18：00";
    /**
     * Stays null when the "attr_data" extra is absent or unreadable. In that case initView adds no
     * contact rows.
     */
    private SalesCustomerBean customerBean;
    private LinearLayout contactLayout;
    /**
     * "1" when the current hour is in the daytime window checked in initData, otherwise "0".
     */
    private String onlineFlag = "1";

    @Override
    public int getLayoutId() {
        return R.layout.activity_mycustomerservice;
    }

    @Override
    public void initData() {
        Time time = new Time();
        time.setToNow();
        int hour = time.hour;
        // Only hours 8 through 19 count as online. For example, hour 7 gives "0", hour 8 gives
        // "1", hour 19 gives "1" and hour 20 gives "0".
        if(hour>7&&hour<20){
            onlineFlag = "1";
        }else{
            onlineFlag = "0";
        }

    }
    /**
     * Does nothing when appContext is null, so a message is not shown at all rather than throwing.
     */
    public void showToast(String message) {
        if (appContext != null) {
            Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The dialog's confirm handler builds a chat URI from qq, so qq is inserted into the URI as
     * given.
     */
    public void showAddFriendDialog(final String qq){
        AlertDialog builder = new AlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage("请在咨询对方客服前加对方好友，不加好友消息不能发送成功（会出现红色叹号）")
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Returns early without dismissing when ClickUtils.isFastClick() reports
                        // true.
                        if (ClickUtils.isFastClick())  return;
                        try {
                            String url = "mqq://im/chat?chat_type=wpa&uin=" + qq;
                            // ACTION_VIEW throws when no installed app handles the scheme. The
                            // catch turns that into a prompt to install the app.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                            showToast("请安装手机QQ");
                        }
                        dialog.dismiss();
                    }
                }).create();
        builder.show();
    }

    @Override
    public void initView() {
        try{
            // A missing extras bundle makes getExtras() return null. The resulting exception is
            // swallowed and customerBean keeps its previous value.
            customerBean = (SalesCustomerBean) getIntent().getExtras().getSerializable("attr_data");
        }catch (Exception e){

        }
        findViewById(R.id.backview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Request code 1 identifies this request if a permission result callback is added later.
        if (ContextCompat.checkSelfPermission(appContext,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            //申请权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
        }
        contactLayout = findViewById(R.id.llay_contact);

        // One try covers both loops. A null bean or a null list, or an exception while building
        // any row, stops all remaining rows, including every group row.
        try {
            for (int i = 0; i < customerBean.getQq().size(); i++) {
                // Inflating with a null parent means the item root's layout_* attributes are not
                // applied when the row is added to contactLayout.
                View view = LayoutInflater.from(appContext).inflate(R.layout.activity_mycustomerservice_item, null);
                ImageView qqIcon = (ImageView) view.findViewById(R.id.iv_qq_icon);
                qqIcon.setImageResource(R.drawable.yjyqq);
                TextView qqTitle = (TextView) view.findViewById(R.id.tv_qq_title);
                qqTitle.setText(customerBean.getQq().get(i).getCs_name() + "");
                TextView qqnum = (TextView) view.findViewById(R.id.tv_qq_num);
                // Held as final so the click listener copies the number of this row, not of the
                // last row.
                final String number = customerBean.getQq().get(i).getCs_number();
                qqnum.setText(number);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //获取剪贴板管理器
                        ClipboardManager cm = (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        // 创建普通字符型ClipData
                        ClipData mClipData = ClipData.newPlainText("Label", number);
                        // 将ClipData内容放到系统剪贴板里。
                        cm.setPrimaryClip(mClipData);
                        showToast("qq号已经复制");
                    }
                });
                contactLayout.addView(view);
            }

            // Group rows reuse the contact item layout and differ only in their icon and click
            // action.
            for (int i = 0; i < customerBean.getQq_group().size(); i++) {
                View view = LayoutInflater.from(appContext).inflate(R.layout.activity_mycustomerservice_item, null);
                ImageView qqIcon = (ImageView) view.findViewById(R.id.iv_qq_icon);
                qqIcon.setImageResource(R.drawable.yjyzaixian);
                TextView qqTitle = (TextView) view.findViewById(R.id.tv_qq_title);
                qqTitle.setText(customerBean.getQq_group().get(i).getCs_name() + "");
                TextView qqnum = (TextView) view.findViewById(R.id.tv_qq_num);
                final String number = customerBean.getQq_group().get(i).getCs_number();
                qqnum.setText(number);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The group number is placed into the uin parameter and card_type is
                            // fixed to group.
                            String url = "mqqapi://card/show_pslcard?src_type=internal&version=1&uin=" + number + "&card_type=group&source=qrcode";
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                            showToast("请安装手机QQ");
                        }
                    }
                });
                contactLayout.addView(view);
            }

        }catch (Exception e){

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }



    /**
     * Receives String events through EventBus on the main thread. The body ignores them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String msg) {
    }
}
