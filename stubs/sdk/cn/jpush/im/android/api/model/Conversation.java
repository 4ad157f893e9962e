// Stand-in for JMessage's Conversation (not served by any registry): a conversation with its messages and unread count.
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.List;

public abstract class Conversation {
    protected final List<Message> messages = new ArrayList<>();
    protected int unReadMsgCnt;

    public long getLastMsgDate() {
        return messages.isEmpty() ? 0 : messages.get(messages.size() - 1).getCreateTime();
    }

    public int getUnReadMsgCnt() {
        return unReadMsgCnt;
    }
}
