package com.telnenix.master.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telnenix.master.AppTestBase;
import com.telnenix.master.activity.LoginActivity;
import com.telnenix.master.activity.MainActivity;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.PrefsUtil;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.Store;

/** Jobs 2, 11, 28, 31, 37, 39: each tab of the main screen shows what the server holds once its tab is tapped. */
@Config(qualifiers = "w360dp-h780dp")
public class MainTabsTest extends AppTestBase {

    /** Robolectric keeps static state from test to test; a new process starts with Glide's view tag unused. */
    @After
    public void freshGlide() throws Exception {
        java.lang.reflect.Field used = com.bumptech.glide.request.target.ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
        used.setAccessible(true);
        used.setBoolean(null, false);
    }

    static View find(Activity a, String id) {
        return a.getWindow().getDecorView().findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    static String shown(Activity a) {
        return text(a.getWindow().getDecorView());
    }

    /** A user who logged in earlier (the values LoginActivity stores), then a start of the app. */
    static int uid;

    static void login() {
        Context app = RuntimeEnvironment.getApplication();
        Map<String, Object> u = addUser("13800000001", "secret1");
        uid = Store.i(u.get("user_id"));
        PrefsUtil.put(app, AppConstants.agree, true);
        PrefsUtil.put(app, AppConstants.userId, "" + uid);
        PrefsUtil.put(app, AppConstants.token, server.store.newToken(uid));
        PrefsUtil.put(app, AppConstants.nickname, "" + u.get("nickname"));
        PrefsUtil.put(app, AppConstants.targetMajorId, "1");
        PrefsUtil.put(app, AppConstants.loginClear, true);
        RuntimeEnvironment.getApplication().onCreate();
    }

    static MainActivity startLoggedIn() {
        login();
        return launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("onClick", false));
    }

    static MainActivity tab(int n) throws InterruptedException {
        MainActivity main = startLoggedIn();
        run(500);
        find(main, "home_tab" + n + "_nav").performClick();
        return main;
    }

    @Test
    public void questionBankShowsChaptersWithTheProgressTheServerCounts() throws Exception {
        login();
        // Two answers of the user in chapter 1 (questions 1 and 2 belong to its sub-chapter 11), one right.
        server.store.insert("answers", Store.m("user_id", uid, "question_id", 1, "scope", "bank", "is_right", 1));
        server.store.insert("answers", Store.m("user_id", uid, "question_id", 2, "scope", "bank", "is_right", 0));
        MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("onClick", false));
        assertTrue(runUntil(8000, () -> shown(main).contains("物质与意识")));
        assertTrue(shown(main), shown(main).contains("2/4"));
        assertTrue(shown(main).contains("实践与认识"));
    }

    @Test
    public void circleTabShowsBoardsAndPosts() throws Exception {
        MainActivity main = tab(2);
        assertTrue(runUntil(8000, () -> shown(main).contains("暑期复习节奏怎么安排")));
        assertTrue(shown(main).contains("经验交流"));
        assertTrue(shown(main).contains("选择题正确率提升的三个习惯"));
    }

    @Test
    public void coursesTabShowsTheThemesCategoriesAndCourses() throws Exception {
        MainActivity main = tab(3);
        assertTrue(runUntil(8000, () -> shown(main).contains("马原基础精讲")));
        assertTrue(shown(main).contains("基础精讲"));
        assertTrue(shown(main).contains("强化专题"));
    }

    @Test
    public void shopTabShowsLabelsAndGoods() throws Exception {
        MainActivity main = tab(4);
        assertTrue(runUntil(8000, () -> shown(main).contains("政治核心考点手册")));
        assertTrue(shown(main).contains("39.80"));
        assertTrue(shown(main).contains("图书"));
    }

    @Test
    public void meTabShowsTheLoggedInUser() throws Exception {
        MainActivity main = tab(5);
        assertTrue(runUntil(5000, () -> find(main, "username").isShown()));
        assertEquals("用户0001", ((TextView) find(main, "username")).getText().toString());
        assertTrue(!find(main, "logintxt").isShown());
    }

    @Test
    public void coursesTabAsksForLoginWhenLoggedOut() throws Exception {
        RuntimeEnvironment.getApplication().onCreate();
        MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("onClick", false));
        run(500);
        find(main, "home_tab3_nav").performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(find(main, "home_tab1_nav").isSelected());
    }
}
