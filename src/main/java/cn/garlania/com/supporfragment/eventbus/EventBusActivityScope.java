package cn.garlania.com.supporfragment.eventbus;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

/**
 * The bus that screens reach through their activity. Events also cross activities (a list editor
 * tells the home screen to reload), so every activity gets one shared bus, apart from EventBus.getDefault()
 * (a screen may register on both).
 */
public class EventBusActivityScope {
    private static final EventBus BUS = new EventBus();

    public static EventBus getDefault(Context context) {
        return BUS;
    }
}
