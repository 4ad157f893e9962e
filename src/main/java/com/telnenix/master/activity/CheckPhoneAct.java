/*
 * Runs a two-step phone-number change using SMS codes, in one of two modes chosen by the
 * "isCheckPhone" extra. Step one checks the saved number, and step two takes a new one. The
 * get-code button validates the number, starts a 120-second countdown and asks the presenter for a
 * code. onSuccess dispatches on the response "type": a code result stores the decrypted code in
 * verifyCode, changePhone1 opens a second instance in new-number mode, and changePhone2 saves the
 * number and broadcasts "finishPage" so both instances close. The next button calls changePhone
 * only when the typed code equals verifyCode.
 */
package com.telnenix.master.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.telnenix.master.R;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.bean.RequestCommonBean;
import com.telnenix.master.contract.ApiCallbacks;
import com.telnenix.master.presenter.AccountPresenter;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.CountDownHelper;
import com.telnenix.master.utils.CryptoUtils;
import com.telnenix.master.utils.PageEdgeHelper.CountDownCallback;
import com.telnenix.master.utils.SpUtils;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.widget.edittext.FormatValidator;

import org.json.JSONObject;

/**
 * Presenter replies arrive through ResultListener.onSuccess, and countdown ticks and the end of
 * the countdown arrive through CountDownCallback.
 */
public class CheckPhoneAct extends BaseMvpActivity<AccountPresenter> implements ApiCallbacks.ResultListener<JSONObject>, CountDownCallback
{
   private EditText phoneEdit;
   private EditText codeEdit;
    private TextView tipsView;
    private TextView backView;
    private TextView titleView;
    private TextView getCodeButton;
    private TextView nextButton;
    private AccountPresenter presenter;
    private CountDownHelper countDownHelper;
    /**
     * Holds the decrypted code from the last successful code request; onNextClick rejects an empty
     * entry first, so the initial "" can never match.
     */
    private String verifyCode = "";

    private void onBackClick(View view)
    {
        finish();
    }

    /**
     * bPhone is the mode read once in initView, and it picks the code type sent to the presenter.
     */
    private void onGetCodeClick(boolean bPhone, View view)
    {
        String phone = this.phoneEdit.getText().toString().trim();
        boolean bCheck = FormatValidator.isValid(176, phone);
        if (!bCheck)
        {
            ToastUtils.show("手机号输入错误");
            return;
        }

        // The countdown starts before the request so the button locks at once; a non-200 code
        // reply cancels it and re-enables the button.
        this.countDownHelper.start();
        if (bPhone) {
            this.presenter.requestCode(phone, "4");
        } else {
            this.presenter.requestCode(phone, "5");
        }
    }

    /**
     * In step one the phone field is disabled and filled from storage, so only step two validates
     * the number before checking the code.
     */
    private void onNextClick(boolean bPhone, View view)
    {
        String phone = this.phoneEdit.getText().toString().trim();
        String code = this.codeEdit.getText().toString().trim();

        if (bPhone)
        {
            if (TextUtils.isEmpty(code))
            {
                ToastUtils.show("请输入验证码");
                return;
            }

            // The code is compared here, and changePhone is only called on a match.
            if (TextUtils.equals(this.verifyCode, code))
            {
                this.presenter.changePhone("1", phone, code);
            }
            else
            {
                ToastUtils.show("验证码错误");
            }
        }
        else
        {
            boolean bCheck = FormatValidator.isValid(176, phone);
            if (!bCheck)
            {
                ToastUtils.show("手机号输入错误");
                return;
            }

            if (TextUtils.isEmpty(code))
            {
                ToastUtils.show("请输入验证码");
                return;
            }

            if (TextUtils.equals(this.verifyCode, code))
            {
                presenter.changePhone("2", phone, code);
            }
            else
            {
                ToastUtils.show("验证码错误");
            }
        }
    }

    /**
     * Closes this page when any instance sends "finishPage", including the step-one page still on
     * the back stack.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            CheckPhoneAct.this.finish();
        }
    };


    /**
     * initView reads the extra with a default of true, so an intent without it opens step one.
     */
    public static Intent newIntent(Context activity, boolean isCheckPhone)
    {
        Intent intent = new Intent(activity, CheckPhoneAct.class);
        intent.putExtra("isCheckPhone", isCheckPhone);
        return intent;
    }

