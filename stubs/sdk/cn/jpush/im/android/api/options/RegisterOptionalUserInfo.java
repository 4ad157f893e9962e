// Stand-in for JMessage's RegisterOptionalUserInfo (not served by any registry): the profile given when an IM user registers.
package cn.jpush.im.android.api.options;

public class RegisterOptionalUserInfo {
    private String nickname;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }
}
