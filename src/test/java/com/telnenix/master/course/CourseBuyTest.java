/*
 * Buys and claims courses from NewCourseDetailActivity and checks each outcome in the in-memory
 * server store. Every test signs in a new user and opens a screen with an Intent whose course_id
 * and type extras pick the course and the form of its detail. It then drives the screen through
 * CoursesTest's view, tap and shown helpers, waits on runUntil, and follows each screen the taps
 * start with next. Payment never succeeds, so the orders stay "unpaid". The checks read the
 * orders, reviews and shares tables, or the latest toast. The detail helper opens type "2"
 * details, the form with the members-claim block.
 */
package com.telnenix.master.course;

import static com.telnenix.master.course.CoursesTest.shown;
import static com.telnenix.master.course.CoursesTest.tap;
import static com.telnenix.master.course.CoursesTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.titles.ClipPagerTitleView;

import com.telnenix.master.activity.course.LiveDetailListNewActivity;
import com.telnenix.master.activity.course.NewCourseDetailActivity;
import com.telnenix.master.activity.TeacherActivity;
import com.telnenix.master.activity.course.CourseMoreCommentActivity;
import com.telnenix.master.activity.course.PayCourseActivity;
import com.telnenix.master.activity.purchase.activity.PayGoodsNewActivity;
import com.telnenix.master.activity.vip.VipMemberCenterActivity;
import com.telnenix.master.practise.SignedInTestBase;

import java.util.Map;

import server.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A course bought from its new-style detail, the member centre, more reviews and the teacher; payment answers unpaid and a review is refused. */
@Config(qualifiers = "w360dp-h780dp")
public class CourseBuyTest extends SignedInTestBase {

    /**
     * Runs the course purchase up to the unpaid order, then sends a review from the course's
     * learning screen and expects it to be refused.
     */
    @Test
    public void courseBoughtIsLeftUnpaidAndItsReviewRefused() throws Exception {
        signIn("13800001641");
        // Course "2" with type "1" opens the detail in the form that offers 开团, so the first wait
        // shows the page has loaded as a group-buy course.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewCourseDetailActivity.class)
                .putExtra("course_id", "2").putExtra("type", "1");
        Activity detail = launch(NewCourseDetailActivity.class, intent);
        assertTrue(runUntil(5000, () -> shown(detail).contains("开团")));
        // The course title and a catalogue chapter get a second, shorter wait because the chapter
        // list can fill after the header.
        assertTrue(runUntil(3000, () -> shown(detail).contains("史纲主线梳理") && shown(detail).contains("第一讲 时间线")));
        // goumai is the detail's buy button. The run(2000) lets the pay screen start before next()
        // looks for it.
        tap(view(detail, "goumai"));
        run(2000);
        Activity pay = next(detail, PayCourseActivity.class);
        // Course 2's price here agrees with the "59.00" total that CourseTeamTest expects on an
        // order for the same course.
        assertTrue(shown(pay).contains("59.0元"));
        // r3 is the pay button on each pay page in these tests, and tapping it is what makes the
        // server store an order.
        tap(view(pay, "r3"));
        // Alipay can't pay here: its answer (failed, or a repeated request) is shown and the pay page stays.
        payAnswered(pay);
        // The order is found by course id alone. String.valueOf lets the match work whether obj_id
        // is stored as a number or a string.
        Map<String, Object> order = Store.find(server.store.table("orders"), o -> "2".equals(String.valueOf(o.get("obj_id"))));
        assertEquals("2", String.valueOf(order.get("obj_id")));
        assertEquals("unpaid", order.get("status"));
        // The course's learning screen (opened as the learning centre does) refuses a review while the order is unpaid.
        Activity learn = launch(LiveDetailListNewActivity.class, new Intent(RuntimeEnvironment.getApplication(), LiveDetailListNewActivity.class).putExtra("id", "2"));
        run(1000);
        // The review bar belongs to the last tab, the reviews (评价).
        java.util.List<View> tabs = new java.util.ArrayList<>();
        // ofClass gathers the tab titles in view order, so the last entry is the last tab.
        CoursesTest.ofClass(view(learn, "magic_indicator"), ClipPagerTitleView.class, tabs);
        tap(tabs.get(tabs.size() - 1));
        run(500);
        tap(view(learn, "tv_topic_detail_add_comment"));
        run(500);
        // findViewById on the decor view, unlike view(), does not skip hidden views, and it finds
        // the comment popup's fields by their R ids.
        android.view.View popup = learn.getWindow().getDecorView();
        ((android.widget.EditText) popup.findViewById(com.telnenix.master.R.id.et_comment)).setText("讲得清楚");
        tap(popup.findViewById(com.telnenix.master.R.id.tv_send));
        // The refusal is checked through Robolectric's record of the latest toast, since no screen
        // change follows the send.
        assertTrue(runUntil(5000, () -> "购买后才能评价".equals(ShadowToast.getTextOfLatestToast())));
        // Store.find gives null when no row matches, so this shows no review was stored for course
        // 2.
        assertTrue(Store.find(server.store.table("reviews"), r -> "2".equals(String.valueOf(r.get("obj_id")))) == null);
    }

