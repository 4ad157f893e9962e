/*
 * Deletes the user's account after checking a verification code sent to their stored phone. The
 * send button asks the presenter for a code; the encrypted reply is decrypted in onSuccess into
 * verifyCode and starts a two-minute resend countdown. The logout button compares the typed code
 * with verifyCode, then asks for confirmation before calling presenter.cancelAccount. A successful
 * cancel reply clears stored preferences and restarts MainActivity in a fresh task. initData
 * writes to logoutPhoneView, so it relies on initView having run first.
 */
package com.telnenix.master.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telnenix.master.R;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.bean.RequestCommonBean;
import com.telnenix.master.contract.ApiCallbacks;
import com.telnenix.master.presenter.AccountPresenter;
import com.telnenix.master.httpManage.ApiConfig;
import com.telnenix.master.utils.CountDownHelper;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.CryptoUtils;
import com.telnenix.master.utils.PageEdgeHelper.CountDownCallback;
import com.telnenix.master.utils.SpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountLogoutPhoneActivity extends BaseMvpActivity<AccountPresenter> implements View.OnClickListener, ApiCallbacks.ResultListener<JSONObject>, CountDownCallback {
    private ImageView backView;
    private TextView logoutPhoneView;
    private TextView logoutButton;
    private TextView codeInput;
    private TextView sendCodeView;

    private CountDownHelper countDownHelper;
    /**
     * Filled from USER_PHONE in initData; stays empty if nothing is stored, which blocks both
     * sending and logout.
     */
    private String phone = "";
    /**
     * Stays empty until a code reply arrives, so any non-empty typed code fails the match before a
     * code is sent.
     */
    private String verifyCode="";

    @Override
    public void initData() {
        phone = (String) SpUtils.get(context, AppConstants.USER_PHONE, "");
        try {
            if (!TextUtils.isEmpty(phone)) {
                // Masks the middle digits, e.g. "13812345678" becomes "138****5678". A number
                // shorter than four characters makes substring throw, and the catch shows it
                // unmasked.
                logoutPhoneView.setText(phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4));
            }
        }catch (Exception e){
            e.printStackTrace();
            logoutPhoneView.setText(phone);
        }
    }

    @Override
    public void initView() {
        backView = findViewById(R.id.backview);
        logoutPhoneView = findViewById(R.id.tv_logout_phone);
        logoutButton = findViewById(R.id.tv_logout);
        codeInput = findViewById(R.id.et_code);
        sendCodeView = findViewById(R.id.tv_send_code);
        backView.setOnClickListener(this::onClick);
        logoutButton.setOnClickListener(this::onClick);
        sendCodeView.setOnClickListener(this::onClick);
    }

    @Override
    protected AccountPresenter createPresenter() {
        return new AccountPresenter();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backview:
                finish();
                break;
            case R.id.tv_logout:
                if(TextUtils.isEmpty(codeInput.getText().toString())){
                    ToastUtils.show("验证码不能为空");
                    return;
                }
                // Checked only after the empty check, so an empty input never gets compared
                // against an empty verifyCode.
                if(!codeInput.getText().toString().equals(verifyCode)){
                    ToastUtils.show("验证码错误");
                    return;
                }

                if(TextUtils.isEmpty(phone)){
                    ToastUtils.show("手机号异常");
                    return;
                }

                showLogoutDialog();

                break;
            case R.id.tv_send_code:
                if(TextUtils.isEmpty(phone)){
                    ToastUtils.show("手机号异常");
                    return;
                }
                // Passes the phone with the type argument "3"; the reply comes back through
                // onSuccess tagged "loginCodeApi".
                presenter.sendCode(phone,"3");
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_logout_phone;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        // Replies are routed by their "type" field; the raw response body sits under "value".
        if (jsonObject.optString("type").equals("loginCodeApi")) {
            RequestCommonBean common = (new Gson()).fromJson(jsonObject.optString("value"), RequestCommonBean.class);
            if (common.getCode() == 200) {
                try {
                    if (!common.getData().getCode().equals("")) {
                        // The server sends the verification code encrypted
                        verifyCode= CryptoUtils.decrypt("YOUR_CODE_KEY", common.getData().getCode());
                        if (countDownHelper != null) {
                            countDownHelper.cancel();
                        }
                        // Any running countdown is cancelled first, so repeated sends never leave
                        // two timers updating the label. The timer runs 120000 ms and ticks every
                        // 1000 ms.
                        countDownHelper = new CountDownHelper(120000L, 1000L);
                        countDownHelper.setCallback(this);
                        countDownHelper.start();
                    }
                } catch (Exception e) {
                }
            }
            ToastUtils.show(common.getMessage());
        } else if (ApiConfig.CANCEL_ACCOUNT.equals(jsonObject.optString("type"))) {
            JSONObject common;
            try {
                common = new JSONObject(jsonObject.optString("value"));
            } catch (JSONException e) {
                // Unparseable bodies become an empty object, so optInt gives 0 and the code-200
                // branch is skipped.
                common = new JSONObject();
            }
            if (common.optInt("code") == 200) {
                // Stored preferences are cleared before MainActivity starts, so the new task
                // begins with no saved user data.
                SpUtils.clear(this);
                Intent i = new Intent(this, MainActivity.class);
                i.putExtra("onClick", false);
                // NEW_TASK with CLEAR_TASK removes this page and everything below it, so Back
                // cannot return to the deleted account.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
            ToastUtils.show(common.optString("message"));
        }

    }

    @Override
    public void onError(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void onCountTick(long millisUntilFinished) {
        // Shows whole seconds left, e.g. 119500 ms remaining displays as 119.
        sendCodeView.setText("重新获取(" + millisUntilFinished / 1000L + ")");
    }

    @Override
    public void stopCount() {
        // Resets the label to the plain resend text after stopping the timer.
        countDownHelper.cancel();
        sendCodeView.setText("重新获取");
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so no tick writes to sendCodeView once the activity is
        // gone.
        CountDownTimer timer = countDownHelper;
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void showLogoutDialog() {
        AlertDialog.Builder alertbBuilder = new AlertDialog.Builder(this);

        //消息
        alertbBuilder.setMessage("注销账号后将无法恢复，同时法题库APP的账号也将会注销，所有的数据都将删除，是否注销？")
                //图标
                .setIcon(R.mipmap.ic_launcher)
                //能否由用户取消
                .setCancelable(true)
                .setPositiveButton("仍要注销", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only this confirm path calls cancelAccount; the reply is handled in
                        // onSuccess under ApiConfig.CANCEL_ACCOUNT.
                        presenter.cancelAccount(phone);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alertDialog = alertbBuilder.create();
        //显示
        alertDialog.show();
    }
}
