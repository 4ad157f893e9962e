// Stand-in for JMessage's ChatRoomNotificationEvent (not served by any registry): a chat room admin or blacklist change.
package cn.jpush.im.android.api.event;

import java.util.List;

public class ChatRoomNotificationEvent {

    public enum Type {
        add_chatroom_admin, del_chatroom_admin, add_chatroom_blacklist, del_chatroom_blacklist
    }

    private final long roomID;
    private final Type type;
    private final long eventID;
    private final long operatorUid;
    private final List<Long> targetUids;
    private final long ctime;

    public ChatRoomNotificationEvent(long roomID, Type type, long eventID, long operatorUid, List<Long> targetUids, long ctime) {
        this.roomID = roomID;
        this.type = type;
        this.eventID = eventID;
        this.operatorUid = operatorUid;
        this.targetUids = targetUids;
        this.ctime = ctime;
    }
}
