/*
 * Runs the first step of sign-up. The user enters a phone number, asks for a verification code,
 * then types the code, a password and an optional invitation code, and moves on to
 * RegisterUserInfoActivity with these values as extras. Asking for a code starts an AuthCodeTimer
 * whose ticks reach onProgress to lock and relabel the send view. Presenter replies come back
 * through onSuccess or onError, told apart by their "type" field. The button moves on only when
 * the typed code matches the decrypted code held in authCode. A filled invitation code makes
 * navigation wait for the presenter's checkInviteCode reply.
 */
package com.telnenix.master.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.garlania.com.supporfragment.SoftInputUtils;

import com.google.gson.Gson;
import com.telnenix.master.R;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.bean.RequestCommonBean;
import com.telnenix.master.contract.ApiCallbacks;
import com.telnenix.master.presenter.UserPresenter2;
import com.telnenix.master.utils.StatusBarUtil;
import com.telnenix.master.utils.AuthCodeTimer;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.interfaceIml.ProgressListener;
import com.telnenix.master.utils.DesUtils;
import com.telnenix.master.widget.ClearEditText;
import com.telnenix.master.widget.edittext.PhoneValidator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class RegisterUserActivity extends BaseMvpActivity<UserPresenter2> implements ApiCallbacks.DataCallback<JSONObject>, ProgressListener {

    private     ClearEditText               phoneEdit;
    private     ClearEditText               authCodeEdit;
    private     ClearEditText               passwordEdit;
    private     ClearEditText               invitationEdit;
    private     TextView                    sendAuthCodeView;
    /**
     * Replaced by the decrypted code from each successful "loginCodeApi" reply that carries a
     * non-empty code, and compared with the typed code before moving on.
     */
    private     String                      authCode = "";
    /**
     * Its listener is this activity, so each tick lands in onProgress.
     */
    private     AuthCodeTimer               countDownTimer;
    private     Button                      loginButton;
    private     TextView                    backView;
    private     UserPresenter2     userPresenter;


    /**
     * Watches the phone, code and password fields. The invitation field is not watched, matching
     * the click handler, which lets it stay empty.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Reads all three fields rather than s, so an edit to any one of them recomputes the
            // button state from the whole form.
            if (phoneEdit.getText().toString().isEmpty() || authCodeEdit.getText().toString().isEmpty() || passwordEdit.getText().toString().isEmpty()) {
                //不可点击
                loginButton.setClickable(false);
                loginButton.setBackgroundResource(R.drawable.shape_round_login_hint);
            } else {
                //可点击，换个背景
                loginButton.setClickable(true);
                loginButton.setBackgroundResource(R.drawable.shape_round_login);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected UserPresenter2 createPresenter() {
        // Kept in a field so the click handlers can call sendAuthCode and checkInviteCode on it.
        userPresenter = new UserPresenter2();
        return userPresenter;
    }

    @Override
    public void onSuccess(JSONObject data) {
        // Replies are told apart by their "type" string, and a reply of any other type is ignored.
        if(data.optString("type").equals("loginCodeApi")){
            // The reply body is a JSON string under "value", parsed into RequestCommonBean, where
            // code 200 marks a successful send.
            RequestCommonBean entity = new Gson().fromJson( data.optString( "value" ), RequestCommonBean.class);
            if(entity.getCode() == 200){
                try {
                    // An empty code, or a decryption that throws, leaves the previous authCode
                    // unchanged.
                    if(!entity.getData().getCode().equals("")){
                        authCode = DesUtils.decrypt("PLACEHOLDER_KEY_",entity.getData().getCode());
                        Log.e("RegisterUser", "onSuccess: code received" );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else{
                // A non-200 reply undoes the countdown started on click, with the same steps as
                // onReset, so the user can ask again at once.
                sendAuthCodeView.setTextColor(getResources().getColor(R.color.font_back));
                sendAuthCodeView.setText("重新发送");
                sendAuthCodeView.setClickable(true);
                sendAuthCodeView.setEnabled(true);
                countDownTimer.cancel();
            }
            // The server message is shown for every "loginCodeApi" reply, whether or not it
            // succeeded.
            ToastUtils.showToast(entity.getMessage());
        }else if(data.optString("type").equals("checkInviteCode")){
            //进入个人基本信息
            Intent intent = new Intent(RegisterUserActivity.this, RegisterUserInfoActivity.class);
            // The invitation code was accepted, so the same extras as the click handler's
            // no-invitation branch are sent. The "" + prefix turns each field into a String.
            intent.putExtra("mobile", "" + phoneEdit.getText().toString());
            intent.putExtra("code", "" + authCodeEdit.getText().toString());
            intent.putExtra("password", "" + passwordEdit.getText().toString());
            intent.putExtra("invitationCode", "" + invitationEdit.getText().toString());
            startActivity(intent);
        }
    }

    @Override
    public void onError(String msg) {
        // A failed request also unlocks the send view and stops the countdown before its message
        // shows.
        onReset();
        ToastUtils.showToast(msg);
    }

    @Override
    public void onReset() {
        sendAuthCodeView.setTextColor(getResources().getColor(R.color.font_back));
        sendAuthCodeView.setText("重新发送");
        sendAuthCodeView.setClickable(true);
        sendAuthCodeView.setEnabled(true);
        countDownTimer.cancel();
    }

    @Override
    public void onProgress(long pro) {
        sendAuthCodeView.setTextColor(getResources().getColor(R.color.authorCode));
        sendAuthCodeView.setClickable(false);
        sendAuthCodeView.setEnabled(false);
        // pro is divided by 1000 with integer division, so a value of 119000 displays 119 and 999
        // displays 0.
        sendAuthCodeView.setText(pro/1000+" 秒后重新发送");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The third argument passed to StatusBarUtil.setColor depends on the platform level: 0
        // from API 23 on, 20 below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, Color.WHITE, 0);
        } else {
            StatusBarUtil.setColor(this, Color.WHITE, 20);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_user;
    }

    @Override
    public void initView() {
        // A 120000 ms total with 1000 ms ticks gives a two-minute lock on the send view, with one
        // label update per second.
        countDownTimer = new AuthCodeTimer(120000, 1000);
        countDownTimer.setTimerListener(this);
        phoneEdit = findViewById(R.id.registerphone);
        authCodeEdit = findViewById(R.id.registerauthcode);
        passwordEdit = findViewById(R.id.registerpassword);
        invitationEdit = findViewById( R.id.ed_invitation_code);
        loginButton = findViewById(R.id.btn_login);
        sendAuthCodeView = findViewById(R.id.sendauthcode);
        backView = findViewById(R.id.back_view);

        // Starts disabled with the hint background, because inputWatcher changes this state only
        // once some text changes.
        loginButton.setClickable(false);
        loginButton.setBackgroundResource(R.drawable.shape_round_login_hint);
        // Posted with a 200 ms delay on the phone field, then focuses it and opens the soft
        // keyboard.
        phoneEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                phoneEdit.requestFocus();
                phoneEdit.findFocus();
                SoftInputUtils.showSoftInput(phoneEdit);
            }
        }, 200);

        phoneEdit.addTextChangedListener(inputWatcher);
        authCodeEdit.addTextChangedListener(inputWatcher);
        passwordEdit.addTextChangedListener(inputWatcher);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        sendAuthCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check trims spaces, but PhoneValidator is given the untrimmed text,
                // and the request itself sends the trimmed number.
                if (phoneEdit.getText().toString().trim().equals("")) {
                    Toast.makeText(appContext, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }else if (!PhoneValidator.isValid(176, phoneEdit.getText().toString())) {
                    ToastUtils.showToast("请输入正确的手机号");
                    return;
                } else{
                    // The timer starts before the request is sent, so a non-200 reply or onError
                    // must cancel it again.
                    countDownTimer.start();
                    userPresenter.sendAuthCode(phoneEdit.getText().toString().trim(), "1");
                }

            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure, so one click shows one
                // message. A password needs at least 6 characters, so "12345" is refused.
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    ToastUtils.showToast( "请输入注册手机号！" );
                    return;
                }
                if (TextUtils.isEmpty(authCodeEdit.getText().toString())) {
                    ToastUtils.showToast( "请输入验证码！" );
                    return;
                }
                if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
                    ToastUtils.showToast( "请输入注册密码！" );
                    return;
                }
                if (!PhoneValidator.isValid(176, phoneEdit.getText().toString())) {
                    ToastUtils.showToast( "请输入正确手机号！" );
                    return;
                }
                if (passwordEdit.getText().toString().length() < 6) {
                    ToastUtils.showToast( "密码长度必须大于等于6位字符！" );
                    return;
                }
                // TextUtils.equals compares the typed code with authCode exactly, so any case or
                // space difference fails.
                if (!TextUtils.equals(authCode, authCodeEdit.getText().toString())) {
                    ToastUtils.showToast( "请输入正确验证码！" );
                    return;
                }

                // An empty invitation code opens the next screen right away. Otherwise navigation
                // waits for the "checkInviteCode" reply in onSuccess.
                if (TextUtils.isEmpty(invitationEdit.getText().toString())){
                    //进入个人基本信息
                    Intent intent = new Intent(RegisterUserActivity.this, RegisterUserInfoActivity.class);
                    intent.putExtra("mobile", "" + phoneEdit.getText().toString());
                    intent.putExtra("code", "" + authCodeEdit.getText().toString());
                    intent.putExtra("password", "" + passwordEdit.getText().toString());
                    intent.putExtra("invitationCode", "" + invitationEdit.getText().toString());
                    startActivity(intent);
                }else{
                    //校验邀请码
                    userPresenter.checkInviteCode(invitationEdit.getText().toString());
                }
            }
        });
    }

    @Override
    public void initData() {
    }


    /**
     * Receives String events on the main thread and does nothing with them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String object) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so its ticks stop updating views of the destroyed activity.
        countDownTimer.cancel();
    }
}
