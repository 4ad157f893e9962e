/*
 * Seeds three comments by one user, one on a question and two on circle posts, then goes from the
 * me tab to that user's comment summary. It checks the count for each module, the intent the
 * circle comments entry sends, and that each listed post opens with its own header. Every screen
 * after the first is built from the intent its predecessor recorded.
 */
package com.telnenix.master.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telnenix.master.R;
import com.telnenix.master.activity.MainActivity;
import com.telnenix.master.activity.CommentListActivity;
import com.telnenix.master.activity.MyAllCommentActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.Store;

public class MyCommentsTest extends SocialTestBase {

    @Test
    public void countsMyQuestionAndCircleCommentsAndOpensTheCircleOnes() throws Exception {
        Map<String, Object> me = addUser("13900000061", "pw123456");
        // Each pair is {module_type, obj_id}: one comment on question 1 and two on circle posts 1
        // and 2, so the circle count must read "2" and the question count "1".
        for (String[] on : new String[][]{{"1", "1"}, {"12", "1"}, {"12", "2"}}) {
            server.store.insert("comments", Store.m("user_id", me.get("user_id"), "to_user_id", 0, "module_type", on[0], "obj_id", on[1],
                    "sid", "0", "content", "评论" + on[0], "is_del", 0, "is_read", 1, "created", System.currentTimeMillis()));
        }
        // The me tab's 我的评论 opens my comments.
        MainActivity main = tab(me, R.id.home_tab5_nav);
        View home = main.getWindow().getDecorView();
        // The entry must be both found and laid out with a width before it is tapped.
        assertTrue(runUntil(3000, () -> find(home, "我的评论") != null && find(home, "我的评论").getWidth() > 0));
        tap(home, "我的评论");
        MyAllCommentActivity page = Robolectric.buildActivity(MyAllCommentActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(runUntil(5000, () -> "2".contentEquals(((TextView) page.findViewById(R.id.circlenum)).getText())));
        assertEquals("1", ((TextView) page.findViewById(R.id.questionnum)).getText().toString());

        page.findViewById(R.id.tiezipinglun).performClick();
        Intent list = shadowOf(page).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("" + me.get("user_id"), list.getStringExtra("target_user_id"));
        assertEquals("12", list.getStringExtra("module_type"));
        // getIntExtra falls back to 0 here, so a missing flag extra fails this check instead of
        // passing by default.
        assertEquals(5, list.getIntExtra("flag", 0));

        // Each row names the post it is on, and a tap on the name opens that post (its header counts the one comment).
        CommentListActivity mine = Robolectric.buildActivity(CommentListActivity.class, list).setup().get();
        View rows = mine.getWindow().getDecorView();
        assertTrue(runUntil(5000, () -> find(rows, "暑期复习节奏怎么安排") != null && find(rows, "选择题正确率提升的三个习惯") != null));
        for (String[] post : new String[][]{{"暑期复习节奏怎么安排", "1"}, {"选择题正确率提升的三个习惯", "2"}}) {
            find(rows, post[0]).performClick();
            // Each click's intent is popped in turn, so the second pass sees only the intent for
            // post 2.
            Intent open = shadowOf(mine).getNextStartedActivity();
            assertEquals(post[1], open.getStringExtra("obj_id"));
            View shown = Robolectric.buildActivity(CommentListActivity.class, open).setup().get().getWindow().getDecorView();
            assertTrue(runUntil(5000, () -> text(shown).contains(post[0]) && text(shown).contains("1 评论")));
        }
    }
}
