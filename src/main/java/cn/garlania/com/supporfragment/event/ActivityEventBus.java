/*
 * Returns the single bus shared by all activities; the context does not select it.
 */
package cn.garlania.com.supporfragment.event;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

import cn.garlania.com.supporfragment.eventbus.EventBusActivityScope;

public class ActivityEventBus {

    public static EventBus getDefault(Context context) {
        return EventBusActivityScope.getDefault(context);
    }
}
