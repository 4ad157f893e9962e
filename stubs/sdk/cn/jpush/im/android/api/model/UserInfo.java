// Stand-in for JMessage's UserInfo (not served by any registry): an IM user as the in-memory IM cloud keeps it.
package cn.jpush.im.android.api.model;

import java.io.File;

public class UserInfo {
    protected long userID;
    protected String userName;
    protected String nickname;
    protected File avatarFile;

    protected UserInfo() {
    }

    public UserInfo(long userID, String userName, String nickname) {
        this.userID = userID;
        this.userName = userName;
        this.nickname = nickname;
    }

    public long getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setAvatarFile(File avatarFile) {
        this.avatarFile = avatarFile;
    }
}
