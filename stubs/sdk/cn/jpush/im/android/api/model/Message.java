// Stand-in for JMessage's Message (not served by any registry): one IM message.
package cn.jpush.im.android.api.model;

public abstract class Message {
    protected long createTime;

    public long getCreateTime() {
        return createTime;
    }
}
