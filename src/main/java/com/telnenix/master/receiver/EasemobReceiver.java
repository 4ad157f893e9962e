/*
 * Handles Hyphenate push notifications by reading the "type" field from each message's JSON
 * extras. On arrival, type 1 restarts the app at MainActivity on a fresh task and shows the logout
 * popup once that activity resumes. Types 2, 3, 8 and 13 post NEW_MESSAGE through EventNotifier.
 * On a tap, the extras and type go to App.instance.openByType, but only while the app is in the
 * foreground.
 */
package com.telnenix.master.receiver;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.garlania.com.jimlib.takevideo.util.LogUtil;
import cn.garlania.com.supporfragment.event.EventNotifier;

import com.hyphenate.notification.EMNotificationMessage;
import com.hyphenate.notification.core.EMNotificationIntentReceiver;
import com.telnenix.master.App;
import com.telnenix.master.activity.MainActivity;
import com.telnenix.master.popwondow.ExitLoginPopWindow;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.interfaceIml.ActivityHost;
import com.telnenix.master.utils.AppUtils;
import com.lxj.xpopup.XPopup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 环信 通知接收
 */
public class EasemobReceiver extends EMNotificationIntentReceiver {

    /**
     * Cast from App.lifecycleCallbacks on every arrival; onNotificationClick never reads it.
     */
    private ActivityHost accountSession;

    /**
     * Registers a one-shot callback that waits for the next resumed MainActivity. It is registered
     * before startActivity so that the new activity's resume cannot be missed.
     */
    private void showExitLoginOnMainResume(final Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                if (!(activity instanceof MainActivity)) {
                    return;
                }
                // Unregistering before showing the popup keeps it to one appearance; without this,
                // every later MainActivity resume would open another popup.
                application.unregisterActivityLifecycleCallbacks(this);
                //弹窗提示
                ExitLoginPopWindow exitLoginPopWindow = new ExitLoginPopWindow(activity);
                //显示
                new XPopup.Builder(activity).dismissOnTouchOutside(false).dismissOnBackPressed(false).moveUpToKeyboard(false)
                        .asCustom(exitLoginPopWindow).toggle();
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private void handleMessage(Context context, EMNotificationMessage message) {
        accountSession= (ActivityHost) App.lifecycleCallbacks;
        String extras = message.getExtras();
        try {
            // Null or malformed extras make this constructor throw, and the catch below only
            // prints the trace, so the message is dropped.
            JSONObject jsonObject = new JSONObject(extras);
            //1，踢下线
            int type = jsonObject.optInt("type");
            LogUtil.d("receiver","s环信推送收到的type====>"+type);
            // optInt yields 0 when "type" is missing or not numeric, which matches no case, so
            // such messages do nothing.
            switch (type) {
                case 1:
                    // Acts only while the session reports an active activity, which then serves as
                    // the Intent's context.
                    if (accountSession.isActive()) {
                        Intent intent = new Intent(accountSession.getActivity(), MainActivity.class);
                        intent.putExtra("onClick", false);
                        // CLEAR_TASK together with NEW_TASK wipes the existing back stack, so
                        // MainActivity becomes the only screen under the popup.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The popup is shown on the new MainActivity once it resumes.
                        showExitLoginOnMainResume((Application) context.getApplicationContext());
                        context.startActivity(intent);
                    }
                    break;
                case 8:
                    if (accountSession.isActive()) {
                        EventNotifier.getInstance(accountSession.getActivity()).post(AppConstants.NEW_MESSAGE);
                    }
                    break;

                // Types 3, 2 and 13 do exactly what type 8 does.
                case 3:
                case 2:
                case 13:
                    if (accountSession.isActive()) {
                        EventNotifier.getInstance(accountSession.getActivity()).post(AppConstants.NEW_MESSAGE);
                    }
                    break;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onNotifyMessageArrived(Context context, EMNotificationMessage message) {
        handleMessage(context, message);

    }

    @Override
    public void onNotificationClick(Context context, EMNotificationMessage message) {
        // If the app is not in the foreground, the tap is ignored here.
        if (AppUtils.isAppForeground(context, "com.telnenix.master")) {
            //是否在前台
            Log.e("EasemobReceiver", "onReceive: App活跃状态");
            //活跃状态
            String extras = message.getExtras();
            // Empty extras and the literal "{}" carry no type, so they are skipped. Otherwise
            // openByType gets both the raw string and the parsed type, which is 0 when absent.
            if (!TextUtils.isEmpty(extras) && !extras.equals("{}")) {
                try {
                    JSONObject jsonObject = new JSONObject(extras);
                    int type = jsonObject.optInt("type");
                    App.instance.openByType(context, extras, type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
