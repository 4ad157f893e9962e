// Stand-in for JMessage's GroupMemberInfo (not served by any registry): a member of an IM group.
package cn.jpush.im.android.api.model;

public abstract class GroupMemberInfo {
    protected UserInfo userInfo;
    protected String groupNickname;
    protected long joinGroupTime;

    public String getDisplayName() {
        if (groupNickname != null && !groupNickname.isEmpty()) {
            return groupNickname;
        }
        if (userInfo.getNickname() != null && !userInfo.getNickname().isEmpty()) {
            return userInfo.getNickname();
        }
        return userInfo.getUserName();
    }

    public long getJoinGroupTime() {
        return joinGroupTime;
    }
}