    /** The detail of a course that members may claim, as its list opens it. */
    private static Activity detail(String courseId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewCourseDetailActivity.class)
                .putExtra("course_id", courseId).putExtra("type", "2");
        Activity detail = launch(NewCourseDetailActivity.class, intent);
        assertTrue(runUntil(5000, () -> shown(detail).contains("会员领课")));
        return detail;
    }

    @Test
    public void vipCentreOpenedFromACourseLeavesThePlanUnbought() throws Exception {
        // The user id is kept so that the orders table can be searched for this user's order
        // alone.
        int uid = Store.i(signIn("13800001642").get("user_id"));
        Activity detail = detail("4");
        // layoutVipGet is the members-claim block; tapping it opens the member centre.
        tap(view(detail, "layoutVipGet"));
        VipMemberCenterActivity vip = next(detail, VipMemberCenterActivity.class);
        assertTrue(runUntil(5000, () -> shown(vip).contains("¥26.00/月") && shown(vip).contains("开通会员，领取专属权益")));
        // A non-member first sees the centre's popup and closes it.
        androidx.fragment.app.DialogFragment ad = (androidx.fragment.app.DialogFragment) vip.getSupportFragmentManager().findFragmentByTag("VipMemberCenterActivity");
        tap(ad.getDialog().findViewById(com.telnenix.master.R.id.close));
        run(300);
        // A dismissed fragment can drop its dialog entirely, so either a null dialog or one that
        // is no longer showing counts as closed.
        assertTrue(ad.getDialog() == null || !ad.getDialog().isShowing());
        tap(view(vip, "buttomviewtv"));
        // peekNextStartedActivity only looks at the started intent without taking it, so next()
        // can still pick up the pay screen.
        assertTrue(runUntil(3000, () -> org.robolectric.Shadows.shadowOf(vip).peekNextStartedActivity() != null));
        Activity pay = next(vip, PayGoodsNewActivity.class);
        assertTrue(shown(pay).contains("30.0元"));
        tap(view(pay, "r3"));
        // The wait only proves the row exists, because the lambda cannot return it. The row is
        // fetched again on the next line.
        assertTrue(runUntil(5000, () -> Store.find(server.store.table("orders"), o -> Store.i(o.get("user_id")) == uid) != null));
        Map<String, Object> order = Store.find(server.store.table("orders"), o -> Store.i(o.get("user_id")) == uid);
        assertEquals("101", order.get("obj_id"));
        // The order total "30.00" matches the pay page's 30.0元 rather than the monthly price
        // listed in the centre.
        assertEquals("30.00", order.get("total_amount"));
        assertEquals("unpaid", order.get("status"));
        // Alipay can't pay here: the pay page shows its answer, not a success, and stays.
        payAnswered(pay);
        // The member centre opened again still offers the plan: the unpaid order made no member.
        tap(view(detail, "layoutVipGet"));
        VipMemberCenterActivity again = next(detail, VipMemberCenterActivity.class);
        assertTrue(runUntil(5000, () -> shown(again).contains("开通会员，领取专属权益") && shown(again).contains("开通月度会员")));
        // A stored membership would have shown the renewal wording, so its absence together with
        // the opening offer means no membership was stored.
        assertFalse(shown(again).contains("续费"));
    }

    @Test
    public void moreCommentsListTheCourseStoredReviews() throws Exception {
        signIn("13800001643");
        // The reviews are written by a second user, so the list has to show that user's name, 用户
        // plus the last four digits of their number, rather than the signed-in user's.
        Map<String, Object> other = addUser("13800001644", "secret123");
        // Twelve reviews of course 6. Both floor_num and created grow with k (created 1000 to
        // 12000), so review 12 is the newest.
        for (int k = 1; k <= 12; k++) {
            server.store.insert("reviews", Store.m("user_id", other.get("user_id"), "module_type", "7", "obj_id", "6", "grade", 5,
                    "content", "第" + k + "条评价", "images", new java.util.ArrayList<>(), "order_no", "", "floor_num", k, "created", 1000L * k));
        }
        Activity detail = detail("6");
        // The user swipes down the detail to its reviews.
        androidx.recyclerview.widget.RecyclerView sections = (androidx.recyclerview.widget.RecyclerView) view(detail, "recyclerView");
        // Scrolls 300 px at a time, at most 20 times (6000 px), until ly_look_more is both shown
        // and on screen. view() returns null while it is hidden, and getGlobalVisibleRect is false
        // while it is off screen.
        for (int k = 0; k < 20 && !(view(detail, "ly_look_more") != null && view(detail, "ly_look_more").getGlobalVisibleRect(new android.graphics.Rect())); k++) {
            sections.scrollBy(0, 300);
            run(100);
        }
        // The count in the link, 12, is the number of rows inserted above.
        assertTrue(shown(detail).contains("查看更多评论(12)"));
        tap(view(detail, "ly_look_more"));
        Activity more = next(detail, CourseMoreCommentActivity.class);
        assertTrue(runUntil(5000, () -> shown(more).contains("第12条评价")));
        String list = shown(more);
        // In the flattened page text the newest review, 12, comes before 11, so the list runs from
        // newest to oldest.
        assertTrue(list.indexOf("第12条评价") < list.indexOf("第11条评价"));
        assertTrue(list.contains("用户1644"));
    }

    @Test
    public void teacherScreenShowsTheStoredTeacherAndTheirCourses() throws Exception {
        signIn("13800001645");
        Activity detail = detail("4");
        // row() finds the layoutRoot block that holds the teacher's name and taps the block
        // itself.
        tap(CoursesTest.row(detail.getWindow().getDecorView(), com.telnenix.master.R.id.layoutRoot, "唐老师"));
        TeacherActivity teacher = next(detail, TeacherActivity.class);
        assertTrue(runUntil(5000, () -> shown(teacher).contains("主讲词汇与写作课程。")));
        String page = shown(teacher);
        assertTrue(page.contains("唐老师") && page.contains("英语主讲"));
        assertTrue(page.contains("核心词汇三十天") && page.contains("小作文模板课"));
        // 高数基础 is a course by another teacher, so the teacher page lists only this teacher's own
        // courses.
        assertFalse(page.contains("高数基础"));
        // A tap on one of the teacher's courses opens that course's detail.
        tap(CoursesTest.row(teacher.getWindow().getDecorView(), com.telnenix.master.R.id.cardviewid, "小作文模板课"));
        NewCourseDetailActivity course = next(teacher, NewCourseDetailActivity.class);
        assertTrue(runUntil(5000, () -> shown(course).contains("小作文模板课") && shown(course).contains("课程目录")));
        // The opened detail belongs to the tapped course alone, not to the teacher's other course.
        assertFalse(shown(course).contains("核心词汇三十天"));
    }

    @Test
    public void customerServiceOfACourseWithoutOneKeepsTheDetailOpen() throws Exception {
        signIn("13800001648");
        // Same course and detail form as the first test, so the page offers 开团 again.
        Activity detail = launch(NewCourseDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewCourseDetailActivity.class)
                .putExtra("course_id", "2").putExtra("type", "1"));
        assertTrue(runUntil(5000, () -> shown(detail).contains("史纲主线梳理") && shown(detail).contains("开团")));
        // The stored course names no customer service, so the tap says so and the detail stays.
        tap(view(detail, "services_tv"));
        run(500);
        // The toast text is the only sign of the refusal. The detail must neither finish nor lose
        // its content.
        assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
        assertTrue(shown(detail).contains("史纲主线梳理"));
    }

    @Test
    public void freeCourseClaimedByShareFromItsDetailJoinsItsActivity() throws Exception {
        // Claims free course 3 by sharing. The share row stored must carry this user's id and
        // activity id 4.
        int uid = Store.i(signIn("13800001649").get("user_id"));
        Activity detail = launch(NewCourseDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewCourseDetailActivity.class)
                .putExtra("course_id", "3").putExtra("type", "2"));
        assertTrue(runUntil(5000, () -> shown(detail).contains("复习规划公开课") && view(detail, "layoutFreeGet") != null));
        // layoutFreeGet is the free-claim block. Tapping it opens the unlock sheet, whose
        // fenxiang_line the wait looks for.
        tap(view(detail, "layoutFreeGet"));
        assertTrue(runUntil(5000, () -> view(detail, "fenxiang_line") != null));
        // shareFromSheet waits for exactly one share row, so get(0) below is the share this tap
        // made.
        CoursesTest.shareFromSheet(detail);
        assertEquals(uid, Store.i(server.store.table("shares").get(0).get("user_id")));
        assertEquals(4, Store.i(server.store.table("shares").get(0).get("activity_id")));
        // After the share the unlock sheet is gone, and the detail stays open on the same course.
        assertTrue(runUntil(3000, () -> view(detail, "fenxiang_line") == null && shown(detail).contains("复习规划公开课")));
    }
}
