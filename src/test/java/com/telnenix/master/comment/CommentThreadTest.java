/*
 * Exercises a question's comment thread reached from the question page, with native graphics so
 * views are really measured and drawn. fromQuestionPage walks from chapter 11's question list into
 * the first question's pager and finds page 0's answer fragment. It sends that page's "comment"
 * message through the JavaScript bridge and returns the thread that opens. Tests seed comments
 * straight into the store, find views by their exact visible text with shown, and act on them
 * through tap and pick. They then check the store's comments, comment_votes and reports tables and
 * the users' rows. Screenshots are written to target/ as PNGs.
 */
package com.telnenix.master.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telnenix.master.R;
import com.telnenix.master.activity.CommentListActivity;
import com.telnenix.master.activity.PublicCommentActivity;
import com.telnenix.master.activity.QuestionListActivity;
import com.telnenix.master.activity.circle.CorpCupActivity;
import com.telnenix.master.activity.SubQuestionMainActivity;
import com.telnenix.master.fragment.QuestionListFragment;
import com.telnenix.master.fragment.SubAnswerFragment;
import com.telnenix.master.fragment.SubPubFragment;
import com.telnenix.master.practise.SignedInTestBase;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.PrefsUtil;

import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import server.Store;

/** A question's comment thread, opened by the question page's comment button, as its author and as another user see it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentThreadTest extends SignedInTestBase {

    /** Opens question 1 of chapter 11 and taps the page's comment button (the page's script calls the bridge's "comment"). */
    public static CommentListActivity fromQuestionPage() throws InterruptedException {
        // The extras ask for chapter 11 in "all" mode with a total of 2, which the grid must reach
        // before a question can be opened.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionListActivity.class);
        intent.putExtra("id", "");
        intent.putExtra("chapter_id", "11");
        intent.putExtra("subName", "马原");
        intent.putExtra("childName", "物质的存在方式");
        intent.putExtra("sid", "1");
        intent.putExtra("type", "all");
        intent.putExtra("total", "2");
        intent.putExtra("question_type", "单选题");
        intent.putExtra("keyName", "sid");
        intent.putExtra("modeltype", "question");
        QuestionListActivity list = launch(QuestionListActivity.class, intent);
        RecyclerView grid = list.findViewById(R.id.questionList_GridView);
        assertTrue(runUntil(5000, () -> grid.getAdapter().getItemCount() == 2));
        // Opens question index 0 through the list fragment, as tapping the first cell would; next
        // then takes the pager activity this starts.
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof QuestionListFragment) ((QuestionListFragment) f).openSubQuestion(0);
        }
        SubQuestionMainActivity pager = next(list, SubQuestionMainActivity.class);
        run(300);
        SubAnswerFragment answer = null;
        // The pager's manager can hold neighbouring pages, so only the added SubPubFragment whose
        // position argument is 0 is searched for the child SubAnswerFragment that owns the page's
        // WebView.
        for (Fragment f : pager.getSupportFragmentManager().getFragments()) {
            if (f instanceof SubPubFragment && f.isAdded() && f.getArguments().getInt("position") == 0) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c instanceof SubAnswerFragment) answer = (SubAnswerFragment) c;
                }
            }
        }
        assertNotNull(answer);
        // Fetches the interface registered as jsToNative from the WebView's shadow and calls it
        // directly with the JSON message the page's script would post.
        ShadowWebView web = shadowOf((android.webkit.WebView) answer.webView.getView());
        ((SubAnswerFragment.JsBridge) web.getJavascriptInterface("jsToNative")).postMessage("{\"method\":\"comment\"}");
        CommentListActivity thread = next(pager, CommentListActivity.class);
        run(500);
        return thread;
    }

    static void shot(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        // Width and height are raised to at least 1 because createBitmap rejects zero sizes, which
        // a window that is not laid out yet would report. PNG ignores the quality argument of 100.
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The shown TextView under root whose text is exactly the given one. */
    static TextView shown(View root, String text) {
        // Depth-first search in child order that returns the first match. A view that is not
        // VISIBLE prunes its whole subtree, so text inside a hidden or gone container is never
        // found. The match is exact on characters, so "赞同(0)" does not match "已赞同(1)".
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = shown(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Taps what a person taps on seeing the text: the text, or the nearest container around it that listens, once it has size. */
    static void tap(Activity a, String text) throws InterruptedException {
        View v = shown(a.getWindow().getDecorView(), text);
        assertNotNull("not on screen: " + text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View && !(v.getParent() instanceof ListView)) v = (View) v.getParent();
        // A view with zero width or height could not be touched on a real screen, so the tap fails
        // instead of clicking it.
        assertTrue(text + " has no size", v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        v.performClick();
        run(300);
    }

    /** Taps a row of the popup's reason list by its words. */
    static void pick(Activity a, String text) throws InterruptedException {
        View row = shown(a.getWindow().getDecorView(), text);
        assertNotNull("no row " + text, row);
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        ListView list = (ListView) row.getParent();
        int at = list.getPositionForView(row);
        list.performItemClick(row, at, list.getItemIdAtPosition(at));
        run(300);
    }

    /**
     * Inserts a top-level comment (parent_id 0) on object 1, module 1, sid 1, matching the thread
     * fromQuestionPage opens, with no images and not deleted. Later checks read the returned map
     * again for id, is_del and banned.
     */
    private static Map<String, Object> comment(Map<String, Object> author, String content) {
        return server.store.insert("comments", Store.m("user_id", author.get("user_id"), "module_type", "1", "obj_id", "1", "sid", "1",
                "content", content, "parent_id", 0, "reply_primary_id", 0, "to_user_id", 0, "small_img", "", "big_img", "",
                "floor_num", 1, "is_del", 0, "is_read", 0, "created", System.currentTimeMillis()));
    }

    private static int votes(String kind) {
        // Counts comment_votes rows of one kind, "praise" or "oppose" in these tests.
        return Store.count(server.store.table("comment_votes"), v -> kind.equals(v.get("kind")));
    }

    @Test
    public void theAuthorsOwnRowIsLiveAndTheAuthorDeletesIt() throws Exception {
        Map<String, Object> me = signIn("13900000072");
        Map<String, Object> mine = comment(me, "运动是物质的根本属性");
        CommentListActivity thread = fromQuestionPage();
        assertTrue(runUntil(5000, () -> shown(thread.getWindow().getDecorView(), "运动是物质的根本属性") != null));
        shot(thread, "CommentThread");

        // Vote labels carry the count: tapping "赞同(0)" should add one praise row and relabel the
        // button "已赞同(1)".
        tap(thread, "赞同(0)");
        assertTrue(runUntil(5000, () -> votes("praise") == 1));
        assertNotNull(shown(thread.getWindow().getDecorView(), "已赞同(1)"));
        // Once the comment is praised, opposing it is expected to add nothing. A fixed 500 wait is
        // used since there is no change to wait for.
        tap(thread, "反对(0)");
        run(500);
        assertEquals(0, votes("oppose"));

        // Tapping the author's own text opens the row menu, which for the author includes "编辑" and
        // "删除".
        tap(thread, "运动是物质的根本属性");
        shot(thread, "CommentMenu");
        assertNotNull(shown(thread.getWindow().getDecorView(), "编辑"));
        tap(thread, "删除");
        // Deleting only sets is_del to 1 on the stored row; the row itself stays in the table.
        assertTrue(runUntil(5000, () -> Store.i(mine.get("is_del")) == 1));
    }

    @Test
    public void anotherUserOpposesReportsAndReplies_anAdminBansTheAuthor() throws Exception {
        // The author is added without signing in, so the thread is seen by a different, signed-in
        // user.
        Map<String, Object> author = addUser("13900000073", "pw123456");
        Map<String, Object> first = comment(author, "时间具有一维性");
        Map<String, Object> me = signIn("13900000074");
        CommentListActivity thread = fromQuestionPage();
        assertTrue(runUntil(5000, () -> shown(thread.getWindow().getDecorView(), "时间具有一维性") != null));

        tap(thread, "反对(0)");
        assertTrue(runUntil(5000, () -> votes("oppose") == 1));
        assertNotNull(shown(thread.getWindow().getDecorView(), "已反对(1)"));

        tap(thread, "时间具有一维性");
        // Another user's menu has neither edit nor delete, but offers "举报".
        assertEquals(null, shown(thread.getWindow().getDecorView(), "编辑"));
        assertEquals(null, shown(thread.getWindow().getDecorView(), "删除"));
        tap(thread, "举报");
        pick(thread, "无意义言论、垃圾言论");
        // The picked reason must be stored as reason_id "3", with the reported comment's id as
        // obj_id and the reporter as user_id.
        assertTrue(runUntil(5000, () -> server.store.table("reports").size() == 1));
        Map<String, Object> report = server.store.table("reports").get(0);
        assertEquals(Store.s(first.get("id")), Store.s(report.get("obj_id")));
        assertEquals("3", report.get("reason_id"));
        assertEquals(me.get("user_id"), report.get("user_id"));

        tap(thread, "时间具有一维性");
        // "回复" opens the writing form as a reply; the stored row's parent_id must equal the first
        // comment's id.
        tap(thread, "回复");
        PublicCommentActivity write = next(thread, PublicCommentActivity.class);
        ((EditText) write.findViewById(R.id.content)).setText("空间具有三维性");
        tap(write, "发表");
        assertTrue(runUntil(5000, write::isFinishing));
        Map<String, Object> reply = Store.find(server.store.table("comments"), c -> "空间具有三维性".equals(c.get("content")));
        assertEquals(Store.i(first.get("id")), Store.i(reply.get("parent_id")));
        assertEquals(me.get("user_id"), reply.get("user_id"));
        assertTrue(runUntil(5000, () -> shown(thread.getWindow().getDecorView(), "空间具有三维性") != null));

        // An administrator's menu offers the ban; a duration and a reason ban the author.
        Map<String, Object> admin = signIn("13900000075");
        // Admin status is set in two places, on the server's user row and in the app's local
        // preference under AppConstants.admin, before the thread is opened again.
        admin.put("is_admin", 1);
        PrefsUtil.put(RuntimeEnvironment.getApplication(), AppConstants.admin, "1");
        CommentListActivity adminThread = fromQuestionPage();
        assertTrue(runUntil(5000, () -> shown(adminThread.getWindow().getDecorView(), "时间具有一维性") != null));
        tap(adminThread, "时间具有一维性");
        // "封禁" asks first for a duration and then for a reason, each picked from a list;
        // afterwards the author's row must hold banned 1.
        tap(adminThread, "封禁");
        pick(adminThread, "禁言1天");
        pick(adminThread, "广告、色情、反动、人身攻击的言论");
        assertTrue(runUntil(5000, () -> Store.i(author.get("banned")) == 1));
    }

    /** What the gallery hands back for one picked picture: a PNG the test draws, as the picker's compressed copy. */
    private static Intent picked(int width, int height) throws Exception {
        // Draws a solid-colour picture of the given size into a temp PNG. The same file is given
        // as both the path and the compressed path, so the form gets this file whichever one it
        // reads.
        java.io.File file = java.io.File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            picture.eraseColor(0xFF3F7FBF);
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        com.luck.picture.lib.entity.LocalMedia media = new com.luck.picture.lib.entity.LocalMedia();
        media.setPath(file.getPath());
        media.setMimeType("image/png");
        media.setCompressed(true);
        media.setCompressPath(file.getPath());
        java.util.ArrayList<com.luck.picture.lib.entity.LocalMedia> list = new java.util.ArrayList<>();
        list.add(media);
        // The single picture goes back in a parcelable list under "extra_result_media", as the
        // gallery's result data.
        return new Intent().putParcelableArrayListExtra("extra_result_media", list);
    }

    @Test
    public void anImageOnlyCommentIsShownWithItsPicture_anAdminPostsUnderAChosenAccount() throws Exception {
        Map<String, Object> me = signIn("13900000076");
        CommentListActivity thread = fromQuestionPage();
        tap(thread, "写评论");
        PublicCommentActivity write = next(thread, PublicCommentActivity.class);
        // The add-picture view must be visible and laid out. Clicking it starts the gallery for a
        // result, which the test answers itself with a 300×200 picture.
        View add = write.findViewById(R.id.addimg);
        assertTrue(add.isShown() && add.getWidth() > 0);
        add.performClick();
        Intent gallery = shadowOf(write).getNextStartedActivityForResult().intent;
        shadowOf(write).receiveResult(gallery, Activity.RESULT_OK, picked(300, 200));
        // The form keeps the uploaded picture's address once the server has answered.
        assertTrue(runUntil(5000, () -> !"".equals(org.robolectric.util.ReflectionHelpers.getField(write, "bigImg") + "")
                && org.robolectric.util.ReflectionHelpers.getField(write, "bigImg") != null));
        // Posting waits for the upload above, so the form already has the picture's address when
        // "发表" is tapped.
        tap(write, "发表");
        assertTrue(runUntil(5000, write::isFinishing));
        Map<String, Object> c = Store.find(server.store.table("comments"), x -> me.get("user_id").equals(x.get("user_id")));
        // A picture-only post is accepted: content is stored empty while small_img points under
        // /uploads/.
        assertEquals("", c.get("content"));
        assertTrue(Store.s(c.get("small_img")).contains("/uploads/"));
        assertTrue(runUntil(5000, () -> shown(thread.getWindow().getDecorView(), "用户0076") != null));
        // The new row is found by its author's name, then climbed to the list row so its image
        // view can be reached.
        View row = shown(thread.getWindow().getDecorView(), "用户0076");
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        View img = row.findViewById(R.id.commentimg);
        // The 300×200 picture must show wider than tall with a nonzero height, so the displayed
        // image keeps its landscape shape.
        assertTrue(img.isShown() && img.getWidth() > img.getHeight() && img.getHeight() > 0);
        shot(thread, "CommentImage");

        // An administrator picks the account the comment goes out under.
        Map<String, Object> vest = addUser("13900000077", "pw123456");
        // A second admin account named "编辑部" is the account the next post should go out under.
        vest.put("is_admin", 1);
        vest.put("nickname", "编辑部");
        Map<String, Object> admin = signIn("13900000078");
        admin.put("is_admin", 1);
        PrefsUtil.put(RuntimeEnvironment.getApplication(), AppConstants.admin, "1");
        CommentListActivity adminThread = fromQuestionPage();
        tap(adminThread, "写评论");
        PublicCommentActivity adminWrite = next(adminThread, PublicCommentActivity.class);
        ((EditText) adminWrite.findViewById(R.id.content)).setText("物质和运动不可分");
        tap(adminWrite, "发表");
        // For an admin, "发表" first starts an account chooser for a result, and the test builds
        // that activity from the very intent it was started with.
        Intent choose = shadowOf(adminWrite).getNextStartedActivityForResult().intent;
        CorpCupActivity accounts = org.robolectric.Robolectric.buildActivity(CorpCupActivity.class, choose).setup().get();
        assertTrue(runUntil(5000, () -> shown(accounts.getWindow().getDecorView(), "官方账号") != null));
        // "官方账号" is picked first and then "编辑部", after which the chooser must have finished.
        pick(accounts, "官方账号");
        shot(accounts, "CorpCup");
        pick(accounts, "编辑部");
        assertTrue(accounts.isFinishing());
        // Hands the chooser's result code and data back to the form, as the system would when the
        // chooser returns.
        shadowOf(adminWrite).receiveResult(choose, shadowOf(accounts).getResultCode(), shadowOf(accounts).getResultIntent());
        assertTrue(runUntil(5000, adminWrite::isFinishing));
        Map<String, Object> posted = Store.find(server.store.table("comments"), x -> "物质和运动不可分".equals(x.get("content")));
        // The post is stored under the chosen account, not under the signed-in admin.
        assertEquals(vest.get("user_id"), posted.get("user_id"));
    }
}
