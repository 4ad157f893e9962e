// Stand-in for JMessage's GetBlacklistCallback (not served by any registry): receives the users on the blacklist.
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.util.List;

public abstract class GetBlacklistCallback extends BasicCallback {

    public abstract void gotResult(int responseCode, String responseMessage, List<UserInfo> userInfos);

    @Override
    public void gotResult(int responseCode, String responseMessage) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void gotResult(int responseCode, String responseMessage, Object... result) {
        gotResult(responseCode, responseMessage, result.length > 0 ? (List<UserInfo>) result[0] : null);
    }
}
