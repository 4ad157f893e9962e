/*
 * Delegates to EventBusActivityScope, which returns one bus regardless of context.
 */
package cn.garlania.com.supporfragment.eventbus;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

public class ActivityEventBus {

    public static EventBus getDefault(Context context) {
        return EventBusActivityScope.getDefault(context);
    }
}
