/*
 * Looks up the EventBus from EventBusActivityScope.getDefault for a context on each call and keeps
 * no state.
 */
package cn.garlania.com.supporfragment.eventbus;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtil {

    public static EventBus getInstance(Context context) {
        return EventBusActivityScope.getDefault(context);
    }
}
