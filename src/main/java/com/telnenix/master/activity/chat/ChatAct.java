/*
 * Runs a one-to-one chat screen. It colours the status bar, sets the avatar style, fills the title
 * bar and embeds MyEaseChatFragment, passing it this activity's intent extras. The title comes
 * from the "name" extra when it is non-empty. Otherwise the peer's nickname is fetched by the
 * "conversationId" extra, and titleHandler posts it to the UI, reading the shared title field. The
 * right title-bar button opens PullToBlackAct with the title as shown at that moment. The activity
 * also handles permission results for request codes 1, 3 and 4; the fragment asks for codes 3 and
 * 4 through this activity, so those results arrive here.
 */
package com.telnenix.master.activity.chat;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import cn.garlania.com.jimlib.utils.ToastUtil;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.domain.EaseAvatarOptions;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.telnenix.master.App;
import com.telnenix.master.R;
import com.telnenix.master.base.BaseActivity;
import com.telnenix.master.utils.StatusBarUtil;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description:聊天界面
 */
public class ChatAct extends BaseActivity implements View.OnClickListener {

    private MyEaseChatFragment chatFragment;
    private EaseTitleBar titleBar;
    /**
     * Written by the nickname-fetch callback and read by titleHandler. It stays empty until a
     * fetch succeeds, and is never set when the "name" extra is used.
     */
    private String title ="";
    /**
     * Built with the no-argument constructor on the thread that creates the activity, so
     * handleMessage runs on the UI thread. This lets the SDK callback hand the title over without
     * touching views from its own thread. The message contents are ignored.
     */
    private Handler titleHandler =new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            titleBar.setTitle(title);
        }
    };

    private EaseAvatarOptions createAvatarOptions() {
        EaseAvatarOptions avatarOptions = new EaseAvatarOptions();
        // 设置头像样式
        avatarOptions.setAvatarShape(2);
        // 设置圆角角度
        avatarOptions.setAvatarRadius(5);
        return avatarOptions;
    }


    /**
     * The options are stored on the shared EaseIM instance, so they apply beyond this activity.
     * initView sets them before adding the fragment, so the message list is built after the style
     * is in place.
     */
    private void applyAvatarOptions() {
        // 创建头像样式
        EaseAvatarOptions avatarOptions = createAvatarOptions();
        // 绑定头像样式
        EaseIM.getInstance().setAvatarOptions(avatarOptions);
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_chat;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String eventname) {

    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, mContext.getResources().getColor(R.color.toolbar_start_color), 0);
        applyAvatarOptions();
        titleBar = findViewById(R.id.title_bar_message);
        titleBar.getRightLayout().setVisibility(View.VISIBLE);
        titleBar.getLeftLayout().setOnClickListener(v -> onBackClick(v));
        titleBar.getRightLayout().setOnClickListener(v -> openPullToBlackPage(v));
        // Assumes the intent carries extras; getExtras() returning null would throw here, and
        // again in the fragment and in openPullToBlackPage.
        if (!TextUtils.isEmpty(getIntent().getExtras().getString("name"))) {
            titleBar.setTitle(getIntent().getExtras().getString("name"));
        } else {
            // The fetch API takes a batch, so the single peer id is wrapped in a one-element
            // array, and the reply is read back under that same id.
            final String conversationIds[] = new String[]{getIntent().getExtras().getString("conversationId")};
            EMUserInfo.EMUserInfoType[] types = new EMUserInfo.EMUserInfoType[]{ EMUserInfo.EMUserInfoType.NICKNAME, EMUserInfo.EMUserInfoType.AVATAR_URL };
            EMClient.getInstance().userInfoManager().fetchUserInfoByAttribute(conversationIds,types, new EMValueCallBack<Map<String, EMUserInfo>>() {
                @Override
                public void onSuccess(Map<String, EMUserInfo> map) {
                    // The whole result goes into the app-wide App.userInfoMap cache before the
                    // title is taken, so other screens can reuse the peer's nickname and avatar
                    // URL.
                    App.userInfoMap.putAll(map);
                    title =map.get(conversationIds[0]).getNickname();
                    titleHandler.sendEmptyMessage(0);
                }

                // On failure the title bar stays blank and nothing is cached.
                @Override
                public void onError(int error, String errorMsg) {

                }
            });
        }
        // The fragment receives the same bundle, which is where it reads "conversationId" from its
        // arguments.
        chatFragment  = new MyEaseChatFragment();
        //set arguments
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment, chatFragment).commit();
    }

    @Override
    public void initData() {

    }

    /**
     * 点击返回键
     */
    private void onBackClick(View view){
        finish();
    }

    /**
     * 跳转屏蔽页面
     */
    private void openPullToBlackPage(View view){
        Intent intent = new Intent(ChatAct.this, PullToBlackAct.class);
        // Sends whatever the title bar currently shows. If the nickname fetch has not finished,
        // this is the empty default.
        intent.putExtra("nickname",titleBar.getTitle().toString());
        intent.putExtra("to_user_uuid",getIntent().getExtras().getString("conversationId"));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Android delivers empty result arrays when the permission request is interrupted. This
        // guard keeps grantResults[0] from being read out of bounds.
        if (grantResults.length == 0) {
            return;
        }

        if (requestCode == 1) { // 请求存储权限
            // Shows the toast only for a denial where the system will no longer ask. For example,
            // after "don't ask again", shouldShowRequestPermissionRationale returns false. A plain
            // first denial returns true and stays silent.
            if (grantResults[0] == PackageManager.PERMISSION_DENIED && !ActivityCompat.shouldShowRequestPermissionRationale(ChatAct.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ToastUtil.show(ChatAct.this, "无法下载，请检查app存储权限是否打开！");
            }
            return;
        }else if(requestCode == 3) { // 请求相机权限
            if(grantResults[0] == PackageManager.PERMISSION_DENIED && !ActivityCompat.shouldShowRequestPermissionRationale(ChatAct.this,
                    Manifest.permission.CAMERA)){
                ToastUtil.show(ChatAct.this,"无法使用该功能，请检查app相机权限是否打开！");
            }
        }else if(requestCode == 4){ // 录音权限
            if(grantResults[0] == PackageManager.PERMISSION_DENIED && !ActivityCompat.shouldShowRequestPermissionRationale(ChatAct.this,
                    Manifest.permission.RECORD_AUDIO)){
                ToastUtil.show(ChatAct.this,"无法使用该功能，请检查app录音权限是否打开！");
            }
        }
    }
}
