// Stand-in for JMessage's NotificationClickEvent (not served by any registry): the user tapped the notification of a message.
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

public class NotificationClickEvent {
    private final int responseCode;
    private final String responseDesc;
    private final Message message;

    public NotificationClickEvent(int responseCode, String responseDesc, Message message) {
        this.responseCode = responseCode;
        this.responseDesc = responseDesc;
        this.message = message;
    }
}
