// Stand-in for Easemob's EMContactManager: each user's blacklist, kept in memory for the whole process; the chat
// cloud (EMChatManager) refuses a message to a user who blacklisted its sender.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMValueCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMContactManager {
    private final Map<String, Set<String>> blacklists = new HashMap<>();

    synchronized boolean isBlocked(String owner, String user) {
        Set<String> blacklist = blacklists.get(owner);
        return blacklist != null && blacklist.contains(user);
    }

    private synchronized Set<String> blacklistOf(String owner) {
        Set<String> blacklist = blacklists.get(owner);
        if (blacklist == null) {
            blacklist = new LinkedHashSet<>();
            blacklists.put(owner, blacklist);
        }
        return blacklist;
    }

    /**
     * No server is asked: the list is copied from memory.
     */
    public void aysncGetBlackListFromServer(EMValueCallBack<List<String>> callback) {
        String me = EMClient.getInstance().getCurrentUser();
        if (me == null) {
            EMClient.answer(() -> callback.onError(EMError.USER_NOT_LOGIN, "not logged in"));
            return;
        }
        List<String> value;
        synchronized (this) {
            value = new ArrayList<>(blacklistOf(me));
        }
        EMClient.answer(() -> callback.onSuccess(value));
    }

    public void aysncAddUserToBlackList(String username, boolean both, EMCallBack callback) {
        String me = EMClient.getInstance().getCurrentUser();
        if (me == null) {
            EMClient.answer(() -> callback.onError(EMError.USER_NOT_LOGIN, "not logged in"));
            return;
        }
        synchronized (this) {
            blacklistOf(me).add(username);
        }
        EMClient.answer(callback::onSuccess);
    }

    public void aysncRemoveUserFromBlackList(String username, EMCallBack callback) {
        String me = EMClient.getInstance().getCurrentUser();
        if (me == null) {
            EMClient.answer(() -> callback.onError(EMError.USER_NOT_LOGIN, "not logged in"));
            return;
        }
        synchronized (this) {
            blacklistOf(me).remove(username);
        }
        EMClient.answer(callback::onSuccess);
    }
}
