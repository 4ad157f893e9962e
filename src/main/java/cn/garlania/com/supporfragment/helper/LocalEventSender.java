/*
 * Wraps the bus that EventBusActivityScope.getDefault returns for a context, so callers can post
 * events through a small object.
 */
package cn.garlania.com.supporfragment.helper;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

import cn.garlania.com.supporfragment.eventbus.EventBusActivityScope;

/** Sends an event on the bus of the given screen. */
public class LocalEventSender {

    private final EventBus bus;

    private LocalEventSender(EventBus bus) {
        this.bus = bus;
    }

    /**
     * Builds a new sender on every call; the bus is looked up once here and kept in a final field
     * for all later sends.
     */
    public static LocalEventSender getInstance(Context context) {
        return new LocalEventSender(EventBusActivityScope.getDefault(context));
    }

    public void send(Object event) {
        bus.post(event);
    }
}
