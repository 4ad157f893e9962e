/*
 * Another way to reach the one app-wide scope bus; the context is ignored there.
 */
package cn.garlania.com.supporfragment.event;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

import cn.garlania.com.supporfragment.eventbus.EventBusActivityScope;

public class EventBusScope {

    public static EventBus with(Context context) {
        return EventBusActivityScope.getDefault(context);
    }
}
