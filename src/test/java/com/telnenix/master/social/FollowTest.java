/*
 * Drives the follow flow against the server store: one user's article and question comment are
 * seeded, a second user logs in, reaches the first user's profile from the comment thread and
 * follows them. The test then checks the new follows row, the fans list, the fan count and the
 * path to the followed user's posts. A second test checks that a user's own profile hides the
 * follow and message buttons. Robolectric never starts a screen on its own, so each step pops the
 * intent the previous activity recorded and builds the next activity from it.
 */
package com.telnenix.master.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telnenix.master.R;
import com.telnenix.master.activity.CommentListActivity;
import com.telnenix.master.comment.CommentThreadTest;
import com.telnenix.master.activity.FollowActivity;
import com.telnenix.master.activity.UserCommentInfoActivity;
import com.telnenix.master.activity.circle.CircleOtherUserActivity;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.Store;

public class FollowTest extends SocialTestBase {

    /**
     * Opens a profile screen for the given user. The id goes in as a string extra under "user_id",
     * so "" + userId turns an Integer 41 into "41" and a null into "null".
     */
    private static UserCommentInfoActivity profile(Object userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCommentInfoActivity.class);
        intent.putExtra("user_id", "" + userId);
        return launch(UserCommentInfoActivity.class, intent);
    }

    @Test
    public void followingShowsInTheirFansAndTheirPostsOpen() throws Exception {
        // The expected display names pair with the last four digits of these mobiles, for example
        // 13900000041 with 用户0041.
        Map<String, Object> other = addUser("13900000041", "pw123456");
        // This one article by the other user is what later makes the forum post count read "1",
        // and it is the post the post list must show.
        server.store.insert("articles", Store.m("block_id", 11, "theme_id", 1, "author_id", other.get("user_id"), "type", 1,
                "title", "我的复习计划", "content", "每天八小时", "img_url", new ArrayList<>(), "is_del", 0, "created", System.currentTimeMillis()));
        Map<String, Object> me = addUser("13900000042", "pw123456");
        login(me);

        // Their comment under a question: a tap on their name in the thread opens their profile.
        server.store.insert("comments", Store.m("user_id", other.get("user_id"), "module_type", "1", "obj_id", "1", "sid", "1",
                "content", "按章节复习更扎实", "parent_id", 0, "reply_primary_id", 0, "to_user_id", 0, "small_img", "", "big_img", "",
                "floor_num", 1, "is_del", 0, "is_read", 0, "created", System.currentTimeMillis()));
        CommentListActivity thread = CommentThreadTest.fromQuestionPage();
        assertTrue(runUntil(5000, () -> find(thread.getWindow().getDecorView(), "用户0041") != null));
        TextView name = find(thread.getWindow().getDecorView(), "用户0041");
        assertTrue(name.getWidth() > 0 && name.hasOnClickListeners());
        name.performClick();
        UserCommentInfoActivity page = Robolectric.buildActivity(UserCommentInfoActivity.class, shadowOf(thread).getNextStartedActivity()).setup().get();
        assertTrue(runUntil(5000, () -> "用户0041".contentEquals(((TextView) page.findViewById(R.id.name)).getText())));
        // Read straight after the name has loaded and before any follow, so the fan count must
        // still be "0".
        assertEquals("0", ((TextView) page.findViewById(R.id.beiguanzhu)).getText().toString());
        assertTrue(runUntil(3000, () -> "1".contentEquals(((TextView) page.findViewById(R.id.luntantiezi)).getText())));
        View follow = page.findViewById(R.id.guanzhuimg);
        assertTrue(follow.isShown() && follow.getWidth() > 0);
        follow.performClick();
        // Following must write exactly one follows row, and it must belong to the logged-in user,
        // not to the profile owner.
        assertTrue(runUntil(5000, () -> server.store.table("follows").size() == 1));
        assertEquals(me.get("user_id"), server.store.table("follows").get(0).get("user_id"));

        // The fans tab of their follow page lists me; their profile counts one fan.
        assertTrue(page.findViewById(R.id.lineview).getWidth() > 0);
        page.findViewById(R.id.lineview).performClick();
        Intent follows = shadowOf(page).getNextStartedActivity();
        // Setting position to 1 makes the follow page open on its second tab, which the test
        // expects to be the fans list.
        follows.putExtra("position", 1);
        FollowActivity list = Robolectric.buildActivity(FollowActivity.class, follows).setup().get();
        assertTrue(runUntil(5000, () -> listed(list.getWindow().getDecorView()).contains("用户0042")));
        // A fresh profile reloads from the server, so its fan count reflects the follow just made.
        UserCommentInfoActivity again = profile(other.get("user_id"));
        assertTrue(runUntil(5000, () -> "1".contentEquals(((TextView) again.findViewById(R.id.beiguanzhu)).getText().toString())));

        tap(again.getWindow().getDecorView(), "论坛帖子");
        Intent posts = shadowOf(again).getNextStartedActivity();
        CircleOtherUserActivity theirs = Robolectric.buildActivity(CircleOtherUserActivity.class, posts).setup().get();
        assertTrue(runUntil(5000, () -> listed(theirs.getWindow().getDecorView()).contains("我的复习计划")));
    }

    @Test
    public void ownProfileHasNoFollowOrMessageButton() throws Exception {
        Map<String, Object> me = addUser("13900000043", "pw123456");
        login(me);
        UserCommentInfoActivity page = profile(me.get("user_id"));
        assertTrue(runUntil(5000, () -> "用户0043".contentEquals(((TextView) page.findViewById(R.id.name)).getText())));
        // The check asks for INVISIBLE exactly, so a button set to GONE would also fail here.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.guanzhuimg).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.sixinimg).getVisibility());
    }
}
