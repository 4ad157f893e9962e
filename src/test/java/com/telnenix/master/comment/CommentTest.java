/*
 * Drives the comment flow against the server's store under Robolectric. Each test signs in its own
 * phone number, opens the comment list for object 1 of module 1, and taps the add-comment view to
 * reach the writing form. It then types text and taps the send button. Results are checked in the
 * store's comments table and on screen, through the list's loaded data or the latest toast. The
 * cases cover a comment that is stored and shown, text the form refuses for being short, and a
 * banned user who gets the server's message and stays on the form.
 */
package com.telnenix.master.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.telnenix.master.R;
import com.telnenix.master.activity.CommentListActivity;
import com.telnenix.master.activity.PublicCommentActivity;
import com.telnenix.master.bean.CommentBean;
import com.telnenix.master.practise.SignedInTestBase;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Store;

public class CommentTest extends SignedInTestBase {

    /**
     * Starts the list directly with extras naming object, module and sid 1, no existing comments
     * and flag 1. It then runs the main loop for 500 so the first load can arrive before any tap.
     */
    private static CommentListActivity openThread() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class);
        intent.putExtra("obj_id", "1");
        intent.putExtra("module_type", "1");
        intent.putExtra("sid", "1");
        intent.putExtra("havecomment", false);
        intent.putExtra("haveparsecomment", false);
        intent.putExtra("flag", 1);
        CommentListActivity list = launch(CommentListActivity.class, intent);
        run(500);
        return list;
    }

    /**
     * Joins each loaded row's content with a newline, so a test can search the list's data rather
     * than its views. An empty list gives an empty string.
     */
    private static String contents(CommentListActivity list) {
        StringBuilder sb = new StringBuilder();
        for (CommentBean.DataBean.HotBean c : list.dataList) sb.append(c.getContent()).append('\n');
        return sb.toString();
    }

    @Test
    public void writtenCommentIsStoredAndShownInTheThread() throws Exception {
        Map<String, Object> u = signIn("13900000011");
        CommentListActivity list = openThread();
        list.addCommentView.performClick();
        PublicCommentActivity write = next(list, PublicCommentActivity.class);
        ((EditText) write.findViewById(R.id.content)).setText("实践是检验真理的唯一标准");
        write.findViewById(R.id.mRightView).performClick();
        assertTrue(runUntil(5000, write::isFinishing));

        // Reading row 0 relies on the store holding no comments before this post. module_type is
        // compared as a string through Store.s.
        Map<String, Object> c = server.store.table("comments").get(0);
        assertEquals(u.get("user_id"), c.get("user_id"));
        assertEquals("1", c.get("obj_id"));
        assertEquals("1", Store.s(c.get("module_type")));
        // The new text must also reach the list's data, so the thread has to reload after the form
        // closes.
        assertTrue(runUntil(5000, () -> contents(list).contains("实践是检验真理的唯一标准")));
    }

    @Test
    public void shortTextIsRefusedBeforeSending() throws Exception {
        Map<String, Object> u = signIn("13900000012");
        CommentListActivity list = openThread();
        list.addCommentView.performClick();
        PublicCommentActivity write = next(list, PublicCommentActivity.class);
        ((EditText) write.findViewById(R.id.content)).setText("好题");
        write.findViewById(R.id.mRightView).performClick();
        run(300);
        assertEquals("评论内容不能小于5个字符", ShadowToast.getTextOfLatestToast());
        // Filtering by this user's id keeps rows left by other tests out of the check.
        assertTrue(server.store.table("comments").stream().noneMatch(c -> u.get("user_id").equals(c.get("user_id"))));
    }

    @Test
    public void bannedUserGetsTheServersMessage() throws Exception {
        Map<String, Object> u = signIn("13900000013");
        // Marks this user banned in the returned row before the thread opens, so the refusal is
        // expected to come from the server rather than the form.
        u.put("banned", 1);
        CommentListActivity list = openThread();
        list.addCommentView.performClick();
        PublicCommentActivity write = next(list, PublicCommentActivity.class);
        ((EditText) write.findViewById(R.id.content)).setText("这道题的解析很清楚");
        write.findViewById(R.id.mRightView).performClick();
        assertTrue(runUntil(5000, () -> "你已被禁言".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(server.store.table("comments").stream().noneMatch(c -> u.get("user_id").equals(c.get("user_id"))));
        // After the refusal the form must still be open, unlike the successful post that finishes
        // it.
        assertTrue(!write.isFinishing());
    }
}
