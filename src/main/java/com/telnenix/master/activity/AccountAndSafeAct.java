/*
 * Shows the account and security page: it displays the stored user phone number, formatted by
 * ClickUtils.formatPhone, and opens the phone-check and password pages. The label is filled once
 * in initView and again whenever a local "finishPage" broadcast arrives. The receiver is
 * registered in initView and removed in onDestroy, so those two calls must stay paired.
 */
package com.telnenix.master.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telnenix.master.R;
import com.telnenix.master.base.BaseActivity;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.SpUtils;

public class AccountAndSafeAct extends BaseActivity {
    private TextView backView;
    private TextView titleView;
    private RelativeLayout phoneLayout;
    private TextView phoneText;
    private RelativeLayout pwdLayout;

    // Refreshes the shown phone number when another page broadcasts "finishPage"
    private BroadcastReceiver userPhoneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads USER_PHONE again, with an empty default, so the label shows the value saved by
            // the other page rather than anything carried in the intent.
            String v=(String) SpUtils.get(AccountAndSafeAct.this, AppConstants.USER_PHONE, "");
            phoneText.setText(ClickUtils.formatPhone(v));
        }
    };

    @Override
    public void initView() {
        // Paired with unregisterReceiver in onDestroy; the receiver writes to phoneText, so it
        // must not outlive this activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(userPhoneReceiver, new IntentFilter("finishPage"));
        backView = (TextView) findViewById(R.id.back_view);
        titleView = (TextView) findViewById(R.id.title);
        phoneLayout = (RelativeLayout) findViewById(R.id.ly_phone);
        pwdLayout = (RelativeLayout) findViewById(R.id.ly_pwd);
        phoneText = (TextView) findViewById(R.id.tv_user_phone);
        titleView.setText("账号与安全");
        backView.setOnClickListener(v -> onBackClick(v));
        phoneLayout.setOnClickListener(v -> onPhoneClick(v));
        pwdLayout.setOnClickListener(v -> onPwdClick(v));
        // Initial fill, using the same read and formatting as the receiver so both paths show the
        // number identically.
        String v=(String) SpUtils.get(AccountAndSafeAct.this, AppConstants.USER_PHONE, "");
        phoneText.setText(ClickUtils.formatPhone(v));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(userPhoneReceiver);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_account_and_safe;
    }

    @Override
    public void initData() {
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onPhoneClick(View view) {
        startActivity(CheckPhoneAct.newIntent(this, true));
    }

    private void onPwdClick(View view) {
        Intent intent = new Intent(this, ForgetPasswordActivity.class);
        // The "type" extra is a String "2", not an int, so the receiving page must read it as a
        // string extra.
        intent.putExtra("type", "2");
        startActivity(intent);
    }

    /**
     * No extras are added, so callers need supply nothing but a context.
     */
    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, AccountAndSafeAct.class);
        return intent;
    }
}
