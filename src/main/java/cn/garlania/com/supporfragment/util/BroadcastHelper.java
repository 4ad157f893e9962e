/*
 * Each getInstance call builds a new helper around the EventBus that
 * EventBusActivityScope.getDefault returns for the context. send then posts the event object to
 * that bus, where its subscribers receive it.
 */
package cn.garlania.com.supporfragment.util;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

import cn.garlania.com.supporfragment.eventbus.EventBusActivityScope;

/** Sends an event on the bus of the given screen. */
public class BroadcastHelper {

    private final EventBus bus;

    private BroadcastHelper(EventBus bus) {
        this.bus = bus;
    }

    public static BroadcastHelper getInstance(Context context) {
        return new BroadcastHelper(EventBusActivityScope.getDefault(context));
    }

    public void send(Object event) {
        bus.post(event);
    }
}
