/*
 * Runs the middle step of the reset. It shows the number with a +86 prefix, runs a countdown, and
 * compares the code the user types with the decrypted code passed in from ForgetPasswordActivity.
 * A complete, matching entry opens ForgetPasswordCompleteActivity with the code and number and
 * finishes this screen; a wrong one shows a toast. When the timer resets, onReset swaps the
 * countdown row for a resend link, which restarts the timer and requests a new code that replaces
 * authCode. The timer is canceled in onDestroy.
 */
package com.telnenix.master.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garlania.com.supporfragment.SoftKeyboardHelper;

import com.google.gson.Gson;
import com.telnenix.master.R;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.bean.RequestCommonBean;
import com.telnenix.master.contract.ApiCallbacks;
import com.telnenix.master.presenter.UserPresenter2;
import com.telnenix.master.utils.AuthCodeTimer;
import com.telnenix.master.utils.DesUtils;
import com.telnenix.master.utils.StatusBarUtil;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.interfaceIml.ProgressListener;
import com.telnenix.master.widget.SeparatedEditText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ForgetPasswordStepActivity extends BaseMvpActivity<UserPresenter2> implements ApiCallbacks.DataCallback<JSONObject>, ProgressListener {
    private TextView backView;
    private TextView mobileView;
    private SeparatedEditText codeInput;
    //获取验证码倒计时
    private LinearLayout timeCountLayout;
    private LinearLayout resendLayout;
    private TextView timeCountText;
    //重新发送验证码
    private TextView resendText;
    //倒计时管理
    private AuthCodeTimer countDownTimer;
    //服务器返回的验证码
    private String authCode = "";
    private UserPresenter2 userPresenter;

    @Override
    protected UserPresenter2 createPresenter() {
        userPresenter = new UserPresenter2();
        return userPresenter;
    }

    @Override
    public void initView() {
        backView = (TextView) findViewById(R.id.back_view);
        // If the extra is absent this becomes null, and no entry will then match it.
        authCode = getIntent().getExtras().getString("authCode");
        mobileView = (TextView) findViewById(R.id.mobileview);
        codeInput = (SeparatedEditText) findViewById(R.id.edit_underline);
        timeCountLayout = (LinearLayout) findViewById(R.id.linetimecount);
        resendLayout = (LinearLayout) findViewById(R.id.lineretime);
        timeCountText = (TextView) findViewById(R.id.timecount);
        resendText = (TextView) findViewById(R.id.retimecount);
        // The +86 prefix is for display only; the extras passed on carry the bare number.
        mobileView.setText("+86" + getIntent().getExtras().getString("mobile"));

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开启验证码倒计时
                if (countDownTimer != null) {
                    // The timer restarts and the resend row is hidden before the request is sent,
                    // so the link can't be tapped again until onReset shows it.
                    countDownTimer.start();
                    resendLayout.setVisibility(View.GONE);
                    timeCountLayout.setVisibility(View.VISIBLE);
                    // The type is fixed to "2" here, while ForgetPasswordActivity forwards its own
                    // "type" extra.
                    userPresenter.sendAuthCode(getIntent().getExtras().getString("mobile") + "", "2");

                }
            }
        });


        // Starts at once for the code ForgetPasswordActivity already sent; ticks and the reset
        // come back to this activity as its ProgressListener.
        countDownTimer = new AuthCodeTimer(120 * 1000, 1000);
        countDownTimer.setProgressListener(this);
        countDownTimer.start();
        resendLayout.setVisibility(View.GONE);
        timeCountLayout.setVisibility(View.VISIBLE);
        // Focus and the soft keyboard are requested 200 ms later through a post on the input view
        // rather than during initView.
        codeInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                codeInput.requestFocus();
                codeInput.findFocus();
                SoftKeyboardHelper.showSoftInput(codeInput);
            }
        }, 200);
        codeInput.setTextChangedListener(new SeparatedEditText.TextChangedListener() {
            @Override
            public void onTextChanged(CharSequence text) {

            }

            @Override
            public void onComplete(CharSequence text) {
                // The whole entry must match; for example "123456" passes only if the decrypted
                // code is exactly "123456".
                if (TextUtils.equals(text.toString(), authCode)) {
                    Intent intent = new Intent(ForgetPasswordStepActivity.this, ForgetPasswordCompleteActivity.class);
                    intent.putExtra("code", "" + authCode);

                    intent.putExtra("mobile", "" + getIntent().getExtras().getString("mobile"));
                    startActivity(intent);
                    // Finishing here removes this screen from the back stack, leaving only
                    // ForgetPasswordActivity to be closed by the EventBus post.
                    finish();
                } else {
                    ToastUtils.show("请输入正确的验证码！");
                }
            }
        });
    }

    @Override
    public void initData() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, Color.WHITE, 0);

        } else {
            StatusBarUtil.setColor(this, Color.WHITE, 20);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password_step;
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    //接收到分发到事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String msg) {
    }

    /**
     * 请求服务器回调
     */
    @Override
    public void onSuccess(JSONObject data) {

        // Parses the reply the same way ForgetPasswordActivity.onSuccess does, but a new code only
        // replaces authCode and no screen opens.
        if (data.optString("type").equals("loginCodeApi")) {
            RequestCommonBean commonBean = new Gson().fromJson(data.optString("value"), RequestCommonBean.class);
            if (commonBean.getCode() == 200) {
                try {
                    if (!commonBean.getData().getCode().equals("")) {
                        // After a resend, the previous code no longer matches; only the newly sent
                        // one does.
                        authCode = DesUtils.decrypt("YOUR_AUTH_CODE_KEY", commonBean.getData().getCode());
                    }
                } catch (Exception e) {

                }
            }
            ToastUtils.show(commonBean.getMessage());
        }

    }

    @Override
    public void onError(String error) {
        ToastUtils.show(error);
    }


    @Override
    public void onProgress(long progress) {

        // Integer division shows whole seconds, so a progress of 119500 displays "119".
        timeCountText.setText((progress / 1000) + "");

    }

    @Override
    public void onReset() {
        // The timer is canceled before the resend row replaces the countdown row.
        countDownTimer.cancel();
        resendLayout.setVisibility(View.VISIBLE);
        timeCountLayout.setVisibility(View.GONE);

    }
}
