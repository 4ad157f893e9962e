/*
 * Checks that a course's open group buy appears as a row on the course detail and that joining it
 * from the row makes an order tied to that group. A leader's paid order, which serves as the
 * group, is put straight into the store before the joining user signs in. The detail of course 2,
 * type "1", then loads the group from the server. The joiner's new order must carry the leader
 * order's id as its group_id.
 */
package com.telnenix.master.course;

import static com.telnenix.master.course.CoursesTest.shown;
import static com.telnenix.master.course.CoursesTest.tap;
import static com.telnenix.master.course.CoursesTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.telnenix.master.activity.course.NewCourseDetailActivity;
import com.telnenix.master.practise.SignedInTestBase;

import java.util.Map;

import server.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A course's open group buys are listed on its detail, one row each, and a group is joined from its row. */
@Config(qualifiers = "w360dp-h780dp")
public class CourseTeamTest extends SignedInTestBase {

    @Test
    public void aListedGroupIsJoinedFromItsRow() throws Exception {
        // The leader is a separate user, so the joiner's order can be told apart by user id.
        Map<String, Object> leader = addUser("13800001646", "secret123");
        // The paid order with team_id "1" and an empty group_id stands for the group itself. It is
        // created one hour back (Store.ts() minus 3600) so the group is already running when the
        // detail loads. Its stored id is what a joined order must point to.
        Map<String, Object> group = server.store.insert("orders", Store.m("user_id", leader.get("user_id"), "status", "paid", "kind", "course", "obj_id", "2",
                "order_category", "1", "team_id", "1", "group_id", "", "created_ts", Store.ts() - 3600));
        // Signing in after the insert makes sure the group already exists when the detail first
        // asks for it.
        int uid = Store.i(signIn("13800001647").get("user_id"));
        Activity detail = launch(NewCourseDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewCourseDetailActivity.class)
                .putExtra("course_id", "2").putExtra("type", "1"));
        // The group-buy block lists the leader's group as a row: name, members still missing and 去拼单.
        assertTrue(runUntil(5000, () -> shown(detail).contains("用户1646")));
        // The row shows that two members are still missing.
        assertTrue(shown(detail).contains("拼单即将结束(差2人)"));
        // tvJoinTeamwork1 is the join button of the first listed row, which is the leader's group.
        tap(view(detail, "tvJoinTeamwork1"));
        assertTrue(runUntil(5000, () -> Store.find(server.store.table("orders"), o -> Store.i(o.get("user_id")) == uid) != null));
        Map<String, Object> order = Store.find(server.store.table("orders"), o -> Store.i(o.get("user_id")) == uid);
        // The group id is stored as a string, so the inserted row's id is turned into one before
        // comparing.
        assertEquals(String.valueOf(group.get("id")), order.get("group_id"));
        // The joined order costs the course's full price, 59.00, and stays unpaid because no
        // payment follows.
        assertEquals("59.00", order.get("total_amount"));
        assertEquals("unpaid", order.get("status"));
    }
}
