// Stand-in for JMessage's CommandNotificationEvent (not served by any registry): a pass-through command from a user or group.
package cn.jpush.im.android.api.event;

public class CommandNotificationEvent {

    public enum Type {
        single, group, self;

        public static Type get(int value) {
            return value >= 0 && value < values().length ? values()[value] : null;
        }
    }

    private final long targetId;
    private final long senderUid;
    private final Type type;
    private final String msg;

    public CommandNotificationEvent(long targetId, long senderUid, Type type, String msg) {
        this.targetId = targetId;
        this.senderUid = senderUid;
        this.type = type;
        this.msg = msg;
    }
}
