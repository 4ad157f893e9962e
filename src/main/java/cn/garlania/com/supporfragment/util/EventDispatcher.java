/*
 * A fresh dispatcher is built on every getInstance call, wrapping the EventBus that
 * EventBusActivityScope.getDefault gives for the context. send hands each event to that bus's
 * post.
 */
package cn.garlania.com.supporfragment.util;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

import cn.garlania.com.supporfragment.eventbus.EventBusActivityScope;

/** Sends an event on the bus of the given screen. */
public class EventDispatcher {

    private final EventBus bus;

    private EventDispatcher(EventBus bus) {
        this.bus = bus;
    }

    public static EventDispatcher getInstance(Context context) {
        return new EventDispatcher(EventBusActivityScope.getDefault(context));
    }

    public void send(Object event) {
        bus.post(event);
    }
}
