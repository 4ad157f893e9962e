// Stand-in for Easemob's EMUserInfoManager: the nickname and avatar each chat user set for themself, kept in memory
// for the whole process.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.EMValueCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMUserInfoManager {
    private final Map<String, EMUserInfo> users = new HashMap<>();

    /** The callback may be null. */
    public void updateOwnInfoByAttribute(EMUserInfo.EMUserInfoType attribute, String value, EMValueCallBack<String> callback) {
        String me = EMClient.getInstance().getCurrentUser();
        if (me == null) {
            if (callback != null) {
                EMClient.answer(() -> callback.onError(EMError.USER_NOT_LOGIN, "not logged in"));
            }
            return;
        }
        synchronized (this) {
            EMUserInfo info = users.get(me);
            if (info == null) {
                info = new EMUserInfo();
                info.setUserId(me);
                users.put(me, info);
            }
            // Only the nickname and the avatar are stored here; any other attribute is dropped,
            // yet the callback still reports success. Easemob's SDK saves every user-info
            // attribute on its server.
            if (attribute == EMUserInfo.EMUserInfoType.NICKNAME) {
                info.setNickname(value);
            } else if (attribute == EMUserInfo.EMUserInfoType.AVATAR_URL) {
                info.setAvatarUrl(value);
            }
        }
        if (callback != null) {
            EMClient.answer(() -> callback.onSuccess(value));
        }
    }

    /** Each asked user with the asked attributes they set (unset ones are null). */
    public void fetchUserInfoByAttribute(String[] userIds, EMUserInfo.EMUserInfoType[] attributes, EMValueCallBack<Map<String, EMUserInfo>> callback) {
        Map<String, EMUserInfo> value = new HashMap<>();
        synchronized (this) {
            for (String userId : userIds) {
                EMUserInfo stored = users.get(userId);
                EMUserInfo info = new EMUserInfo();
                info.setUserId(userId);
                for (EMUserInfo.EMUserInfoType attribute : attributes) {
                    if (stored != null && attribute == EMUserInfo.EMUserInfoType.NICKNAME) {
                        info.setNickname(stored.getNickname());
                    } else if (stored != null && attribute == EMUserInfo.EMUserInfoType.AVATAR_URL) {
                        info.setAvatarUrl(stored.getAvatarUrl());
                    }
                }
                value.put(userId, info);
            }
        }
        EMClient.answer(() -> callback.onSuccess(value));
    }
}
