/*
 * Builds the settings screen. initView looks up each row and wires its click: most rows open
 * WebLongSaveActivity with a title and a web_url extra, while the account security, feedback and
 * system permission rows share this activity's onClick. The stored userId preference sets the
 * label of the bottom button. It is read again when that button is tapped, to choose between
 * opening the login screen and asking to confirm logging out. Confirming clears login data through
 * PrefsUtil, restarts MainActivity in a cleared task and then opens the login screen.
 */
package com.telnenix.master.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnenix.master.R;
import com.telnenix.master.activity.circle.WebLongSaveActivity;
import com.telnenix.master.base.BaseActivity;
import com.telnenix.master.httpManage.ApiUrls;
import com.telnenix.master.popwondow.CenterPopWindow;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.DeviceUtils;
import com.telnenix.master.utils.PrefsUtil;
import com.telnenix.master.utils.StatusBarUtil;
import com.telnenix.master.utils.ToastUtils;
import com.lxj.xpopup.XPopup;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView titleText;
    private TextView functionIntroView;
    private TextView scoreView;
    private TextView feedbackView;
    private TextView aboutView;
    private TextView versionView;


    private TextView yonghuxieyi;
    private TextView yinsizhengce;
    /**
     * Shared login/logout button; its text is set only once, in initView, from the userId
     * preference, so it does not change while this screen stays open.
     */
    private TextView logoutView;
    private TextView accountSecurityView;
    private RelativeLayout systemPermissionLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.backview);
        titleText = (TextView) findViewById(R.id.title);
        yinsizhengce = findViewById(R.id.yinsizhengce);
        yonghuxieyi = findViewById(R.id.yonghuxieyi);
        functionIntroView = findViewById(R.id.gongnnegjieshao);
        scoreView = findViewById(R.id.qupingfen);
        feedbackView = findViewById(R.id.yijianfankui);
        aboutView = findViewById(R.id.guanyukaoyanhui);
        versionView = findViewById(R.id.banbenhao);
        
        // 账号与安全按钮
        accountSecurityView = findViewById(R.id.tv_account_security);
        
        // 系统权限按钮
        systemPermissionLayout = findViewById(R.id.rl_xitongquanxian);
        
        // 登录/登出按钮
        logoutView = findViewById(R.id.loginout);

        // 根据登录状态设置按钮文字
        if (PrefsUtil.get(appContext, AppConstants.userId, "").equals("")) {
            // An empty userId, which is also the default passed to the lookup, counts as logged
            // out.
            logoutView.setText("立即登录");
        } else {
            logoutView.setText("退出登录");
        }

        // 设置点击事件
        systemPermissionLayout.setOnClickListener(this::onClick);

        yinsizhengce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, WebLongSaveActivity.class);
                intent.putExtra("title", "隐私政策");
                // Appending "" turns the URL value into a String; a null field would become the
                // text "null".
                intent.putExtra("web_url", ApiUrls.privacyPage + "");
                // FLAG_ACTIVITY_NEW_TASK is added for the privacy and agreement pages only; the
                // introduction and about pages below start without it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        yonghuxieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, WebLongSaveActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("web_url", ApiUrls.userAgreementPage + "");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        try {
            // If the package lookup throws NameNotFoundException, the stack trace is printed and
            // the version text keeps whatever the layout gives it.
            versionView.setText("版本号" + "\t" + DeviceUtils.getVersionName(appContext));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        functionIntroView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, WebLongSaveActivity.class);
                intent.putExtra("title", "功能介绍");
                intent.putExtra("web_url", ApiUrls.introducePage);
                startActivity(intent);
            }
        });
        aboutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, WebLongSaveActivity.class);
                intent.putExtra("title", "关于考研汇");
                intent.putExtra("web_url", "");
                startActivity(intent);
            }
        });

        // 账号与安全点击事件
        accountSecurityView.setOnClickListener(this);
        // Both rows, like the system permission row, are handled by the switch in onClick below.
        feedbackView.setOnClickListener(this);

        scoreView.setOnClickListener(new View.OnClickListener() {//评分
            @Override
            public void onClick(View v) {
                //点击开始进入手机应用市场开始评分
                try {
                    // The market: scheme asks an installed store app to show this package's page;
                    // when no activity can handle it, startActivity throws
                    // ActivityNotFoundException, which the catch turns into a toast.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.show("评分出错了~");
                }
            }
        });

        logoutView.setOnClickListener(new View.OnClickListener() {//退出登录
            @Override
            public void onClick(View v) {
                // The preference is read again at tap time instead of trusting the label, so the
                // action follows the current stored login state.
                if (PrefsUtil.get(appContext, AppConstants.userId, "").equals("")) {
                    Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                    startActivity(intent);
                    // Finishing here removes the settings screen, so going back from login does
                    // not return to it.
                    finish();
                } else {
                    CenterPopWindow centerPopWindow = new CenterPopWindow(activity, "是否确定退出登录？");
                    // moveUpToKeyboard(false) keeps the confirm dialog from shifting when a
                    // keyboard opens; the listener is attached just after show() is called.
                    new XPopup.Builder(activity).moveUpToKeyboard(Boolean.FALSE).asCustom(centerPopWindow).show();
                    centerPopWindow.setmDialogListener(new com.telnenix.master.utils.PageEdgeHelper.DialogActionListener() {
                        @Override
                        public void onConfirm() {
                            // 执行登出逻辑
                            PrefsUtil.logout(SettingActivity.this);
                            
                            // 清空任务栈并跳转到首页
                            Intent intent = new Intent(SettingActivity.this, MainActivity.class);
                            // onClick false marks this start as not coming from a tap, the same
                            // value SplashActivity sends on its non-tap paths.
                            intent.putExtra("onClick", false);
                            // CLEAR_TASK works only together with NEW_TASK; combined, they remove
                            // the activities already in the task MainActivity starts in before it
                            // is created.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            
                            // 跳转到登录页
                            Intent loginIntent = new Intent(SettingActivity.this, LoginActivity.class);
                            startActivity(loginIntent);
                            finish();
                        }

                        // Cancelling does nothing here, so the stored login state is left as it
                        // was.
                        @Override
                        public void onCancel() {

                        }
                    });


                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The white status bar is applied only on API 19 (KITKAT) and later, and only after
        // super.onCreate has run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setColor(this, appContext.getResources().getColor(R.color.white), 0);
        }
    }

    @Override
    public void initData() {

    }


    /**
     * Receives String events from EventBus on the main thread and ignores them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String docintro) {
    }

    /**
     * Only the views wired to `this` arrive here: the account security, feedback and system
     * permission rows. Any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_account_security: // 账号与安全按钮ID
                startActivity(new Intent(this, AccountLogoutActivity.class));
                break;

            case R.id.yijianfankui: // 意见反馈
                startActivity(AddFeedbackAct.newIntent(this));
                break;

            case R.id.rl_xitongquanxian: // 系统权限按钮ID
                startActivity(new Intent(this, SystemAuthorityActivity.class));
                break;

        }
    }
}
