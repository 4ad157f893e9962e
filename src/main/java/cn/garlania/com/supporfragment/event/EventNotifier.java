/*
 * Returns EventBusActivityScope's shared bus, which is the same for every context and is not
 * EventBus.getDefault().
 */
package cn.garlania.com.supporfragment.event;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

import cn.garlania.com.supporfragment.eventbus.EventBusActivityScope;

public class EventNotifier {

    public static EventBus getInstance(Context context) {
        return EventBusActivityScope.getDefault(context);
    }
}
