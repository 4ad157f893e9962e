package com.telnenix.master.shop;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.telnenix.master.R;
import com.telnenix.master.activity.CourseSubjectActivity;
import com.telnenix.master.activity.MainActivity;
import com.telnenix.master.social.SocialTestBase;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.PrefsUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The shop tab's labels filter the goods and its sort toggles order them, as the stand-in computes. */
@Config(qualifiers = "w360dp-h780dp")
public class ShopBrowseTest extends SocialTestBase {

    /** Taps a view the user sees: shown and with size. */
    static void press(View v) {
        assertTrue(v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        v.performClick();
    }

    /** Taps the visible text, or the row or button around it that listens for taps. */
    static void press(View root, String text) {
        View v = find(root, text);
        assertTrue(text, v != null);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        press(v);
    }

    static boolean before(String shown, String... names) {
        for (int i = 1; i < names.length; i++) {
            if (shown.indexOf(names[i - 1]) < 0 || shown.indexOf(names[i - 1]) > shown.indexOf(names[i])) return false;
        }
        return true;
    }

    static MainActivity shopTab(String mobile) throws InterruptedException {
        login(addUser(mobile, "pw123456"));
        PrefsUtil.put(RuntimeEnvironment.getApplication(), AppConstants.targetMajorId, "1");
        PrefsUtil.put(RuntimeEnvironment.getApplication(), AppConstants.loginClear, true);
        MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("onClick", false));
        run(500);
        main.findViewById(R.id.home_tab4_nav).performClick(); // the shop tab of the tab bar

        return main;
    }

    @Test
    public void labelSwitchedAndPriceSortedBothWays() throws Exception {
        MainActivity main = shopTab("13900000141");
        View root = main.getWindow().getDecorView();
        assertTrue(runUntil(8000, () -> text(root).contains("政治核心考点手册")));
        assertTrue(text(root).contains("全部"));

        // Price ascending, then descending, over all labels (the catalogue order is 39.80, 19.90, 25.00).
        press(root, "价格");
        assertTrue(runUntil(5000, () -> before(text(root), "冲刺模拟卷（电子版）", "史纲时间轴挂图", "政治核心考点手册")));
        press(root, "价格");
        assertTrue(runUntil(5000, () -> before(text(root), "政治核心考点手册", "史纲时间轴挂图", "冲刺模拟卷（电子版）")));

        // Label 资料 (id 2) holds the mock papers and the wall chart, not the handbook; the sort stays.
        press(root, "资料");
        assertTrue(runUntil(5000, () -> !text(root).contains("政治核心考点手册")));
        assertTrue(text(root), before(text(root), "史纲时间轴挂图", "冲刺模拟卷（电子版）"));
    }

    @Test
    public void themeButtonSwitchesTheShopToAnotherTheme() throws Exception {
        MainActivity main = shopTab("13900000142");
        View root = main.getWindow().getDecorView();
        assertTrue(runUntil(8000, () -> text(root).contains("政治核心考点手册")));
        press(root, "切换");
        CourseSubjectActivity themes = started(main, CourseSubjectActivity.class);
        View list = themes.getWindow().getDecorView();
        assertTrue(runUntil(3000, () -> find(list, "考研英语") != null));
        press(list, "考研英语");
        assertTrue(themes.isFinishing());
        assertTrue(runUntil(5000, () -> text(root).contains("英语高频词汇本")));
        String shown = text(root);
        assertTrue(shown, shown.contains("文具") && !shown.contains("政治核心考点手册"));
    }

    static <T extends android.app.Activity> T started(android.app.Activity from, Class<T> cls) {
        Intent next = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        while (next != null && !cls.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName())) {
            next = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity(); // screens started on the way (a permission request)
        }
        assertTrue(cls.getSimpleName() + " not started", next != null);
        return org.robolectric.Robolectric.buildActivity(cls, next).setup().get();
    }
}
