/*
 * Runs the phone-and-password login screen. initView wires the fields, links and button, then
 * refills the fields from saved preferences; a shared TextWatcher greys out the login button while
 * either field is empty. A tap on the button passes a chain of checks and, if a one-time consent
 * popup has not been accepted per preferences, routes through that popup before doLogin asks the
 * presenter to log in. On success the presenter calls back onSuccess, which copies the returned
 * user profile into preferences and replaces the task with the main screen. On failure onError
 * shows the message.
 */
package com.telnenix.master.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnenix.master.R;
import com.telnenix.master.activity.circle.WebLongSaveActivity;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.bean.LoginUserBean;
import com.telnenix.master.contract.ApiCallbacks;
import com.telnenix.master.presenter.UserPresenter2;
import com.telnenix.master.httpManage.ApiUrls;
import com.telnenix.master.popwondow.ReminderLoginPopwindow;
import com.telnenix.master.utils.StatusBarUtil;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.PrefsUtil;
import com.telnenix.master.widget.ClearEditText;
import com.telnenix.master.widget.edittext.PhoneValidator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseMvpActivity<UserPresenter2> implements ApiCallbacks.DataCallback<LoginUserBean> {

    private RelativeLayout relView;
    private ClearEditText et_login_name;
    private ClearEditText et_login_password;
    private Button btn_login;
    private TextView registertxt;
    private TextView forgetpass;

    private CheckBox checkBox;
    private TextView yonghuxieyi;
    private TextView yinsixieyi;


    private UserPresenter2 userPresenter;

    /**
     * Shared by both input fields so the button state always reflects the pair together, whichever
     * field was edited.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads both fields fresh rather than using s, because s is only the field that
            // changed; untrimmed text counts, so a field holding only spaces enables the button.
            if (et_login_name.getText().toString().isEmpty() || et_login_password.getText().toString().isEmpty()) {
                // Also swaps in the hint background so the disabled state is visible, not just
                // inert.
                btn_login.setClickable(false);
                btn_login.setBackgroundResource(R.drawable.shape_round_login_hint);
            } else {
                btn_login.setClickable(true);
                btn_login.setBackgroundResource(R.drawable.shape_round_login);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }


    };

    @Override
    protected UserPresenter2 createPresenter() {
        // Kept in a field as well as returned so doLogin can call the presenter directly.
        userPresenter = new UserPresenter2();
        return userPresenter;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onSuccess(LoginUserBean response) {
        // Every value is turned into a String with + "", so a null getter result is stored as the
        // text "null"; the avatar alone is stored without that conversion.
        PrefsUtil.put(appContext, AppConstants.userId, response.getData().getUser_id() + "");
        PrefsUtil.put(appContext, AppConstants.avatar, response.getData().getAvatar());
        PrefsUtil.put(appContext, AppConstants.nickname, response.getData().getNickname() + "");
        PrefsUtil.put(appContext, AppConstants.userUuid, response.getData().getUser_uuid() + "");
        PrefsUtil.put(appContext, AppConstants.sex, response.getData().getSex() + "");
        PrefsUtil.put(appContext, AppConstants.sexText, response.getData().getSex_str() + "");
        PrefsUtil.put(appContext, AppConstants.token, response.getData().getToken() + "");
        PrefsUtil.put(appContext, AppConstants.secret, response.getData().getSecret() + "");
        PrefsUtil.put(appContext, AppConstants.admin, response.getData().getIs_admin() + "");
        // Saves the phone as typed in the field, not a value from the response, so the next visit
        // can prefill it.
        PrefsUtil.put(appContext, AppConstants.phone, et_login_name.getText().toString() + "");
        // The password is stored as empty, so the restore at the end of initView always leaves the
        // password field blank.
        PrefsUtil.put(appContext, AppConstants.password, "");

        PrefsUtil.put(appContext, AppConstants.targetId, response.getData().getTarget_school_id() + "");
        PrefsUtil.put(appContext, AppConstants.targetName, response.getData().getTarget_school_name() + "");
        PrefsUtil.put(appContext, AppConstants.targetMajorId, response.getData().getTarget_major_id() + "");
        PrefsUtil.put(appContext, AppConstants.targetMajorName, response.getData().getTarget_major_name() + "");
        PrefsUtil.put(appContext, AppConstants.nowId, response.getData().getNow_school_id() + "");
        PrefsUtil.put(appContext, AppConstants.nowName, response.getData().getNow_school_name() + "");
        PrefsUtil.put(appContext, AppConstants.nowMajorId, response.getData().getNow_major_id() + "");
        PrefsUtil.put(appContext, AppConstants.nowMajorName, response.getData().getNow_major_name() + "");
        PrefsUtil.put(appContext, AppConstants.examTime, response.getData().getExam_time() + "");
        PrefsUtil.put(appContext, AppConstants.gradeTitle, response.getData().getGrade_title() + "");
        PrefsUtil.put(appContext, AppConstants.gradeId, response.getData().getGrade_id() + "");
        PrefsUtil.put(appContext, AppConstants.currentState, response.getData().getCurrent_state() + "");
        PrefsUtil.put(appContext, AppConstants.currentStateTitle, response.getData().getCurrent_state_title() + "");
        // Stores a boolean rather than a String, unlike the other entries above.
        PrefsUtil.put(appContext, AppConstants.loginClear, true);

        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        intent.putExtra("onClick", false);
        // NEW_TASK with CLEAR_TASK drops this screen and everything under it from the back stack,
        // so Back from the main screen cannot return to login.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        //如果没有填写个人信息则跳转至个人信息页面
        if (response.getData().getTarget_major_id() == 0) {
            startActivity(new Intent(LoginActivity.this, PeopleInfoActivity.class));
        }
        // finish() runs after both starts, since the activities to show are already queued.
        finish();

    }


    @Override
    public void onError(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void initView() {


        checkBox = (CheckBox) findViewById(R.id.checkBox);
        yonghuxieyi = (TextView) findViewById(R.id.yonghuxieyi);
        yinsixieyi = (TextView) findViewById(R.id.yinsixieyi);
        // Both agreement links open the same web screen with the same title and differ only in the
        // URL passed as web_url.
        yinsixieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, WebLongSaveActivity.class);
                intent.putExtra("title", "示例学堂");
                intent.putExtra("web_url", ApiUrls.privacyPage + "");
                startActivity(intent);
            }
        });
        yonghuxieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, WebLongSaveActivity.class);
                intent.putExtra("title", "示例学堂");
                intent.putExtra("web_url", ApiUrls.userAgreementPage + "");
                startActivity(intent);
            }
        });


        registertxt = findViewById(R.id.registertxt);
        relView = findViewById(R.id.relView);
        et_login_name = findViewById(R.id.et_login_name);
        et_login_password = findViewById(R.id.et_login_password);
        btn_login = findViewById(R.id.btn_login);
        forgetpass = findViewById(R.id.forgetpass);


        // The watcher is attached before the fields are refilled at the end of this method, so the
        // restored text passes through it and sets the button state.
        et_login_name.addTextChangedListener(textWatcher);
        et_login_password.addTextChangedListener(textWatcher);

        registertxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, RegisterUserActivity.class);
                startActivity(intent);
            }
        });
        forgetpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
                intent.putExtra("type", "2");
                startActivity(intent);
            }
        });

        // Setting a click listener makes the button clickable again; the later setText calls rerun
        // the watcher, which then sets clickable from the field contents.
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure with a toast: agreement box
                // ticked, username present, password present, then phone format.
                if (!checkBox.isChecked()) {
                    ToastUtils.showToast("请勾选同意《用户协议》和《隐私政策》");
                    return;
                }
                if (TextUtils.isEmpty(getUsername())) {
                    ToastUtils.showToast("请输入用户名");
                    return;
                }
                if (TextUtils.isEmpty(getPassword())) {
                    ToastUtils.showToast("请输入密码");
                    return;
                }
                // Validates the raw field text, while getUsername and the login request use the
                // trimmed value.
                boolean r = PhoneValidator.validate(176, et_login_name.getText().toString());
                if (!r) {
                    ToastUtils.showToast("请输入正确的手机号");
                    return;
                }
                // When the saved agreeLogin flag is false or absent, login waits behind the popup,
                // and only its onAgree callback calls doLogin.
                if (!(boolean) PrefsUtil.get(appContext, AppConstants.agreeLogin, false)) {
                    ReminderLoginPopwindow reminderLoginPopwindow = new ReminderLoginPopwindow(LoginActivity.this, new ReminderLoginPopwindow.OnAgreeListener() {
                        @Override
                        public void onAgree() {

                            //点击登陆接口请求
                            doLogin();
                        }
                    });
                    // Back press and outside taps are both disabled, so the popup closes only
                    // through its own controls.
                    new com.lxj.xpopup.XPopup.Builder(LoginActivity.this).dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false)
                            .asCustom(reminderLoginPopwindow)
                            .show();
                } else {

                    doLogin();
                }
            }
        });


        // Refills from preferences; with the password saved as empty in onSuccess, only the phone
        // is actually restored.
        et_login_name.setText(PrefsUtil.get(appContext, AppConstants.phone, "").toString());
        et_login_password.setText(PrefsUtil.get(appContext, AppConstants.password, "").toString());

    }

    //登陆接口
    public void doLogin() {
        // Reads the trimmed values again at call time, so text edited while the consent popup was
        // open is what gets sent.
        userPresenter.login(getUsername(), getPassword());
    }

    public String getPassword() {
        return et_login_password.getText().toString().trim();
    }

    public String getUsername() {
        return et_login_name.getText().toString().trim();
    }

    /**
     * Receives String events on the main thread and ignores them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String message) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets a white status bar, passing 0 as the last argument from Android M up and 20 on
        // older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, Color.WHITE, 0);
        } else {
            StatusBarUtil.setColor(this, Color.WHITE, 20);
        }

    }


}
