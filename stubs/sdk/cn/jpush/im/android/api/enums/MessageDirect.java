// Stand-in for JMessage's MessageDirect (not served by any registry): whether a message was sent or received.
package cn.jpush.im.android.api.enums;

public enum MessageDirect {
    send, receive
}
