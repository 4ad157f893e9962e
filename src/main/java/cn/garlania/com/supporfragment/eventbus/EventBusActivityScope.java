package cn.garlania.com.supporfragment.eventbus;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

/**
 * The bus that screens reach through their activity. Events also cross activities (a list editor
 * tells the home screen to reload), so every activity gets the app's one bus.
 */
public class EventBusActivityScope {

    public static EventBus getDefault(Context context) {
        return EventBus.getDefault();
    }
}
