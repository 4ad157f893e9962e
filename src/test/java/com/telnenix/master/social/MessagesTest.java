/*
 * Checks the messages screens. Replies addressed to the logged-in user are listed with who
 * replied, get marked read, open as a single-comment thread and link to the post or question they
 * are on. A system notice is reached from the me tab, found under its indicator tab and opened to
 * its detail. Both tests seed rows into the server store before logging in or launching, then
 * build each following activity from the intent its predecessor recorded. The titled helper finds
 * an indicator title, which draws its text instead of holding a TextView.
 */
package com.telnenix.master.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.titles.ClipPagerTitleView;
import com.telnenix.master.App;
import com.telnenix.master.R;
import com.telnenix.master.activity.CommentListActivity;
import com.telnenix.master.activity.SubQuestionMainActivity;
import com.telnenix.master.activity.MainActivity;
import com.telnenix.master.activity.mymessage.MessDetailActivity;
import com.telnenix.master.activity.mymessage.MyMessageActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.Store;

public class MessagesTest extends SocialTestBase {

    @Test
    public void replyToMeIsListedAndThenRead() throws Exception {
        Map<String, Object> me = addUser("13900000051", "pw123456");
        Map<String, Object> other = addUser("13900000052", "pw123456");
        // Two unread replies to me from the other user: module_type 12 with obj_id 1 is on a
        // circle post, and module_type 1 with obj_id 3 is on a question.
        Map<String, Object> reply = server.store.insert("comments", Store.m("user_id", other.get("user_id"), "to_user_id", me.get("user_id"),
                "module_type", "12", "obj_id", 1, "sid", "0", "content", "我也是这么复习的", "is_del", 0, "is_read", 0, "created", System.currentTimeMillis()));
        server.store.insert("comments", Store.m("user_id", other.get("user_id"), "to_user_id", me.get("user_id"),
                "module_type", "1", "obj_id", 3, "sid", "1", "content", "这题我也选错了", "is_del", 0, "is_read", 0, "created", System.currentTimeMillis()));
        login(me);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyMessageActivity.class);
        intent.putExtra("type", "comment");
        MyMessageActivity page = launch(MyMessageActivity.class, intent);
        View root = page.getWindow().getDecorView();
        assertTrue(runUntil(5000, () -> listed(root).contains("我也是这么复习的")));
        assertTrue(listed(root).contains("用户0052 回复了你"));
        // The check reads the map that insert returned and expects its is_read to have become 1
        // once the replies were listed.
        assertEquals(1, Store.i(reply.get("is_read")));
        // A tap on the card opens that comment alone; pushing up on it adds no copy.
        tap(root, "我也是这么复习的");
        CommentListActivity alone = Robolectric.buildActivity(CommentListActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertTrue(runUntil(5000, () -> text(alone.getWindow().getDecorView()).contains("我也是这么复习的")));
        drag(alone.listView, -alone.listView.getHeight() / 2f);
        // Splitting with limit -1 keeps trailing empty pieces, so "a X b X" splits into three
        // pieces and counts 2. The drag must leave exactly one copy of the reply.
        assertEquals(1, text(alone.getWindow().getDecorView()).split("我也是这么复习的", -1).length - 1);
        alone.finish();

        // Each row names what the comment is on; a tap on the name opens the post, or the question.
        assertTrue(runUntil(5000, () -> find(root, "暑期复习节奏怎么安排") != null && find(root, "意识从起源上看是") != null));
        find(root, "暑期复习节奏怎么安排").performClick();
        Intent post = shadowOf(page).getNextStartedActivity();
        View shown = Robolectric.buildActivity(CommentListActivity.class, post).setup().get().getWindow().getDecorView();
        assertTrue(runUntil(5000, () -> text(shown).contains("暑期复习节奏怎么安排") && text(shown).contains("1 评论")));
        find(root, "意识从起源上看是").performClick();
        // The question screen is started some time after the click, so the test first waits with
        // peek, which leaves the intent queued, and only then pops it.
        assertTrue(runUntil(5000, () -> shadowOf(page).peekNextStartedActivity() != null));
        assertEquals(SubQuestionMainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The question list put in App must start with question 3, the obj_id of the question
        // reply.
        assertEquals("3", "" + App.questionList.get(0).getQuestion_id());
    }

    @Test
    public void systemNoticeOpensItsDetail() throws Exception {
        Map<String, Object> me = addUser("13900000053", "pw123456");
        server.store.insert("notices", Store.m("user_id", me.get("user_id"), "title", "帖子被删除", "content", "你的帖子因含广告被删除。",
                "cover", "", "created_at", Store.ts(), "jpush", "系统通知", "jpush_type", 8, "target_params", Store.m(), "is_read", 0));
        // The me tab's 我的消息 opens the messages; the 系统消息 tab lists the notice, and a tap on its card opens it.
        MainActivity main = tab(me, R.id.home_tab5_nav);
        View home = main.getWindow().getDecorView();
        boolean shownOnTab = runUntil(3000, () -> find(home, "我的消息") != null);
        assertTrue(shownOnTab);
        tap(home, "我的消息");
        MyMessageActivity page = Robolectric.buildActivity(MyMessageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View root = page.getWindow().getDecorView();
        // Gives the messages page 500 ms before its indicator titles are searched.
        run(500);
        View noticesTab = titled(root, "系统消息");
        assertTrue(noticesTab.isShown() && noticesTab.getWidth() > 0);
        noticesTab.performClick();
        assertTrue(runUntil(5000, () -> find(root, "帖子被删除") != null && find(root, "帖子被删除").getWidth() > 0));
        assertTrue(listed(root).contains("社区公约"));
        View card = find(root, "帖子被删除");
        while (!card.hasOnClickListeners() && !(card.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) card = (View) card.getParent();
        assertTrue(card.hasOnClickListeners() && card.getHeight() > 0);
        card.performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        MessDetailActivity shown = Robolectric.buildActivity(MessDetailActivity.class, detail).setup().get();
        String shownText = text(shown.getWindow().getDecorView());
        assertTrue(shownText.contains("帖子被删除") && shownText.contains("你的帖子因含广告被删除。"));
    }

    /** The indicator's tab title (a drawn title view, no TextView) with the given words. */
    private static View titled(View v, String title) {
        // Searches depth-first in child order. A ClipPagerTitleView matches when its private text
        // field, read by reflection, equals the title; null comes back when no view matches.
        if (v instanceof ClipPagerTitleView && title.equals(org.robolectric.util.ReflectionHelpers.getField(v, "text"))) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View t = titled(((android.view.ViewGroup) v).getChildAt(i), title);
                if (t != null) return t;
            }
        }
        return null;
    }
}
