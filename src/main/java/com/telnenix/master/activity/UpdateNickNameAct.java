/*
 * Lets the user edit their nickname. initView fills the box from the saved preference and asks
 * AccountPresenter whether a change is allowed, and onSuccess routes each reply by its type field.
 * The info reply enables or disables the box and the done button. The update reply stores the new
 * name locally, returns RESULT_OK and closes the screen. newIntent builds the intent that opens
 * this screen.
 */
package com.telnenix.master.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telnenix.master.R;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.bean.NickNameInfoBean;
import com.telnenix.master.bean.RequestCommonBean;
import com.telnenix.master.contract.ApiCallbacks;
import com.telnenix.master.presenter.AccountPresenter;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.SpUtils;
import com.telnenix.master.utils.StatusBarUtil;
import com.telnenix.master.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 修改昵称
 */
public class UpdateNickNameAct extends BaseMvpActivity<AccountPresenter> implements ApiCallbacks.ResultListener<JSONObject> {

    private TextView backView;
    private TextView titleView;
    private TextView rightView;
    private EditText nicknameEdit;
    private TextView nicknameInfoView;
    private TextView nicknameDescView;
    private TextView confirmButton;
    private AccountPresenter presenter;
    @Override
    public int getLayoutId() {
        return R.layout.layout_update_nickname;
    }


    @Override
    public void initView() {
        String nickname = getIntent().getStringExtra("nickname");
        backView = (TextView) findViewById(R.id.back_view);
        titleView = (TextView) findViewById(R.id.title);
        rightView = (TextView) findViewById(R.id.mRightView);
        nicknameEdit = (EditText) findViewById(R.id.et_nickname);
        // getExtras() returns null when the intent carries no extras, so the screen expects to be
        // opened with the nickname extra that newIntent adds.
        nicknameEdit.setText(getIntent().getExtras().getString("nickname", ""));
        nicknameInfoView = (TextView) findViewById(R.id.tv_nickname_info);
        nicknameDescView = (TextView) findViewById(R.id.tv_nickname_desc);
        confirmButton = (TextView) findViewById(R.id.btn_actionbar_right);
        confirmButton.setVisibility(View.VISIBLE);
        rightView.setVisibility(View.GONE);
        nicknameEdit.setText(nickname);
        titleView.setText("修改昵称");
        confirmButton.setText("完成");
        backView.setOnClickListener(this::onBackClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
        // The saved nickname is set last, so it is what the box shows, replacing both values taken
        // from the intent.
        nickname = (String) SpUtils.get(UpdateNickNameAct.this, AppConstants.NICKNAME, "");
        nicknameEdit.setText(nickname);
        // presenter is assigned in createPresenter, which must run before this call.
        presenter.getNickNameInfo();
    }

    @Override
    protected AccountPresenter createPresenter() {
        presenter = new AccountPresenter();
        return presenter;
    }

    private void onBackClick(View v){
        finish();
    }
    private void onConfirmClick(View v){
        String nickname = nicknameEdit.getText().toString();
        // Empty input gets its own message before the length rule is checked.
        if (TextUtils.isEmpty(nickname)){
            ToastUtils.showMessage("昵称不能为空");
            return;
        }
        // Length counts UTF-16 units of the untrimmed text: 张三 counts 2 and passes, a counts 1 and
        // fails, and ab with a space on each side counts 4, passes, and is saved as ab after
        // trimming in onSuccess.
        if (nickname.length() < 2 || nickname.length() > 12){
            ToastUtils.showMessage("昵称不符合字数限制");
            return;
        }
        presenter.updateNickName(nickname);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setStatusBarColor(this, mContext.getResources().getColor(R.color.white), 0);
        }
    }

    @Override
    public void initData() {

    }



    /**
     * Puts the nickname under the key that initView reads.
     */
    public static Intent newIntent(Context context, String nickName){
        Intent intent = new Intent(context,UpdateNickNameAct.class);
        intent.putExtra("nickname",nickName);
        return intent;
    }

    @Override
    public void onSuccess(JSONObject result) {
        String type = result.optString("type");
        if (type.equals("getNickNameInfo")){
            // The value field carries the server body as a JSON string; only a 200 code with data
            // changes the screen, and otherwise the layout defaults stay.
            NickNameInfoBean nickNameInfoBean = new Gson().fromJson(result.optString("value"), NickNameInfoBean.class);
            if (nickNameInfoBean.getCode() == 200 && nickNameInfoBean.getData() != null){
                // One flag drives both the box and the done button, so a name that may not be
                // changed can be neither edited nor submitted.
                nicknameEdit.setEnabled(nickNameInfoBean.getData().getCan_modified());
                nicknameDescView.setText(nickNameInfoBean.getData().getModified_desc());
                confirmButton.setVisibility(nickNameInfoBean.getData().getCan_modified()?View.VISIBLE:View.GONE);
            }
        }else if (type.equals("updateNickName")){
            RequestCommonBean commonBean = new Gson().fromJson(result.optString("value"), RequestCommonBean.class);
            if (commonBean.getCode() == 200){
                // The name is stored trimmed, so the preference that initView reads next time
                // shows it without surrounding spaces; RESULT_OK then tells the caller the name
                // changed.
                SpUtils.put(mContext, AppConstants.NICKNAME, nicknameEdit.getText().toString().trim()+"");
                setResult(RESULT_OK);
                finish();
            }else {
                // Any code other than 200 keeps the screen open and shows the server's message.
                ToastUtils.showMessage(commonBean.getMessage());
            }
        }
    }

    @Override
    public void onError(String message) {

    }
}
