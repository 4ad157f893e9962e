/*
 * Runs the first step of a password reset. It collects a phone number, asks the presenter to send
 * a verification code, and on a successful reply decrypts the returned code and opens
 * ForgetPasswordStepActivity with the code and number as extras. The send button stays unclickable
 * and greyed while the input is empty, and phoneWatcher flips it as the user types. The screen
 * registers on EventBus in initView and unregisters in onDestroy, and closes itself when
 * ForgetPasswordCompleteActivity posts the password-changed string. Server replies reach onSuccess
 * as a JSONObject tagged by its "type" field.
 */
package com.telnenix.master.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telnenix.master.R;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.bean.RequestCommonBean;
import com.telnenix.master.contract.ApiCallbacks;
import com.telnenix.master.presenter.UserPresenter2;
import com.telnenix.master.utils.DesUtils;
import com.telnenix.master.utils.StatusBarUtil;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.widget.ClearEditText;
import com.telnenix.master.widget.edittext.PhoneValidator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseMvpActivity<UserPresenter2> implements ApiCallbacks.DataCallback<JSONObject> {
    private TextView backView;
    //手机号输入框
    private ClearEditText phoneInput;
    //获取验证码按钮
    private Button loginButton;
    /**
     * Holds the decrypted code from the last successful send; it is only used to pass it on to the
     * next screen.
     */
    private String authCode;
    /**
     * Assigned only in createPresenter, and the click handler calls it directly, so that method
     * must have run before any tap.
     */
    private UserPresenter2 userPresenter;

    @Override
    protected UserPresenter2 createPresenter() {
        userPresenter = new UserPresenter2();
        return userPresenter;
    }

    @Override
    public void initView() {
        //注册EventBus，接收修改密码成功的事件
        EventBus.getDefault().register(this);
        backView = (TextView) findViewById(R.id.back_view);
        phoneInput = (ClearEditText) findViewById(R.id.registerphone);
        loginButton = (Button) findViewById(R.id.btn_login);
        // Starts disabled because the field is empty on open; phoneWatcher enables it once any
        // character is typed.
        loginButton.setClickable(false);
        loginButton.setBackgroundResource(R.drawable.shape_round_login_hint);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check trims but phoneWatcher does not, so input made only of spaces enables
                // the button and still ends here with a toast.
                if (phoneInput.getText().toString().trim().equals("")) {
                    Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (!PhoneValidator.validate(176, phoneInput.getText().toString())) {
                    ToastUtils.show("请输入正确的手机号");
                } else {
                    // getExtras() must be non-null here; a missing "type" extra is sent as the
                    // text "null" because of the "" + concatenation.
                    userPresenter.sendAuthCode(phoneInput.getText().toString().trim(), "" + getIntent().getExtras().getString("type"));
                }
            }
        });

        phoneInput.addTextChangedListener(phoneWatcher);

    }

    /**
     * Runs on every edit and tests only whether the field is empty, not whether the number is
     * valid.
     */
    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!phoneInput.getText().toString().isEmpty()) {
                loginButton.setClickable(true);
                loginButton.setBackgroundResource(R.drawable.shape_round_login);
            } else {
                loginButton.setClickable(false);
                loginButton.setBackgroundResource(R.drawable.shape_round_login_hint);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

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
        return R.layout.activity_forget_password;
    }

    @Override
    protected void onDestroy() {
        // Without this call EventBus would keep a reference to the finished activity and could
        // still deliver events to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //接收到分发到事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String msg) {
        // Only this exact string closes the screen; other String events posted on the default bus
        // are ignored.
        if (msg.equals("EVENT_UPDATA_PASSWORD_SUCCESS")) {
            //修改密码成功时，关闭页面
            finish();
        }
    }

    /**
     * 请求服务器回调
     */
    @Override
    public void onSuccess(JSONObject data) {
        // Only replies tagged "loginCodeApi" are handled, and the JSON text under "value" is
        // parsed into RequestCommonBean.
        if (data.optString("type").equals("loginCodeApi")) {
            RequestCommonBean commonBean = new Gson().fromJson(data.optString("value"), RequestCommonBean.class);
            if (commonBean.getCode() == 200) {
                try {
                    // An empty code skips navigation; any exception from here, including from
                    // decryption, lands in the empty catch and leaves the user on this screen.
                    if (!commonBean.getData().getCode().equals("")) {
                        // The plain code produced here is what the step screen compares the user's
                        // entry against.
                        authCode = DesUtils.decrypt("YOUR_AUTH_CODE_KEY", commonBean.getData().getCode());
                        Intent intent = new Intent(this, ForgetPasswordStepActivity.class);
                        intent.putExtra("authCode", "" + authCode);
                        intent.putExtra("mobile", "" + phoneInput.getText().toString());
                        startActivity(intent);
                    }
                } catch (Exception e) {

                }
            }
            // Runs for every "loginCodeApi" reply, so the server message appears whether or not
            // the code was 200.
            ToastUtils.show(commonBean.getMessage());
        }

    }

    @Override
    public void onError(String error) {
        // The error text is shown unchanged.
        ToastUtils.show(error);
    }

}
