// Stand-in for Easemob's EMClient (the served client's core is native code that doesn't load on the JVM, and its
// cloud can't be had): the entry to a chat cloud kept in memory and shared within the process, so that what one
// signed-in user sends is in the other's conversations once that one signs in. Callbacks answer on the main thread.
package com.hyphenate.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static final EMClient instance = new EMClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final EMChatManager chatManager = new EMChatManager();
    private final EMContactManager contactManager = new EMContactManager();
    private final EMUserInfoManager userInfoManager = new EMUserInfoManager();
    private final EMTranslationManager translationManager = new EMTranslationManager();
    private Context context;
    private EMOptions options = new EMOptions();
    private String currentUser;
    private String pushToken;

    public static EMClient getInstance() {
        return instance;
    }

    public void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext();
        this.options = options == null ? new EMOptions() : options;
    }

    /** Any account may sign in: the app's backend keeps the accounts, this cloud only the chat. */
    public void login(String username, String password, EMCallBack callback) {
        if (context == null) {
            answer(() -> callback.onError(1, "sdk not initialized"));
        } else if (username == null || username.isEmpty()) {
            answer(() -> callback.onError(com.hyphenate.EMError.INVALID_PARAM, "username is empty"));
        } else {
            currentUser = username;
            answer(callback::onSuccess);
        }
    }

    public int logout(boolean unbindToken) {
        currentUser = null;
        return 0;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMUserInfoManager userInfoManager() {
        return userInfoManager;
    }

    public EMTranslationManager translationManager() {
        return translationManager;
    }

    public EMOptions getOptions() {
        return options;
    }

    public Context getContext() {
        return context;
    }

    /** No push service here: the token is only kept. */
    public void sendHMSPushTokenToServer(String token) {
        pushToken = token;
    }

    static void answer(Runnable callback) {
        mainHandler.post(callback);
    }
}
