package com.telnenix.master.course;

import static com.telnenix.master.course.CourseJobsTest.shown;
import static com.telnenix.master.course.CourseJobsTest.tap;
import static com.telnenix.master.course.CourseJobsTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.telnenix.master.activity.course.LiveDetailListNewActivity;
import com.telnenix.master.activity.course.NewCourseDetailActivity;
import com.telnenix.master.activity.course.PayCourseActivity;
import com.telnenix.master.practise.SignedInTestBase;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job 34: a course bought from its new-style detail; payment answers unpaid and a review is refused. */
@Config(qualifiers = "w360dp-h780dp")
public class CourseBuyTest extends SignedInTestBase {

    @Test
    public void courseBoughtIsLeftUnpaidAndItsReviewRefused() throws Exception {
        signIn("13800001641");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewCourseDetailActivity.class)
                .putExtra("course_id", "2").putExtra("type", "1");
        Activity detail = launch(NewCourseDetailActivity.class, intent);
        assertTrue(runUntil(5000, () -> shown(detail).contains("开团")));
        assertTrue(runUntil(3000, () -> shown(detail).contains("史纲主线梳理") && shown(detail).contains("第一讲 时间线")));
        tap(view(detail, "goumai"));
        run(2000);
        Activity pay = next(detail, PayCourseActivity.class);
        assertTrue(shown(pay).contains("59.0元"));
        tap(view(pay, "r3"));
        run(3000);
        // Alipay (stand-in) has no payer: the payment is left, the page says so and stays.
        android.app.Dialog answer = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(answer != null && answer.isShowing());
        assertTrue(text(answer.getWindow().getDecorView()).contains("已取消支付"));
        tap(answer.findViewById(android.R.id.button1));
        assertFalse(pay.isFinishing());
        Map<String, Object> order = server.store.table("orders").get(0);
        assertEquals("2", String.valueOf(order.get("obj_id")));
        assertEquals("unpaid", order.get("status"));
        // The course's learning screen (opened as the learning centre does) refuses a review while the order is unpaid.
        Activity learn = launch(LiveDetailListNewActivity.class, new Intent(RuntimeEnvironment.getApplication(), LiveDetailListNewActivity.class).putExtra("id", "2"));
        run(1000);
        tap(view(learn, "tv_topic_detail_add_comment"));
        run(500);
        android.view.View popup = learn.getWindow().getDecorView();
        ((android.widget.EditText) popup.findViewById(com.telnenix.master.R.id.et_comment)).setText("讲得清楚");
        tap(popup.findViewById(com.telnenix.master.R.id.tv_send));
        assertTrue(runUntil(5000, () -> "购买后才能评价".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(server.store.table("reviews").isEmpty());
    }
}
