// Stand-in for JMessage's GroupApprovedNotificationEvent (not served by any registry): a request to join a group was decided.
package cn.jpush.im.android.api.event;

import java.util.List;

public class GroupApprovedNotificationEvent {
    private final boolean isAgreed;
    private final long approveEventID;
    private final long groupID;
    private final long operatorUid;
    private final List<Long> approvedUids;

    public GroupApprovedNotificationEvent(boolean isAgreed, long approveEventID, long groupID, long operatorUid, List<Long> approvedUids) {
        this.isAgreed = isAgreed;
        this.approveEventID = approveEventID;
        this.groupID = groupID;
        this.operatorUid = operatorUid;
        this.approvedUids = approvedUids;
    }
}
