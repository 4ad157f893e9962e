/*
 * Runs the final step of the reset. It takes a new password, requires at least six characters,
 * hashes it with DigestUtils.md5String, and sends it with the "code" and "mobile" extras from the
 * previous screen through the presenter's changePassword. A 200 reply posts the password-changed
 * string on EventBus and finishes this screen. The submit button stays unclickable while the field
 * is empty.
 */
package com.telnenix.master.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telnenix.master.R;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.bean.RequestCommonBean;
import com.telnenix.master.contract.ApiCallbacks;
import com.telnenix.master.presenter.UserPresenter2;
import com.telnenix.master.utils.DigestUtils;
import com.telnenix.master.utils.StatusBarUtil;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.widget.ClearEditText;
import com.lzy.okgo.model.HttpParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForgetPasswordCompleteActivity extends BaseMvpActivity<UserPresenter2> implements ApiCallbacks.DataCallback<RequestCommonBean> {
    private TextView backView;
    //新密码输入框
    private ClearEditText passwordInput;
    //确认密码按钮
    private Button submitButton;
    /**
     * Assigned only in createPresenter; submitPassword calls it directly.
     */
    private UserPresenter2 userPresenter;

    @Override
    protected UserPresenter2 createPresenter() {
        userPresenter = new UserPresenter2();
        return userPresenter;
    }


    @Override
    public void initView() {
        backView = (TextView) findViewById(R.id.back_view);
        // In this layout, the view with ID registerphone holds the new password.
        passwordInput = (ClearEditText) findViewById(R.id.registerphone);
        submitButton = (Button) findViewById(R.id.btn_login);
        // Disabled until passwordWatcher sees a non-empty field.
        submitButton.setClickable(false);
        submitButton.setBackgroundResource(R.drawable.shape_round_login_hint);

        passwordInput.addTextChangedListener(passwordWatcher);


        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPassword();
            }
        });
    }

    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only emptiness is tested here; the six-character rule is checked in submitPassword.
            if (!passwordInput.getText().toString().isEmpty()) {
                submitButton.setClickable(true);
                submitButton.setBackgroundResource(R.drawable.shape_round_login);

            } else {
                submitButton.setClickable(false);
                submitButton.setBackgroundResource(R.drawable.shape_round_login_hint);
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
        return R.layout.activity_forget_password_complete;
    }

    @Override
    protected void onDestroy() {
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
    public void onSuccess(RequestCommonBean commonBean) {
        // Replies with any other code are ignored without a message; only onError shows text to
        // the user.
        if (commonBean.getCode() == 200) {
            //通知修改密码成功
            EventBus.getDefault().post("EVENT_UPDATA_PASSWORD_SUCCESS");
            // The event is posted before finishing so that ForgetPasswordActivity, still open
            // beneath, closes as well; ForgetPasswordStepActivity has already finished itself.
            finish();
        }
    }

    @Override
    public void onError(String error) {
        ToastUtils.show(error);
    }


    //确认新密码
    public void submitPassword() {

        // Both checks use the untrimmed text while the hash below trims it, so "  abcd  " passes
        // the length check yet hashes the four characters "abcd".
        if (TextUtils.isEmpty(passwordInput.getText().toString())) {
            ToastUtils.show("请输入密码！");
            return;
        } else if (passwordInput.getText().toString().length() < 6) {
            ToastUtils.show("密码不能小于6位！");
            return;
        }
        HttpParams params = new HttpParams();
        // getStringExtra returns null when an extra is absent; both values come from
        // ForgetPasswordStepActivity.
        params.put("code", getIntent().getStringExtra("code"), new boolean[0]);
        params.put("mobile", getIntent().getStringExtra("mobile"), new boolean[0]);
        // The plain password itself is never put into the request, only the DigestUtils.md5String
        // result of the trimmed text.
        params.put("password", DigestUtils.md5String(passwordInput.getText().toString().trim()), new boolean[0]);
        userPresenter.changePassword(params);
    }


}
