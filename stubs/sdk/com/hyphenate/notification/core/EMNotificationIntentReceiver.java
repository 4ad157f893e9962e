// Stand-in for Easemob's EMNotificationIntentReceiver: hands a delivered notification (extras "event_type": 0 arrived,
// 1 clicked; "message": the EMNotificationMessage) to the subclass.
package com.hyphenate.notification.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hyphenate.notification.EMNotificationMessage;

public class EMNotificationIntentReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            return;
        }
        EMNotificationMessage message = extras.getParcelable("message");
        int eventType = extras.getInt("event_type");
        if (eventType == 0) {
            onNotifyMessageArrived(context, message);
        } else if (eventType == 1) {
            onNotificationClick(context, message);
        }
    }

    public void onNotifyMessageArrived(Context context, EMNotificationMessage message) {
    }

    public void onNotificationClick(Context context, EMNotificationMessage message) {
    }
}
