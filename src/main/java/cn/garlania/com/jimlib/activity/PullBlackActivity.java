/*
 * Shows a switch telling whether the user passed in the intent extras is on the JMessage
 * blacklist, plus a link to the report screen. On creation it reads the nickname and id extras and
 * asks JMessageClient for the blacklist, checking the switch if the id matches a listed user name.
 * Toggling the switch afterwards adds that single user to the blacklist or removes them through
 * JMessageClient. A toast appears only when the result status is non-zero.
 */
package cn.garlania.com.jimlib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetBlacklistCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;
import cn.garlania.com.jimlib.R;
import cn.garlania.com.jimlib.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PullBlackActivity extends BaseActivity {
    public Switch blackSwitch;
    public TextView complaintView;
    public String userId;
    public String nickname;
    /**
     * Set only while the blacklist result updates the switch, so that programmatic change can be
     * told apart from a user tap.
     */
    private boolean syncingSwitch;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pull_black);
        nickname = getIntent().getExtras().getString("nickname");
        // This id is compared against user names from the blacklist, and it is sent as the
        // one-entry user name list in both blacklist calls.
        userId = getIntent().getExtras().getString("id");
        blackSwitch = (Switch) findViewById(R.id.switchs);
        findViewById(R.id.jmui_return_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        complaintView = (TextView) findViewById(R.id.tousu);
        complaintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PullBlackActivity.this,ReportActivity.class);
                startActivity(intent);
            }
        });
        JMessageClient.getBlacklist(new GetBlacklistCallback() {
            @Override
            public void gotResult(int status, String desc, List<UserInfo> userInfoList) {
                // The result status is not checked here. The loop only ever turns the switch on,
                // so a user missing from the list leaves the switch unchanged.
                if(userInfoList.size()>0){
                    for(int i=0;i<userInfoList.size();i++){
                        if(userInfoList.get(i).getUserName().equals(userId)){
                            // The listener below ignores this change, so no request is sent.
                            syncingSwitch = true;
                            blackSwitch.setChecked(true);
                            syncingSwitch = false;
                        }
                    }
                }
            }
        });
        // Registered after the blacklist request starts, so if the result arrives before this
        // line, the switch is set with no listener to fire.
        blackSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(syncingSwitch){
                    return;
                }
                if(isChecked){
                    List<String> list = new ArrayList<>();
                    list.add(userId);
                    JMessageClient.addUsersToBlacklist(list, new BasicCallback() {
                        @Override
                        public void gotResult(int status, String desc) {
                                // Only a non-zero status is treated as a failure and reported to
                                // the user.
                                if(status!=0){
                                    ToastUtil.show(PullBlackActivity.this,"加入失败");
                                }
                        }
                    });
                }else{
                    List<String> list = new ArrayList<>();
                    list.add(userId);
                    JMessageClient.delUsersFromBlacklist(list, new BasicCallback() {
                        @Override
                        public void gotResult(int status, String desc) {
                            if(status!=0){
                                ToastUtil.show(PullBlackActivity.this,"取消失败");
                            }
                        }
                    });
                }
            }
        });
    }
}
