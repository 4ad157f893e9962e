/*
 * Hands back the EventBus that EventBusActivityScope.getDefault gives for a context; nothing is
 * cached here.
 */
package cn.garlania.com.supporfragment.eventbus;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

public class EventBusManager {

    public static EventBus getInstance(Context context) {
        return EventBusActivityScope.getDefault(context);
    }
}
