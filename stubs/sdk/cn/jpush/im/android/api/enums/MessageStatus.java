// Stand-in for JMessage's MessageStatus (not served by any registry): how a message's delivery went.
package cn.jpush.im.android.api.enums;

public enum MessageStatus {
    send_success, receive_success, receive_fail
}