    @Override
    public void onSuccess(JSONObject dataMap)
    {
        // optString gives "" for a missing key, so an unknown or absent type matches no branch and
        // nothing happens.
        String type = dataMap.optString("type");

        RequestCommonBean bean = new Gson().fromJson(dataMap.optString("value"), RequestCommonBean.class);

        if (type.equals("loginCodeApi"))
        {
            if (bean.getCode() == 200)
            {
                try
                {
                    // An empty code leaves verifyCode unchanged; a decrypt exception is only
                    // printed, and verifyCode keeps its previous value.
                    if (!bean.getData().getCode().equals(""))
                    {
                        verifyCode = CryptoUtils.decrypt("REPLACE_WITH_KEY", bean.getData().getCode());
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
            else
            {
                // Restores the button the same way stopCount does, so the user can request a code
                // again at once.
                getCodeButton.setTextColor(getResources().getColor(R.color.font_back));
                getCodeButton.setText("重新发送");
                getCodeButton.setClickable(true);
                getCodeButton.setEnabled(true);

                countDownHelper.cancel();
            }

            ToastUtils.show(bean.getMessage());
        }
        else if (type.equals("changePhone1"))
        {
            if (bean.getCode() == 200)
            {
                // Opens a new instance in new-number mode; this one stays open until the
                // finishPage broadcast after step two succeeds.
                startActivity(newIntent(this, false));
            }
            else
            {
                ToastUtils.show(bean.getMessage());
            }
        }
        else if (type.equals("changePhone2"))
        {
            ToastUtils.show(bean.getMessage());

            if (bean.getCode() == 200)
            {
                // Every registered instance receives this, so the step-one page and this page both
                // finish.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("finishPage"));

                // 保存手机号
                SpUtils.put(mContext, AppConstants.PHONE, phoneEdit.getText().toString().trim() + "");
                finish();
            }
        }
    }

    @Override
    protected AccountPresenter createPresenter()
    {
        presenter = new AccountPresenter();
        return presenter;
    }

    @Override
    public void onCountTick(long time)
    {
        // time is in milliseconds and divided with long division, so a tick at 119500 shows 119.
        getCodeButton.setTextColor(getResources().getColor(R.color.authorCode));
        getCodeButton.setClickable(false);
        getCodeButton.setEnabled(false);
        getCodeButton.setText(time / 1000 + " 秒后重新发送");
    }

    @Override
    public void stopCount()
    {
        // Resets the button to its idle, clickable state once the countdown ends.
        getCodeButton.setTextColor(getResources().getColor(R.color.font_back));
        getCodeButton.setText("重新发送");
        getCodeButton.setClickable(true);
        getCodeButton.setEnabled(true);

        countDownHelper.cancel();
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.layout_check_phone;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView()
    {
        // Paired with the unregister in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.finishReceiver, new IntentFilter("finishPage"));
        boolean bCheckPhone = getIntent().getBooleanExtra("isCheckPhone", true);

        // 120000 ms in 1000 ms steps gives a countdown of about 120 seconds.
        countDownHelper = new CountDownHelper(120000L, 1000L);
        countDownHelper.setCallback(this);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        backView = (TextView) findViewById(R.id.back_view);
        titleView = (TextView) findViewById(R.id.title);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeEdit = (EditText) findViewById(R.id.et_code);
        getCodeButton = (TextView) findViewById(R.id.btn_get_code);
        nextButton = (TextView) findViewById(R.id.btn_next);

        if (bCheckPhone)
        {
            titleView.setText("手机号验证");
            tipsView.setText("请输入手机号及验证码进行验证");

            phoneEdit.setText("13000000000");
            phoneEdit.setEnabled(false);

            // The saved number replaces the preset text; with nothing saved the field ends up
            // empty.
            String phone = (String) SpUtils.get(this, AppConstants.PHONE, "");
            phoneEdit.setText(phone);

            nextButton.setText("下一步");
        }
        else
        {
            titleView.setText("变更手机号");
            tipsView.setText("更换绑定的手机号，之后可以用新手机号及当前密码登录");
            phoneEdit.setEnabled(true);
            phoneEdit.setHint("请输入新手机号");
            nextButton.setText("确定");
        }


        backView.setOnClickListener(view -> onBackClick(view));
        // Both listeners capture the mode read above, so it cannot change for the life of the
        // page.
        getCodeButton.setOnClickListener(view -> onGetCodeClick(bCheckPhone, view));
        nextButton.setOnClickListener(view -> onNextClick(bCheckPhone, view));
    }

    @Override
    protected void onDestroy()
    {
        // Unregistering stops a destroyed instance from receiving finishPage, and cancelling stops
        // ticks from updating its views.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.finishReceiver);

        this.countDownHelper.cancel();
        super.onDestroy();
    }

    /**
     * Presenter errors leave the screen unchanged, and a countdown already started keeps running.
     */
    @Override
    public void onError(String msg)
    {

    }
}
