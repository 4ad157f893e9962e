package com.telnenix.master;

import com.bumptech.glide.request.target.ViewTarget;

import java.lang.reflect.Field;

/**
 * Robolectric builds this in place of App (its Test + name rule). On a device App.onCreate runs once per process; under
 * Robolectric it runs once per test in the same JVM, so Glide's one-time view tag set there is cleared first, and so
 * are the fast-tap guards' last tap times, which a new process starts without, and Butter Knife's debounce flag, whose
 * re-enabling post a test's end can drop from the main looper.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        try {
            for (String name : new String[] {"tagId", "isTagUsedAtLeastOnce"}) {
                Field f = ViewTarget.class.getDeclaredField(name);
                f.setAccessible(true);
                f.set(null, name.equals("tagId") ? (Object) 0 : false);
            }
            for (Class<?> guard : new Class<?>[] {com.telnenix.master.utils.ClickUtils.class, com.telnenix.master.utils.ClickUtil.class}) {
                Field f = guard.getDeclaredField("lastClickTime");
                f.setAccessible(true);
                f.set(null, 0L);
            }
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
