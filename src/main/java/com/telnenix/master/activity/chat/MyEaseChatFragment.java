/*
 * Customises the EaseUI chat fragment for the conversation named by its "conversationId" argument.
 * initView styles the message list, cuts the extend menu down to the picture item, caches user
 * info for both sides in App.userInfoMap, and routes chat-layout events. initData registers a
 * client-wide message listener that sends read receipts for this conversation; onDestroyView
 * removes it. Taking pictures and recording voice are gated on permissions: when one is missing, a
 * popup explains it and its confirm action requests the permission. The request uses code 3 or 4,
 * so the result is handled in ChatAct.
 */
package com.telnenix.master.activity.chat;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.garlania.com.jimlib.takevideo.util.LogUtil;

import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.easeui.modules.chat.EaseChatFragment;
import com.hyphenate.easeui.modules.chat.EaseChatMessageListLayout;
import com.hyphenate.easeui.modules.chat.interfaces.IChatExtendMenu;
import com.hyphenate.easeui.modules.chat.interfaces.OnChatLayoutListener;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.telnenix.master.App;
import com.telnenix.master.R;
import com.telnenix.master.widget.RequestAudioPermissionPop;
import com.telnenix.master.widget.RequestMediaPermissionPop;
import com.lxj.xpopup.XPopup;

import java.util.List;
import java.util.Map;

/**
 * @description:环信聊天fragment（重写父类方法）
 */
public class MyEaseChatFragment extends EaseChatFragment{
    private static final int REQUEST_CODE_BASE = 274;
    /**
     * The instance is kept so that onDestroyView can unregister exactly the listener that initData
     * added.
     */
    private EMMessageListener messageListener;

