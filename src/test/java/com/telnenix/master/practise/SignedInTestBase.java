package com.telnenix.master.practise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.telnenix.master.App;
import com.telnenix.master.AppTestBase;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.PrefsUtil;

import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import server.Store;

/** Agrees as on the splash screen and signs a user in the way LoginActivity.onSuccess leaves the session: user id and token in the preferences. */
public abstract class SignedInTestBase extends AppTestBase {

    protected static Map<String, Object> signIn(String mobile) {
        Map<String, Object> u = addUser(mobile, "secret123");
        Context c = RuntimeEnvironment.getApplication();
        // The consent given on the splash screen unlocks the SDK and network set-up.
        PrefsUtil.put(c, AppConstants.agree, true);
        App.initSdk();
        App.initConfig();
        App.initServices();
        PrefsUtil.put(c, AppConstants.userId, u.get("user_id") + "");
        PrefsUtil.put(c, AppConstants.nickname, u.get("nickname") + "");
        PrefsUtil.put(c, AppConstants.token, server.store.newToken(Store.i(u.get("user_id"))));
        return u;
    }

    /** Builds the activity the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Gives a list the room a phone screen would (the generated layouts share the height among every view). */
    protected static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 320, 480);
    }

    /** Taps the view with the id that reacts to taps anywhere in the activity's window (popups included). */
    protected static void tapInWindow(Activity a, int id) {
        View hit = find(a.getWindow().getDecorView(), id);
        if (hit == null) throw new AssertionError("nothing to tap with id " + a.getResources().getResourceEntryName(id));
        hit.performClick();
    }

    private static View find(View v, int id) {
        View hit = v.getId() == id && v.hasOnClickListeners() ? v : null;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View h = find(((android.view.ViewGroup) v).getChildAt(i), id);
                if (h != null) hit = h;
            }
        }
        return hit;
    }
}
