/*
 * Drives the app's course and order screens as a user would and checks the results against the
 * in-memory server store. The static view, shownWithId, shown, row, labelled, ofClass, tap,
 * shareFromSheet and pick helpers find and tap views by walking the window's view tree; other
 * course tests import them. The tests go from the course tab, the "me" tab, the learning centre
 * hosted on a bare screen, detail pages, pay pages and an address form, through each screen
 * started on the way. The static uid holds the signed-in user's id so that lambdas and store
 * lookups can use it.
 */
package com.telnenix.master.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnenix.master.R;
import com.telnenix.master.activity.CourseSubjectActivity;
import com.telnenix.master.activity.MainActivity;
import com.telnenix.master.practise.SignedInTestBase;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.PrefsUtil;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.Store;

/** Courses and orders, driven by taps from the course tab and the "me" tab. */
@Config(qualifiers = "w360dp-h780dp")
public class CoursesTest extends SignedInTestBase {


    /**
     * Static because tab() is static and sets it. Every test that reads uid sets it first, through
     * tab() or directly.
     */
    private static int uid;

    /** A signed-in user starting the app at the main screen, then tapping tab n. */
    private static MainActivity tab(int n) throws InterruptedException {
        // tab() always signs in the same number, so tests that need another user repeat these
        // steps themselves.
        Map<String, Object> u = signIn("13800001601");
        uid = Store.i(u.get("user_id"));
        Context app = RuntimeEnvironment.getApplication();
        // The preferences are written before MainActivity is launched, so they are already in
        // place when it starts.
        PrefsUtil.put(app, AppConstants.targetMajorId, "1");
        PrefsUtil.put(app, AppConstants.loginClear, true);
        MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class).putExtra("onClick", false));
        run(500);
        // Clicked without tap()'s visibility and size check. The run(500) before it gives the main
        // screen time to build its bottom tabs.
        view(main, "home_tab" + n + "_nav").performClick();
        return main;
    }

    /** The shown view with the id (a hidden page may hold another). */
    static View view(Activity a, String id) {
        // The id is looked up by its resource name, so callers can use names such as "r3" without
        // the R class.
        return shownWithId(a.getWindow().getDecorView(), a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    /**
     * Depth-first, returning the first match. A view that is not VISIBLE is skipped with its whole
     * subtree, so a hidden page's view with the same id is never returned.
     */
    static View shownWithId(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = shownWithId(((ViewGroup) v).getChildAt(i), id);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    static String shown(Activity a) {
        return text(a.getWindow().getDecorView());
    }

    /** The visible, laid-out view with the id whose subtree shows the text. */
    static View row(View v, int id, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        // The match needs both the id and the text anywhere in the view's subtree. The outer match
        // is returned before any inner view with the same id.
        if (v.getId() == id && text(v).contains(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = row(((ViewGroup) v).getChildAt(i), id, text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** The learning centre (CourseLearnCenterFragment) as a screen of its own, loading afresh. */
    private static androidx.fragment.app.FragmentActivity learningCentre() {
        // A plain FragmentActivity, brought through its lifecycle by setup(), hosts the fragment.
        androidx.fragment.app.FragmentActivity host = org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        // commitNow attaches the fragment before returning, so the caller can start waiting on its
        // views at once. Each call builds a new host, so the centre loads its data again.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, com.telnenix.master.fragment.CourseLearnCenterFragment.newInstance()).commitNow();
        return host;
    }

    /** Taps a view a user can see: visible and with size. */
    static void tap(View v) {
        // A null view fails this assertion with a message instead of throwing a
        // NullPointerException.
        assertTrue("not tappable: " + v, v != null && v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        v.performClick();
    }

    @Test
    public void coursesByThemeShowTheirKindAndTheThemeIsSwitched() throws Exception {
        // Tab 3 is the course tab.
        MainActivity main = tab(3);
        assertTrue(runUntil(8000, () -> shown(main).contains("马原基础精讲")));
        // Extra time after the first course appears, so the other cards have loaded before they
        // are searched.
        run(1500);

        View live = row(main.getWindow().getDecorView(), R.id.cardviewid, "马原基础精讲");
        // The live course's card shows its live-status label, while the recorded course's card
        // hides it.
        assertEquals("直播中", ((TextView) live.findViewById(R.id.livestatus)).getText().toString());
        View recorded = row(main.getWindow().getDecorView(), R.id.cardviewid, "史纲主线梳理");
        assertFalse(recorded.findViewById(R.id.livestatus).isShown());

        // joinclass opens a popup with the class contact. closeimg closes it again so the title
        // can be tapped.
        tap(live.findViewById(R.id.joinclass));
        assertTrue(runUntil(3000, () -> shown(main).contains("微信号：kaoyan_lin")));
        tap(view(main, "closeimg"));
        run(500);

        tap(view(main, "title"));
        CourseSubjectActivity picker = next(main, CourseSubjectActivity.class);
        assertTrue(runUntil(5000, () -> row(picker.getWindow().getDecorView(), R.id.tv_content, "考研英语") != null));
        // The row's parent is tapped, not the text view, so the pick goes through the list item.
        tap((View) row(picker.getWindow().getDecorView(), R.id.tv_content, "考研英语").getParent());
        assertTrue(runUntil(5000, picker::isFinishing));
        // Picking the subject finishes the picker and stores "2" as the user's course theme. The
        // main screen then reloads with that subject's courses.
        assertEquals("2", server.store.user(uid).get("course_theme"));
        assertTrue(runUntil(8000, () -> shown(main).contains("核心词汇三十天")));
        assertTrue(shown(main).contains("考研英语"));
    }

    /**
     * Collects every view of the class in depth-first order, a parent before its children. Hidden
     * views are included.
     */
    public static void ofClass(View v, Class<?> c, java.util.List<View> out) {
        if (c.isInstance(v)) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) ofClass(((ViewGroup) v).getChildAt(i), c, out);
    }

    /** The shown view whose text is exactly the given one. */
    static View labelled(View v, String label) {
        if (v.getVisibility() != View.VISIBLE) return null;
        // The text has to equal the label exactly, so a longer title that merely contains it does
        // not match.
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = labelled(((ViewGroup) v).getChildAt(i), label);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** Taps the unlock sheet's 分享解锁 with the share app there, until the stand-in has stored the share. */
    static void shareFromSheet(Activity a) throws InterruptedException {
        // The static flag stays set only for this tap, and finally resets it even if the wait
        // fails, so later tests see the default again.
        com.umeng.socialize.ShareAction.installed = true;
        try {
            tap(view(a, "fenxiang_line"));
            // Waits for exactly one share row, so it works only when no share has been stored
            // before in the test.
            assertTrue(runUntil(5000, () -> server.store.table("shares").size() == 1));
        } finally {
            com.umeng.socialize.ShareAction.installed = false;
        }
    }

    @Test
    public void freeCourseUnlockedByShareAndPaidCourseOffersBuying() throws Exception {
        MainActivity main = tab(3);
        assertTrue(runUntil(8000, () -> shown(main).contains("强化专题")));
        // The 强化专题 label switches the course list to that category.
        tap(labelled(main.getWindow().getDecorView(), "强化专题"));
        assertTrue(runUntil(8000, () -> row(main.getWindow().getDecorView(), R.id.cardviewid, "复习规划公开课") != null));
        View card = row(main.getWindow().getDecorView(), R.id.cardviewid, "复习规划公开课");
        // The learn button stays hidden until the free course is unlocked.
        assertFalse(card.findViewById(R.id.livelearn).isShown());
        tap(card);
        assertTrue(runUntil(5000, () -> view(main, "fenxiang_line") != null));
        shareFromSheet(main);
        // The stored share carries activity id 4, the same as the claim from the detail in
        // CourseBuyTest.
        assertEquals(4, Store.i(server.store.table("shares").get(0).get("activity_id")));
        // The card's learn button appears once the share has unlocked the course.
        assertTrue(runUntil(5000, () -> card.findViewById(R.id.livelearn).isShown()));
        tap(card.findViewById(R.id.livelearn));
        Activity detail = next(main, com.telnenix.master.activity.CourseDetailActivity.class);
        assertTrue(runUntil(5000, () -> shown(detail).contains("全年复习规划")));

        // A paid course's card offers its purchase; the order it leads to stays unpaid and the course locked.
        View paid = row(main.getWindow().getDecorView(), R.id.cardviewid, "马原强化专题");
        tap(paid);
        // A paid course's card opens a sheet offering to buy it (shangpin_line) instead of a
        // share.
        assertTrue(runUntil(5000, () -> view(main, "shangpin_line") != null && shown(main).contains("购买《马原强化专题》后解锁全部课时。")));
        tap(view(main, "shangpin_line"));
        com.telnenix.master.activity.purchase.GoodsHomeActivity goods = next(main, com.telnenix.master.activity.purchase.GoodsHomeActivity.class);
        assertTrue(runUntil(5000, () -> shown(goods).contains("马原强化专题") && shown(goods).contains("79.00")));
        // The pay page is built by hand, using the goods id the goods page was opened with.
        // goods_info is a JSON array holding that one id.
        Intent pay = new Intent(RuntimeEnvironment.getApplication(), com.telnenix.master.activity.purchase.activity.PayGoodsNewActivity.class)
                .putExtra("goods_info", "[{\"goods_id\":\"" + goods.getIntent().getStringExtra("goods_id") + "\"}]").putExtra("total_amount", "79.00")
                .putExtra("user_address_id", "").putExtra("message", "");
        Activity payPage = launch(com.telnenix.master.activity.purchase.activity.PayGoodsNewActivity.class, pay);
        tap(view(payPage, "r3"));
        String goodsId = goods.getIntent().getStringExtra("goods_id");
        assertTrue(runUntil(5000, () -> Store.find(server.store.table("orders"), o -> Store.i(o.get("user_id")) == uid && goodsId.equals(o.get("obj_id"))) != null));
        Map<String, Object> order = Store.find(server.store.table("orders"), o -> Store.i(o.get("user_id")) == uid && goodsId.equals(o.get("obj_id")));
        assertEquals("unpaid", order.get("status"));
        assertEquals("79.00", order.get("total_amount"));
        payAnswered(payPage);
        // The unpaid order leaves the course locked, so the learn button on its card is still
        // hidden.
        assertFalse(paid.findViewById(R.id.livelearn).isShown());
    }

    @Test
    public void recordedCourseDetailShowsItsIntroductionAndLessonsAndThePreviewStops() throws Exception {
        signIn("13800001602");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.telnenix.master.activity.CourseDetailActivity.class).putExtra("id", "2");
        Activity detail = launch(com.telnenix.master.activity.CourseDetailActivity.class, intent);
        androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) view(detail, "viewpager");
        // The pager is ready once its adapter holds four pages. Page 1 is the introduction.
        assertTrue(runUntil(5000, () -> pager.getAdapter().getCount() == 4));
        assertEquals("课程介绍", pager.getAdapter().getPageTitle(1));
        java.util.List<View> tabs = new java.util.ArrayList<>();
        ofClass(view(detail, "magic_indicator"), cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.titles.ClipPagerTitleView.class, tabs);
        tap(tabs.get(1));
        run(500);
        assertEquals(1, pager.getCurrentItem());
        // The introduction tab shows the web view.
        assertTrue(view(detail, "webview").isShown());
        tap(tabs.get(0));
        run(500);
        // Back on the catalogue tab, the wait is for the chapter group row before it is tapped to
        // expand.
        assertTrue(runUntil(3000, () -> row(detail.getWindow().getDecorView(), R.id.groupview, "第一讲 时间线") != null));
        tap(row(detail.getWindow().getDecorView(), R.id.groupview, "第一讲 时间线"));
        run(1000);
        android.widget.ListView lessons = (android.widget.ListView) view(detail, "childListview");
        // The lesson row has to be shown and have height, which proves the group expanded.
        View lesson = row(lessons, R.id.questionchildtitle, "第一讲 时间线");
        assertTrue(lesson.isShown() && lesson.getHeight() > 0);
        // Clicks the first row of the lesson list (position 0) as the list itself would.
        lessons.performItemClick(lessons.getChildAt(0), 0, 0);
        Activity player = next(detail, com.telnenix.master.activity.CommentListActivity.class);
        assertTrue(runUntil(5000, () -> view(player, "llay_buy_course") != null));
        String left = ((TextView) view(player, "tv_free_play")).getText().toString();
        // The free preview counter may already have dropped by one second by the time it is read,
        // so either 60 or 59 is accepted.
        assertTrue(left, left.matches("(60|59)秒"));
        // Advances the main looper's clock by 61 seconds, just past the preview time, without
        // waiting in real time.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(view(player, "rl_pay_view").isShown());
        assertFalse(((com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView) view(player, "aliplayer")).isPlaying());
    }

    @Test
    public void learningCentreAndSearchListCoursesAndTheExamTypeIsSwitched() throws Exception {
        MainActivity main = tab(3);
        // The claim and the lesson view are stored after the tab opens but before the learning
        // centre is opened, so the centre reads them when it loads.
        server.store.insert("course_claims", Store.m("user_id", uid, "course_id", "1", "created_at", Store.now()));
        server.store.insert("course_views", Store.m("user_id", uid, "video_id", "v101", "course_id", "1", "created_at", Store.now()));
        assertTrue(runUntil(8000, () -> shown(main).contains("史纲主线梳理")));
        tap(labelled(main.getWindow().getDecorView(), "学习中心"));
        assertTrue(view(main, "course_tv_learn_center").isSelected());
        assertTrue(runUntil(8000, () -> view(main, "course_learn_center_tv_day") != null && shown(main).contains("马原基础精讲")));
        assertTrue(shown(main).contains("上次学到：第一讲 物质观"));
        assertTrue(shown(main).contains("已学0%"));
        // The centre's day counter shows 1.
        assertEquals("1", ((TextView) view(main, "course_learn_center_tv_day")).getText().toString());
        // The learning centre lists only the claimed course, not the course tab's other courses.
        assertFalse(shown(main).contains("史纲主线梳理"));

        tap(view(main, "course_img_search"));
        Activity search = next(main, com.telnenix.master.activity.course.CourseSearchActivity.class);
        ((android.widget.EditText) view(search, "courseSearchEditSearch")).setText("马原");
        tap(view(search, "courseSearchTvSubmit"));
        assertTrue(runUntil(5000, () -> shown(search).contains("马原强化专题")));
        // The second hit must have height, so it is actually laid out and not just present in the
        // text.
        assertTrue(row(search.getWindow().getDecorView(), R.id.cardviewid, "马原基础精讲").getHeight() > 0);
        assertFalse(shown(search).contains("史纲主线梳理"));
        // Finishing the search screen lets the later next(main, ...) find the exam switcher.
        search.finish();

        tap(view(main, "course_line_filter"));
        Activity exams = next(main, com.telnenix.master.activity.SwitchingExaminationActivity.class);
        assertTrue(runUntil(5000, () -> row(exams.getWindow().getDecorView(), R.id.tv_content, "考研数学") != null));
        tap((View) row(exams.getWindow().getDecorView(), R.id.tv_content, "考研数学").getParent());
        // Choosing 考研数学 stores exam_type "3" and also sets the course theme to "3".
        assertTrue(runUntil(5000, () -> "3".equals(server.store.user(uid).get("exam_type"))));
        assertEquals("3", server.store.user(uid).get("course_theme"));
        // Changing the exam type starts MainActivity again from the switcher.
        assertEquals(MainActivity.class.getName(), org.robolectric.Shadows.shadowOf(exams).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void courseStudiedFromTheLearningCentreStoresItsProgress() throws Exception {
        // Sets uid directly because this test does not go through tab().
        uid = Store.i(signIn("13800001605").get("user_id"));
        server.store.insert("course_claims", Store.m("user_id", uid, "course_id", "5", "created_at", Store.now()));
        PrefsUtil.put(RuntimeEnvironment.getApplication(), "cCourseId", "2");
        androidx.fragment.app.FragmentActivity host = learningCentre();
        // Waits for the 写作课 category label and then taps it, which lists the claimed course 5.
        assertTrue(runUntil(8000, () -> labelled(host.getWindow().getDecorView(), "写作课") != null));
        tap(labelled(host.getWindow().getDecorView(), "写作课"));
        assertTrue(runUntil(8000, () -> shown(host).contains("小作文模板课")));
        tap(view(host, "tv_continue"));
        Activity learn = next(host, com.telnenix.master.activity.course.CourseLearnActivity.class);
        assertTrue(runUntil(5000, () -> row(learn.getWindow().getDecorView(), R.id.course_directory_item, "范文图示") != null));
        tap(row(learn.getWindow().getDecorView(), R.id.course_directory_item, "范文图示"));
        run(1000);
        // The title's grandparent is tapped, which is the row that opens the lesson.
        tap((View) row(learn.getWindow().getDecorView(), R.id.tvDirectoryItemTitle, "范文图示").getParent().getParent());
        Activity page = next(learn, com.telnenix.master.activity.course.VideoViewPageActivity.class);
        // Opening the lesson stores one learn-rate row, with 100 for that lesson.
        assertTrue(runUntil(5000, () -> server.store.table("learn_rates").size() == 1));
        assertEquals(100, Store.i(server.store.table("learn_rates").get(0).get("learn_rate")));
        page.finish();
        learn.finish();
        // A new host loads the centre afresh, so it shows the progress just stored for the course,
        // 33%.
        androidx.fragment.app.FragmentActivity again = learningCentre();
        assertTrue(runUntil(8000, () -> labelled(again.getWindow().getDecorView(), "写作课") != null));
        tap(labelled(again.getWindow().getDecorView(), "写作课"));
        assertTrue(runUntil(8000, () -> shown(again).contains("已学33%")));
    }

    @Test
    public void liveAndCombinedCoursesOpenFromTheLearningCentre() throws Exception {
        uid = Store.i(signIn("13800001606").get("user_id"));
        server.store.insert("course_claims", Store.m("user_id", uid, "course_id", "1", "created_at", Store.now()));
        server.store.insert("course_claims", Store.m("user_id", uid, "course_id", "8", "created_at", Store.now()));
        androidx.fragment.app.FragmentActivity host = learningCentre();
        assertTrue(runUntil(8000, () -> shown(host).contains("马原基础精讲")));
        // The first listed claimed course is the live course 1, so tv_continue opens its lesson
        // list.
        tap(view(host, "tv_continue"));
        Activity live = next(host, com.telnenix.master.activity.course.LiveDetailListNewActivity.class);
        assertTrue(runUntil(5000, () -> shown(live).contains("第二讲 辩证法")));
        assertTrue(shown(live).contains("2026-09-01 19:00:00"));
        // The played-back lesson opens its video page, which fetches that lesson's video to play.
        tap(row(live.getWindow().getDecorView(), R.id.onclickline, "第一讲 物质观"));
        Activity video = next(live, com.telnenix.master.activity.CommentListActivity.class);
        // The video page receives obj_id "101" for the played-back lesson.
        assertEquals("101", video.getIntent().getStringExtra("obj_id"));
        assertTrue(view(video, "courseheader") != null);
        assertTrue(runUntil(5000, () -> Store.find(server.store.table("video_tokens"), x -> Store.i(x.get("user_id")) == uid && "v101".equals(x.get("vid"))) != null));
        // Its 打卡 counts the lesson's video as seen, so the learning centre names it as the last lesson.
        assertTrue(runUntil(5000, () -> view(video, "shareimg").hasOnClickListeners()));
        tap(view(video, "shareimg"));
        assertTrue(runUntil(5000, () -> Store.find(server.store.table("course_views"), x -> Store.i(x.get("user_id")) == uid && "v101".equals(x.get("video_id"))) != null));
        video.finish();
        androidx.fragment.app.FragmentActivity again = learningCentre();
        // A new host is needed for the centre to read the newly stored view.
        assertTrue(runUntil(8000, () -> shown(again).contains("上次学到：第一讲 物质观")));
        // The claimed (free) course takes the user's review from its 评价 tab.
        java.util.List<View> tabs = new java.util.ArrayList<>();
        // The live screen is still open, since it is finished only later.
        ofClass(view(live, "magic_indicator"), cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.titles.ClipPagerTitleView.class, tabs);
        tap(tabs.get(tabs.size() - 1));
        run(500);
        tap(view(live, "tv_topic_detail_add_comment"));
        run(500);
        ((android.widget.EditText) live.getWindow().getDecorView().findViewById(R.id.et_comment)).setText("直播讲得清楚");
        tap(live.getWindow().getDecorView().findViewById(R.id.tv_send));
        assertTrue(runUntil(5000, () -> Store.find(server.store.table("reviews"), x -> "1".equals(String.valueOf(x.get("obj_id")))
                && "直播讲得清楚".equals(x.get("content")) && Store.i(x.get("user_id")) == uid) != null));
        live.finish();
        // The first host is still alive, so its category switch still works after the second host
        // was built.
        tap(labelled(host.getWindow().getDecorView(), "强化专题"));
        assertTrue(runUntil(8000, () -> shown(host).contains("马原强化专题")));
        // The continue button is looked up within the row that holds the course title, so the
        // matching course's button is tapped.
        tap(((View) row(host.getWindow().getDecorView(), R.id.tv_title, "马原强化专题").getParent()).findViewById(R.id.tv_continue));
        Activity combined = next(host, com.telnenix.master.activity.course.ComBineActivity.class);
        assertTrue(runUntil(5000, () -> shown(combined).contains("史纲主线梳理")));
        assertTrue(shown(combined).contains("马原基础精讲"));
        // The 课表体系 tab lists the combined course's parts; a part opens as its own lesson list, inside the combined course.
        tap((View) row(combined.getWindow().getDecorView(), R.id.tv_title, "马原基础精讲").getParent().getParent());
        Activity part = next(combined, com.telnenix.master.activity.course.LiveDetailListNewActivity.class);
        // A part opened from the combined course is told which combined course it belongs to
        // through courseComBindId.
        assertEquals("8", part.getIntent().getStringExtra("courseComBindId"));
        assertTrue(runUntil(5000, () -> shown(part).contains("第二讲 辩证法")));
        // The combined course's detail, as its list opens it: 课程体系 holds each part with its lessons, a tap opens them.
        Activity detail = launch(com.telnenix.master.activity.course.NewCourseDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                com.telnenix.master.activity.course.NewCourseDetailActivity.class).putExtra("course_id", "8").putExtra("type", "3"));
        assertTrue(runUntil(5000, () -> row(detail.getWindow().getDecorView(), R.id.title, "史纲主线梳理") != null));
        View chapter = (View) row(detail.getWindow().getDecorView(), R.id.title, "马原基础精讲").getParent().getParent();
        // The part's chapter block counts its two lessons and stays collapsed until tapped.
        assertEquals("共2节", ((TextView) chapter.findViewById(R.id.count)).getText().toString());
        assertFalse(shown(detail).contains("第一讲 物质观"));
        tap(chapter);
        assertTrue(runUntil(3000, () -> shown(detail).contains("第一讲 物质观") && shown(detail).contains("第二讲 辩证法")));
    }

    @Test
    public void liveLessonNotYetOnTellsWhenItStarts() throws Exception {
        // A user who had chosen the maths courses.
        uid = Store.i(signIn("13800001607").get("user_id"));
        // The course theme is changed on the stored user record before the app starts, so the
        // course tab opens on the maths courses.
        server.store.user(uid).put("course_theme", "3");
        Context app = RuntimeEnvironment.getApplication();
        PrefsUtil.put(app, AppConstants.targetMajorId, "1");
        PrefsUtil.put(app, AppConstants.loginClear, true);
        MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class).putExtra("onClick", false));
        run(500);
        view(main, "home_tab3_nav").performClick();
        assertTrue(runUntil(8000, () -> labelled(main.getWindow().getDecorView(), "线代") != null));
        tap(labelled(main.getWindow().getDecorView(), "线代"));
        assertTrue(runUntil(8000, () -> row(main.getWindow().getDecorView(), R.id.cardviewid, "线代入门") != null));
        // The card's learn button, rather than the card, opens the live lesson list.
        tap(row(main.getWindow().getDecorView(), R.id.cardviewid, "线代入门").findViewById(R.id.livelearn));
        Activity live = next(main, com.telnenix.master.activity.LiveDetailListActivity.class);
        assertTrue(runUntil(5000, () -> row(live.getWindow().getDecorView(), R.id.onclickline, "行列式") != null));
        assertTrue(shown(live).contains("2030-09-01 19:00:00"));
        tap(row(live.getWindow().getDecorView(), R.id.onclickline, "行列式"));
        // A live lesson that has not started yet shows its start time instead of opening.
        assertTrue(runUntil(3000, () -> shown(live).contains("课程将在2030-09-01 19:00:00开始直播")));
    }

    /** Taps the list row showing the text, as a person picks it. */
    static void pick(Activity a, String text) {
        // Only the rows the ListView has laid out are its children, and child i is clicked as
        // position i, which assumes the list has not been scrolled.
        android.widget.ListView list = (android.widget.ListView) view(a, "listview");
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains(text)) {
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        // Fails the test when no laid-out row shows the text.
        throw new AssertionError("no row " + text);
    }

    @Test
    public void addressMadeForAnOrderAndItsDetailRead() throws Exception {
        // Tab 5 is the "me" tab.
        MainActivity main = tab(5);
        // Stores a default address. Its region codes are the ones the later edit replaces.
        Map<String, Object> home = server.store.insert("addresses", Store.m("user_id", uid, "is_default", 1, "name", "李四", "mobile", "13900002222",
                "province", "11", "city", "1101", "county", "110101", "street", "旧街2号", "postcode", "100000"));
        Intent pay = new Intent(RuntimeEnvironment.getApplication(), com.telnenix.master.activity.purchase.activity.PayGoodsNewActivity.class)
                .putExtra("goods_info", "[{\"goods_id\":\"201\"}]").putExtra("total_amount", "45.80")
                .putExtra("user_address_id", "" + home.get("id")).putExtra("message", "");
        Activity payPage = launch(com.telnenix.master.activity.purchase.activity.PayGoodsNewActivity.class, pay);
        // Clicked without tap()'s checks, straight through findViewById.
        payPage.findViewById(R.id.r3).performClick();
        assertTrue(runUntil(5000, () -> server.store.table("orders").size() == 1));
        Map<String, Object> order = server.store.table("orders").get(0);
        payAnswered(payPage);

        tap(view(main, "tv_my_order"));
        Activity orders = next(main, com.telnenix.master.activity.purchase.activity.GouMaiXiangQingActivity.class);
        assertTrue(runUntil(5000, () -> shown(orders).contains("订单号：" + order.get("order_no"))));
        tap(labelled(orders.getWindow().getDecorView(), "修改地址"));
        Activity form = next(orders, com.telnenix.master.activity.purchase.activity.TianjiashouhuodizhiActivity.class);
        ((TextView) view(form, "tv_shouhuoren")).setText("张三");
        ((TextView) view(form, "tv_phone")).setText("13900001111");
        ((TextView) view(form, "tt2")).setText("学府路1号");
        ((TextView) view(form, "tv_youxiangbainhao")).setText("100001");
        tap(view(form, "r3"));
        // The form's region choice is a chain of three ShopAreaActivity screens: province, city
        // and county. Each is started for a result by the screen before it.
        Activity[] levels = new Activity[3];
        Intent[] asked = new Intent[3];
        Activity from = form;
        for (int l = 0; l < 3; l++) {
            // Each level is built from the intent its asker actually started, so the level loads
            // the area list that was asked for.
            asked[l] = org.robolectric.Shadows.shadowOf(from).getNextStartedActivityForResult().intent;
            levels[l] = org.robolectric.Robolectric.buildActivity(com.telnenix.master.activity.purchase.activity.ShopAreaActivity.class, asked[l]).setup().get();
            String name = new String[] {"南湖省", "南湖市", "江岸区"}[l];
            Activity level = levels[l];
            assertTrue(runUntil(5000, () -> shown(level).contains(name)));
            // Picking a name starts the next level from this one, so the next pass takes the
            // request from this level.
            pick(level, name);
            from = level;
        }
        // Each picked level hands its result back to the screen that asked for it, as the system does
        // (Robolectric's own hand-back mixes up requests for the same screen).
        Activity[] askers = {form, levels[0], levels[1]};
        // onActivityResult is protected, so it is reached through reflection.
        java.lang.reflect.Method back = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        back.setAccessible(true);
        // Works from the deepest level up: levels[2]'s result goes to levels[1], then levels[1]'s
        // to levels[0], then levels[0]'s to the form. Request codes 4098, 4097 and 4096 go with
        // those three steps.
        for (int l = 2; l >= 0; l--) {
            org.robolectric.shadows.ShadowActivity child = org.robolectric.Shadows.shadowOf(levels[l]);
            back.invoke(askers[l], 4096 + l, child.getResultCode(), child.getResultIntent());
        }
        assertEquals("南湖省 南湖市 江岸区", ((TextView) view(form, "t2")).getText().toString());
        Thread.sleep(900); // a person's pause: the form drops taps that follow the last one too fast
        tap(view(form, "tv_baocun"));
        // Relies on the order map fetched earlier showing the saved address as the store now holds
        // it.
        assertTrue(runUntil(5000, () -> "学府路1号".equals(((Map<?, ?>) order.get("address")).get("street"))));
        // The order list shows the region names joined without spaces, whereas the form field
        // separates them with spaces.
        assertTrue(runUntil(5000, () -> shown(orders).contains("南湖省南湖市江岸区")));
        // Edited again without picking the region, the order keeps it.
        tap(labelled(orders.getWindow().getDecorView(), "修改地址"));
        Activity again = next(orders, com.telnenix.master.activity.purchase.activity.TianjiashouhuodizhiActivity.class);
        // The form opens again filled in with the postcode saved last time.
        assertEquals("100001", ((TextView) view(again, "tv_youxiangbainhao")).getText().toString());
        ((TextView) view(again, "tt2")).setText("学府路2号");
        Thread.sleep(900);
        tap(view(again, "tv_baocun"));
        assertTrue(runUntil(5000, () -> "学府路2号".equals(((Map<?, ?>) order.get("address")).get("street"))));
        // The county code is still 120102 from the region picked before, not the first address's
        // 110101.
        assertEquals("120102", ((Map<?, ?>) order.get("address")).get("county"));
        assertTrue(runUntil(5000, () -> shown(orders).contains("南湖省南湖市江岸区")));
        android.widget.ListView list = (android.widget.ListView) view(orders, "recyclelist");
        // The first row of the order list opens the bill detail, which names the ordered goods.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity detail = next(orders, com.telnenix.master.activity.purchase.activity.ZhangDanXiangQingActivity.class);
        assertTrue(runUntil(5000, () -> shown(detail).contains("政治核心考点手册")));
    }
}
