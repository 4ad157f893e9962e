package com.telnenix.master.social;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telnenix.master.App;
import com.telnenix.master.AppTestBase;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.PrefsUtil;
import com.telnenix.master.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;

import java.util.Map;

import org.robolectric.RuntimeEnvironment;

/** Signs a stored user in the way the consent popup and LoginActivity.onSuccess leave the app, and finds views by their text. */
public abstract class SocialTestBase extends AppTestBase {


    protected static void login(Map<String, Object> user) {
        Context c = RuntimeEnvironment.getApplication();
        PrefsUtil.put(c, AppConstants.agree, true);
        App.initSdk();
        App.initConfig();
        App.initServices();
        PrefsUtil.put(c, AppConstants.userId, user.get("user_id") + "");
        PrefsUtil.put(c, AppConstants.nickname, user.get("nickname") + "");
        PrefsUtil.put(c, AppConstants.avatar, "");
        PrefsUtil.put(c, AppConstants.token, server.store.newToken((Integer) user.get("user_id")));
        PrefsUtil.put(c, AppConstants.secret, "");
        PrefsUtil.put(c, AppConstants.admin, user.get("is_admin") + "");
    }

    /** Signs the user in and opens the main screen at the given tab, as a person who logged in earlier starts the app. */
    protected static com.telnenix.master.activity.MainActivity tab(Map<String, Object> user, int tabId) throws InterruptedException {
        login(user);
        PrefsUtil.put(RuntimeEnvironment.getApplication(), AppConstants.targetMajorId, "1");
        PrefsUtil.put(RuntimeEnvironment.getApplication(), AppConstants.loginClear, true);
        com.telnenix.master.activity.MainActivity main = launch(com.telnenix.master.activity.MainActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), com.telnenix.master.activity.MainActivity.class).putExtra("onClick", false));
        run(500);
        main.findViewById(tabId).performClick();
        return main;
    }

    /** The first visible TextView under root whose text is exactly the given one. */
    protected static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The items the screen's lists hold, as JSON, read from their adapters. */
    protected static String listed(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof androidx.recyclerview.widget.RecyclerView
                && ((androidx.recyclerview.widget.RecyclerView) v).getAdapter() instanceof HeaderFooterAdapter) {
            sb.append(new Gson().toJson(((HeaderFooterAdapter) ((androidx.recyclerview.widget.RecyclerView) v).getAdapter()).getItems()));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(listed(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** Taps the nearest view around the given text that listens for taps (the text itself, its row, or the row's tap area). */
    protected static void tap(View root, String text) {
        View v = find(root, text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View && !(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        if (!v.hasOnClickListeners()) v = listener(v);
        v.performClick();
    }

    private static View listener(View v) {
        if (v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View l = listener(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }
}
