/*
 * Shows block and report options for the peer given in the "to_user_uuid" extra. On start it
 * fetches the server blacklist; if the peer is on it, the handler turns the switch on from the UI
 * thread. Toggling the switch adds or removes the peer from the blacklist asynchronously and shows
 * a toast only when that fails.
 */
package com.telnenix.master.activity.chat;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.garlania.com.jimlib.activity.ReportActivity;
import cn.garlania.com.jimlib.utils.ToastUtil;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.telnenix.master.R;
import com.telnenix.master.base.BaseActivity;
import com.telnenix.master.utils.StatusBarUtil;

import java.util.List;

public class PullToBlackAct extends BaseActivity {
    /**
     * 聊天用户名
     */
    public String nickname;
    /**
     * 聊天用户id
     */
    public String toUserUuid;
    /**
     * 投诉
     */
    public TextView complaintView;

    /**
     * 屏蔽 开关
     */
    public Switch blackSwitch;

    /**
     * Bound to the UI thread because the activity is created there. Every message, whatever its
     * contents, only turns the switch on.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            blackSwitch.setChecked(true);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.layout_pull_to_black;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, mContext.getResources().getColor(R.color.toolbar_start_color), 0);
        nickname = getIntent().getExtras().getString("nickname");//聊天用户名
        toUserUuid = getIntent().getExtras().getString("to_user_uuid");//聊天用户id
        blackSwitch = findViewById(R.id.switchs);
        findViewById(R.id.jmui_return_btn).setOnClickListener(v -> onBackClick(v));
        complaintView = findViewById(R.id.tousu);//投诉
        complaintView.setOnClickListener(v -> openReport(v));
        EMClient.getInstance().contactManager().aysncGetBlackListFromServer(new EMValueCallBack<List<String>>() {

            @Override
            public void onSuccess(List<String> value) {
                // Each entry is compared, so a peer appearing more than once posts more than one
                // message; any match leaves the switch checked.
                for(int i =0;i<value.size();i++){
                    if(value.get(i).equals(toUserUuid)){//是否屏蔽过这个账号
                        handler.sendEmptyMessage(0);//打开开关
                    }
                }
            }

            // On failure the switch keeps its layout default state.
            @Override
            public void onError(int error, String errorMsg) {

            }
        });
        // The listener is attached before the fetch's handler message can run. A later
        // setChecked(true) that changes the state therefore also goes through onBlackSwitchChanged
        // and sends another add request.
        blackSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> onBlackSwitchChanged(compoundButton,isChecked));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending handler messages so a late blacklist reply cannot touch the switch after
        // the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 点击返回
     */
    private void onBackClick(View view){
        finish();
    }

    /**
     * 点击投诉
     */
    private void openReport(View view){
        // ReportActivity is started without extras, so it does not receive nickname or toUserUuid.
        startActivity(new Intent(this, ReportActivity.class));
    }

    /**
     * 点击屏蔽
     */
    private void onBlackSwitchChanged(CompoundButton compoundButton, boolean isChecked){
        if(isChecked){
             // On failure only a toast is shown, and the switch stays in the state the user chose,
             // so it can disagree with the server.
             EMClient.getInstance().contactManager().aysncAddUserToBlackList(toUserUuid, false, new EMCallBack() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int code, String error) {
                    ToastUtil.show(PullToBlackAct.this,"加入失败");
                }
            });
        }else{
            EMClient.getInstance().contactManager().aysncRemoveUserFromBlackList(toUserUuid, new EMCallBack() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int code, String error) {
                    ToastUtil.show(PullToBlackAct.this,"取消失败");
                }
            });
        }
    }

}
