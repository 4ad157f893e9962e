// Stand-in for JMessage's JMessageClient (not served by any registry): an IM cloud kept in memory (users, conversations, unread counts, blacklists) that answers through the callbacks.
package cn.jpush.im.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.im.android.api.callback.GetBlacklistCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JMessageClient {
    private static final int CODE_SUCCESS = 0;
    private static final int CODE_USER_NOT_EXIST = 801003;
    private static final int CODE_INVALID_PASSWORD = 801004;
    private static final int CODE_USER_EXIST = 898001;
    private static final int CODE_NOT_LOGGED_IN = 871300;
    private static final int CODE_INVALID_PARAMETERS = 871301;
    private static final int CODE_NOT_INITIALIZED = 871308;

    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<String, UserInfo> users = new HashMap<>();
    private static final Map<String, Set<String>> blacklists = new HashMap<>();
    private static final List<Conversation> conversations = new ArrayList<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Context appContext;
    private static UserInfo myInfo;

    private static final java.util.List<Object> eventReceivers = new java.util.ArrayList<>();

    /**
     * msgRoaming is ignored in this stub, unlike JMessage, where it decides whether earlier
     * messages are synced to this device; here register and login only need the stored context.
     */
    public static void init(Context context, boolean msgRoaming) {
        appContext = context.getApplicationContext();
    }

    /** Keeps the receiver; this in-memory cloud has no other clients, so no message event reaches it. */
    public static synchronized void registerEventReceiver(Object receiver) {
        eventReceivers.add(receiver);
    }

    /**
     * Does nothing in this stub, unlike JMessage, where it turns on the SDK's debug logging.
     */
    public static void setDebugMode(boolean enable) {
    }

    public static void setNotificationFlag(int flag) {
    }

    public static synchronized void register(String userName, String password, RegisterOptionalUserInfo optionalUserInfo, BasicCallback callback) {
        if (appContext == null) {
            answer(callback, CODE_NOT_INITIALIZED, "sdk not initialized");
        } else if (users.containsKey(userName)) {
            answer(callback, CODE_USER_EXIST, "user exist");
        } else {
            passwords.put(userName, password);
            users.put(userName, new UserInfo(users.size() + 1, userName,
                    optionalUserInfo == null ? null : optionalUserInfo.getNickname()));
            answer(callback, CODE_SUCCESS, "Success");
        }
    }

    public static synchronized void login(String userName, String password, BasicCallback callback) {
        if (appContext == null) {
            answer(callback, CODE_NOT_INITIALIZED, "sdk not initialized");
        } else if (!users.containsKey(userName)) {
            answer(callback, CODE_USER_NOT_EXIST, "user not exist");
        } else if (!passwords.get(userName).equals(password)) {
            answer(callback, CODE_INVALID_PASSWORD, "invalid password");
        } else {
            myInfo = users.get(userName);
            answer(callback, CODE_SUCCESS, "Success");
        }
    }

    public static synchronized void logout() {
        myInfo = null;
    }

    public static synchronized UserInfo getMyInfo() {
        return myInfo;
    }

    public static synchronized int getAllUnReadMsgCount() {
        int count = 0;
        if (myInfo != null) {
            for (Conversation conversation : conversations) {
                count += conversation.getUnReadMsgCnt();
            }
        }
        return count;
    }

    public static synchronized void updateUserAvatar(File avatar, BasicCallback callback) {
        if (myInfo == null) {
            answer(callback, CODE_NOT_LOGGED_IN, "user not login");
        } else if (avatar == null || !avatar.exists()) {
            answer(callback, CODE_INVALID_PARAMETERS, "avatar file not exist");
        } else {
            myInfo.setAvatarFile(avatar);
            answer(callback, CODE_SUCCESS, "Success");
        }
    }

    public static synchronized void getBlacklist(GetBlacklistCallback callback) {
        if (myInfo == null) {
            answer(callback, CODE_NOT_LOGGED_IN, "user not login");
            return;
        }
        List<UserInfo> result = new ArrayList<>();
        for (String name : blacklist()) {
            UserInfo user = users.get(name);
            result.add(user != null ? user : new UserInfo(0, name, null));
        }
        answer(callback, CODE_SUCCESS, "Success", result);
    }

    public static synchronized void addUsersToBlacklist(List<String> usernames, BasicCallback callback) {
        if (myInfo == null) {
            answer(callback, CODE_NOT_LOGGED_IN, "user not login");
        } else {
            blacklist().addAll(usernames);
            answer(callback, CODE_SUCCESS, "Success");
        }
    }

    public static synchronized void delUsersFromBlacklist(List<String> usernames, BasicCallback callback) {
        if (myInfo == null) {
            answer(callback, CODE_NOT_LOGGED_IN, "user not login");
        } else {
            blacklist().removeAll(usernames);
            answer(callback, CODE_SUCCESS, "Success");
        }
    }

    private static Set<String> blacklist() {
        Set<String> list = blacklists.get(myInfo.getUserName());
        if (list == null) {
            list = new LinkedHashSet<>();
            blacklists.put(myInfo.getUserName(), list);
        }
        return list;
    }

    /**
     * Answers at once from memory: a callback that does not ask for the UI thread runs inside the
     * calling method while the class lock is still held, whereas JMessage answers after a server
     * round trip.
     */
    private static void answer(final BasicCallback callback, final int code, final String message, final Object... result) {
        if (callback == null) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                callback.gotResult(code, message, result);
            }
        };
        if (callback.isRunInUIThread()) {
            mainHandler.post(task);
        } else {
            task.run();
        }
    }
}
