// Stand-in for JMessage's GroupAnnouncement (not served by any registry): an announcement of an IM group.
package cn.jpush.im.android.api.model;

public abstract class GroupAnnouncement {
    protected long ctime;
    protected long topTime;

    public long getCtime() {
        return ctime;
    }

    public long getTopTime() {
        return topTime;
    }
}
