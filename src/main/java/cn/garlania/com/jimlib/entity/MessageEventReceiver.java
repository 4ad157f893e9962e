package cn.garlania.com.jimlib.entity;

import com.telnenix.master.utils.AppConstants;

import org.greenrobot.eventbus.EventBus;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.MessageEvent;

/** Listens for chat messages for the whole app and announces each one on the event bus. */
public class MessageEventReceiver {

    public MessageEventReceiver(android.content.Context context) {
        JMessageClient.registerEventReceiver(this);
    }

    public void onEvent(MessageEvent event) {
        EventBus.getDefault().post(AppConstants.NEW_MESSAGE);
    }
}
