// Stand-in for JMessage's ConversationType (not served by any registry): who a conversation is with.
package cn.jpush.im.android.api.enums;

public enum ConversationType {
    single, group, chatroom
}