    @Override
    public void initData() {
        super.initData();
        //注册message listener
        EMClient.getInstance().chatManager().addMessageListener(messageListener = new EMMessageListener() {

            // The listener is registered on the global chat manager, so it receives messages from
            // every conversation, not only this one.
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                LogUtil.d("sendMsg", "onMessageReceived");
                // Only messages whose conversation id equals this fragment's argument are passed
                // on for a read receipt; messages from other chats are left unacknowledged.
                for (int i = 0; i < messages.size(); i++) {
                    //消息已读回执
                    if (messages.get(i).conversationId().equals(getArguments().getString("conversationId"))) {
                        ackReceivedMessage(messages.get(i));
                    }
                }

            }

            // The remaining callbacks only log and change no state.
            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
                LogUtil.d("sendMsg", "onCmdMessageReceived");
            }

            @Override
            public void onMessageRead(List<EMMessage> messages) {
                LogUtil.d("sendMsg", "onMessageRead");
            }

            @Override
            public void onMessageDelivered(List<EMMessage> messages) {
                LogUtil.d("sendMsg", "onMessageDelivered");
            }

            @Override
            public void onMessageRecalled(List<EMMessage> messages) {
                LogUtil.d("sendMsg", "onMessageRecalled");
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset make a repeated onDestroyView a no-op rather than a second
        // removal.
        if (messageListener != null) {
            EMClient.getInstance().chatManager().removeMessageListener(messageListener);
            messageListener = null;
        }
    }


    @Override
    public void initView() {
        // super.initView() must run first because it sets up chatLayout, which every line below
        // reads.
        super.initView();
        EaseChatMessageListLayout messageListLayout = chatLayout.getChatMessageListLayout();
        // 自定义消息列表背景色
        messageListLayout.setBackground(new ColorDrawable(Color.parseColor("#ededed")));
        // 自定义默认头像
        messageListLayout.setAvatarDefaultSrc(ContextCompat.getDrawable(mContext, R.drawable.ic_launcher));
        // 自定义消息文本字体大小
        messageListLayout.setItemTextSize((int) EaseCommonUtils.sp2px(mContext, 16));
        // 自定义消息文本字体颜色
        messageListLayout.setItemTextColor(Color.parseColor("#ef000000"));
        // 自定义右侧消息气泡背景图
        messageListLayout.setItemSenderBackground(getActivity().getResources().getDrawable(R.mipmap.chat_send_msg_bg));
        // 自定义时间文本字体大小
        messageListLayout.setTimeTextSize((int) EaseCommonUtils.sp2px(mContext, 12));
        // 自定义时间文本字体颜色

        messageListLayout.setTimeTextColor(Color.parseColor("#a6a6a6"));

        //发送按钮默认背景
        chatLayout.getChatInputMenu().getPrimaryMenu().setSendButtonBackground(getActivity().getResources().getDrawable(R.drawable.btn_send_bg_disable));

        //只保留照片菜单
        registerExtendMenuItems();

        /**
         * 添加缓存
         */
        String[] strings = {EMClient.getInstance().getCurrentUser(),getArguments().getString("conversationId")};
        // Both the current user and the peer are requested, so both sides of the chat get a
        // nickname and avatar URL in App.userInfoMap. Errors are ignored and leave the cache as it
        // was.
        EMUserInfo.EMUserInfoType[] type = new EMUserInfo.EMUserInfoType[]{ EMUserInfo.EMUserInfoType.NICKNAME, EMUserInfo.EMUserInfoType.AVATAR_URL };
        EMClient.getInstance().userInfoManager().fetchUserInfoByAttribute(strings, type, new EMValueCallBack<Map<String, EMUserInfo>>() {
            @Override
            public void onSuccess(Map<String, EMUserInfo> map) {
                App.userInfoMap.putAll(map);
            }

            @Override
            public void onError(int error, String errorMsg) {

            }
        });
        // 设置聊天布局监听
        chatLayout.setOnChatLayoutListener(new OnChatLayoutListener() {
            // Each callback hands off to chatLayout's matching method, except text changes, which
            // go to this fragment's inherited onTextChanged. Note that the extend-menu call
            // reorders its arguments to (itemId, view).
            @Override
            public boolean onBubbleClick(EMMessage message) {
                chatLayout.onBubbleClick(message);
                return false;
            }

            @Override
            public boolean onBubbleLongClick(View v, EMMessage message) {
                chatLayout.onBubbleLongClick(v, message);
                return false;
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                MyEaseChatFragment.this.onTextChanged(text, start, before, count);
            }

            @Override
            public void onChatError(int code, String errorMsg) {
                chatLayout.onChatError(code, errorMsg);
            }

            @Override
            public void onChatExtendMenuItemClick(View view, int itemId) {
                chatLayout.onChatExtendMenuItemClick(itemId, view);
            }

            @Override
            public void onUserAvatarClick(String username) {
                chatLayout.onUserAvatarClick(username);
            }

            @Override
            public void onUserAvatarLongClick(String username) {
                chatLayout.onUserAvatarLongClick(username);
            }
        });
    }

    /**
     * 清空扩展菜单，只注册照片菜单
     */
    private   void registerExtendMenuItems() {
        //获取底部扩展菜单view
        IChatExtendMenu chatExtendMenu = chatLayout.getChatInputMenu().getChatExtendMenu();
        // If the input menu has no extend menu, the method returns before clearing, so the default
        // items stay.
        if(chatExtendMenu == null) {
            return;
        }
        // Clearing first drops every default item, so after this the menu holds only the picture
        // entry registered below.
        chatExtendMenu.clear();
        //注册照片菜单
        chatExtendMenu.registerMenuItem(R.string.attach_take_pic, R.drawable.ease_chat_image_selector, R.id.extend_item_picture);


    }

    /**
     * =========权限===========
     **/
    private void requestMediaPermissions(){
        // The code 3 result is delivered to the host activity's onRequestPermissionsResult. The
        // request also includes READ_EXTERNAL_STORAGE, which the click check does not test.
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 3);

    }
    private void requestAudioPermission(){
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, 4);

    }


    /**
     * 扩展菜单点击
     * @param view 点击的view
     * @param itemId 编号
     */
    @Override
    public void onChatExtendMenuItemClick(View view, int itemId) {
        // Only the take-picture item is gated; every other item id goes straight to the base
        // handler.
        if(itemId == R.id.extend_item_take_picture) {
            // The non-short-circuit | evaluates both checks, and a missing camera or storage
            // permission is enough to show the popup. For example, camera granted and storage
            // denied gives true || false, which is true.
            if(ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED | ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){//没有相机或存储权限
                // The click itself is not replayed: after granting, the user must tap the item
                // again for super to handle it.
                new XPopup.Builder(getActivity())
                        .asCustom(new RequestMediaPermissionPop(getActivity(),()->{
                            requestMediaPermissions();
                        }))
                        .show();
            }else{
                super.onChatExtendMenuItemClick(view, itemId);
            }

        }else{
            super.onChatExtendMenuItemClick(view, itemId);
        }
    }


    @Override
    public boolean onRecordTouch(View v, MotionEvent event) {
        // Returning false without calling super means this touch never starts a recording, even if
        // the permission is granted from the popup.
        if(ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            new XPopup.Builder(getActivity())
                    .asCustom(new RequestAudioPermissionPop(getActivity(), ()->{
                        //去申请权限
                        requestAudioPermission();
                    }))
                    .show();

            return false;
        }
        return super.onRecordTouch(v, event);
    }

    /**
     * 发送已读回执（只有单聊设置会发送已读回执）
     * @param message 需要进行已读回执的消息
     */
    public void ackReceivedMessage(EMMessage message) {
        // Only incoming, not-yet-acknowledged, one-to-one messages qualify; group messages and the
        // user's own sends are skipped.
        if (message.direct() == EMMessage.Direct.RECEIVE && !message.isAcked() && message.getChatType() == EMMessage.ChatType.Chat) {
            EMMessage.Type type = message.getType();
            // Video, voice and file messages are excluded here, so they get no read receipt from
            // this method.
            if (type != EMMessage.Type.VIDEO && type != EMMessage.Type.VOICE && type != EMMessage.Type.FILE) {
                try {
                    // A HyphenateException is only printed, so a failed receipt is silent and is
                    // not retried.
                    EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
