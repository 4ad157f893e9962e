/*
 * Runs the launch screen. onCreate closes a duplicate launcher instance; otherwise it starts a
 * 3000 ms countdown with a 1000 ms step and this activity set as its listener. When the agreement
 * flag is already stored, initView asks the presenter for screen config, and showVersion saves the
 * notice, popup, boot page and exam time and loads the boot image. onReset, a tap on the image and
 * a tap on the skip text each cancel the timer. They then go to the guide pages on first start or
 * to MainActivity afterwards, showing the agreement dialog first if it has not been accepted.
 */
package com.telnenix.master.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnenix.master.App;
import com.telnenix.master.R;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.contract.DataCallback;
import com.telnenix.master.popwondow.ReminderPopwindow;
import com.telnenix.master.presenter.HomePresenter;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.AuthCodeTimer;
import com.telnenix.master.utils.PrefsUtil;
import com.telnenix.master.utils.glideUtil.progress.GlideLoader;
import com.telnenix.master.utils.interfaceIml.ProgressListener;
import com.lxj.xpopup.XPopup;

import org.json.JSONObject;

public class SplashActivity extends BaseMvpActivity<HomePresenter> implements DataCallback<String>, ProgressListener {
    /**
     * Created in onCreate only after the duplicate-launch check, so it stays null when that check
     * finishes the activity early; onReset and onDestroy test for null before cancelling.
     */
    private AuthCodeTimer countDownTimer;
    ImageView bootImageView;
    /**
     * The same instance handed to the base class by createPresenter, kept so initView can call
     * loadScreenConfig directly.
     */
    private HomePresenter homePresenter;
    TextView jumpTextView;

    @Override
    protected HomePresenter createPresenter() {
        homePresenter = new HomePresenter();
        return homePresenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initData() {

    }

    /**
     * 数据请求成功的回调
     *
     * @param result 数据结果
     */
    @Override
    public void showVersion(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // code is compared as a string, and optString converts a numeric 200 to "200", so
            // either form matches.
            if (jsonObject.optString("code").equals("200")) {
                // If data is missing, optJSONObject returns null and the NullPointerException is
                // caught below before anything is stored.
                PrefsUtil.put(appContext, AppConstants.notice, new JSONObject(result).optJSONObject("data").optString("notice"));
                PrefsUtil.put(appContext, AppConstants.book, new JSONObject(result).optJSONObject("data").optString("popup"));
                // bootPage is an object in the response, so the stored string is its JSON text,
                // while the line below reads only its url field for the image.
                PrefsUtil.put(appContext, AppConstants.bootPage, new JSONObject(result).optJSONObject("data").optString("bootPage"));
                PrefsUtil.put(appContext, AppConstants.startExamTime, new JSONObject(result).optJSONObject("data").optString("exam_time"));
                GlideLoader.with(appContext).load(new JSONObject(result).optJSONObject("data").optJSONObject("bootPage").optString("url")).into(bootImageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 数据请求失败的回调
     *
     * @param error 错误信息
     */
    @Override
    public void onError(String error) {
    }

    @Override
    public void onReset() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // FIRSTSTART false, which is also the default, sends the user to the guide pages; true
        // goes straight to MainActivity.
        if (!(boolean) PrefsUtil.get(appContext, "FIRSTSTART", false)) {
            navigateToGuide(false);
        } else {
            navigateToMain(false);
        }
    }

    public void navigateToGuide(boolean onClick) {
        // Without the stored agreement flag, the reminder dialog is shown; it ignores outside
        // touches and the back key, so it stays until its own buttons act.
        if (!(boolean) PrefsUtil.get(appContext, AppConstants.agree, false)) {
            ReminderPopwindow reminderPopwindow = new ReminderPopwindow(this, new ReminderPopwindow.OnReminderConfirmListener() {
                @Override
                public void onConfirm() {
                    // The SDK, config and services start only after the user confirms, just before
                    // the guide opens.
                    App.initSdk();
                    App.initConfig();
                    App.initServices();
                    Intent intent = new Intent(SplashActivity.this, AndyViewPagerActivity.class);
                    // onClick is true only when the boot image was tapped; onReset and the skip
                    // text pass false.
                    intent.putExtra("onClick", onClick);
                    startActivity(intent);
                    SplashActivity.this.finish();
                }
            });
            new XPopup.Builder(SplashActivity.this)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asCustom(reminderPopwindow)
                    .show();
        } else {
            Intent intent = new Intent(this, AndyViewPagerActivity.class);
            intent.putExtra("onClick", onClick);
            startActivity(intent);
            finish();
        }
    }

    public void navigateToMain(boolean onClick) {
        if (!(boolean) PrefsUtil.get(appContext, AppConstants.agree, false)) {
            ReminderPopwindow reminderPopwindow = new ReminderPopwindow(this, new ReminderPopwindow.OnReminderConfirmListener() {
                @Override
                public void onConfirm() {
                    // 其他初始化操作
                    App.initSdk();
                    App.initConfig();
                    App.initServices();
                    // SDK, config and services are initialized on the confirm paths. The
                    // already-agreed branch below does not call them.
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    intent.putExtra("onClick", onClick);
                    startActivity(intent);
                    SplashActivity.this.finish();

                }
            });
            new XPopup.Builder(SplashActivity.this)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asCustom(reminderPopwindow)
                    .show();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("onClick", onClick);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onProgress(long s) {
        // s is in milliseconds and integer division drops the remainder, so 2500 shows 跳转2 and any
        // value under 1000 shows 跳转0.
        jumpTextView.setText("跳转" + s / 1000);
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            // Cancelled before teardown so the countdown does not keep running after the activity
            // is destroyed.
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void initView() {
        jumpTextView = findViewById(R.id.jump);
        bootImageView = findViewById(R.id.imgButtom);
        // Screen config is requested only once agreement has been stored; on a first launch the
        // boot image stays as the layout sets it.
        if ((boolean) PrefsUtil.get(appContext, AppConstants.agree, false)) {
            homePresenter.loadScreenConfig();
        }
        bootImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countDownTimer.cancel();
                if (!(boolean) PrefsUtil.get(appContext, "FIRSTSTART", false)) {
                    navigateToGuide(true);
                } else {
                    navigateToMain(true);
                }
            }
        });
        jumpTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countDownTimer.cancel();
                if (!(boolean) PrefsUtil.get(appContext, "FIRSTSTART", false)) {
                    navigateToGuide(false);
                } else {
                    navigateToMain(false);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Clears the window background before super.onCreate sets up the layout.
        this.getWindow().getDecorView().setBackgroundResource(0);
        super.onCreate(savedInstanceState);
        hideSystemUi();
        onStateChanged(false);

        // 不是任务根且由启动器入口打开时直接关闭，避免重复创建启动页
        try {
            if (!isTaskRoot()) {
                Intent intent = getIntent();
                // Concatenating "" turns a null action into the text "null", which fails the
                // ACTION_MAIN comparison instead of throwing.
                String action = intent.getAction() + "";
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Total of 3000 ms with a 1000 ms step; this activity is set as the timer's listener
        // before it starts.
        countDownTimer = new AuthCodeTimer(3000, 1000);
        countDownTimer.setListener(this);
        countDownTimer.start();
    }
}
