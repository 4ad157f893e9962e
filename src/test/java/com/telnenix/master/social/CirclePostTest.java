/*
 * Tests the circle (forum) screens against the in-process server's store: publishing, listing,
 * voting, collecting, polls, banned users, saved boards per theme, the board pickers and the
 * preview. Each test adds and logs in users, launches or builds activities, and checks both what
 * the screens show and the rows in tables such as articles, article_votes, article_collections and
 * article_ballots. Activities the app starts are built by hand from the intent taken off the
 * starter's shadow, and results are handed back with receiveResult, so steps follow the app's
 * start order. Helpers find a listed row by swiping (tapRow, swipe), find the on-screen copy of an
 * id (shownById), and drop boards or switch themes the way a person does.
 */
package com.telnenix.master.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.telnenix.master.R;
import com.telnenix.master.activity.CommentListActivity;
import com.telnenix.master.activity.MainActivity;
import com.telnenix.master.activity.circle.ArticeViewActivity;
import com.telnenix.master.activity.circle.CircleBankuaiActivity;
import com.telnenix.master.activity.circle.CircleSelectColumnCopyActivity;
import com.telnenix.master.activity.circle.bean.CircleInfoBean;
import com.telnenix.master.activity.circle.CirclePushActivity;
import com.telnenix.master.activity.circle.CirclePushSelectColumnActivity;
import com.telnenix.master.activity.circle.ExperienceInfoActivity;
import com.telnenix.master.fragment.CircleListNewFragment;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.Store;

public class CirclePostTest extends SocialTestBase {

    /**
     * Builds and sets up the post page directly, so the test does not depend on which screen
     * started it.
     */
    private static CommentListActivity open(Intent intent) {
        return Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
    }

    /**
     * The extras a post's page is opened with: obj_id as a string, module_type "12", and flag as
     * the int 2.
     */
    private static Intent postIntent(Object id) {
        Intent intent = new Intent();
        intent.putExtra("obj_id", "" + id);
        intent.putExtra("module_type", "12");
        intent.putExtra("flag", 2);
        return intent;
    }

    @Test
    public void publishedPostIsStoredListedAndCountsComeFromTheServer() throws Exception {
        // The user map is kept so the stored article's author_id can be compared with its user_id.
        Map<String, Object> me = addUser("13900000031", "pw123456");
        login(me);
        CirclePushActivity push = launch(CirclePushActivity.class, null);
        ((EditText) push.findViewById(R.id.et_title)).setText("晚上背单词效率高吗");
        ((EditText) push.findViewById(R.id.et_content)).setText("大家一般几点背？");

        // The column button starts the picker for a result. The picker is built from that intent
        // only to check that the boards load.
        push.findViewById(R.id.select_column).performClick();
        Intent pick = shadowOf(push).getNextStartedActivityForResult().intent;
        CirclePushSelectColumnActivity select = Robolectric.buildActivity(CirclePushSelectColumnActivity.class, pick).setup().get();
        View picker = select.getWindow().getDecorView();
        assertTrue(runUntil(5000, () -> find(picker, "复习计划") != null));
        // Picking by taps is aPostPublishedFromTheCircleTabIsInItsBoardsListAtOnce's path; here the picker's
        // answer (the chosen boards' ids in "cid") is handed back directly.
        Intent chosen = new Intent().putExtra("cid", "11");
        // Delivering cid "11" through the original request intent is what changes the button's
        // label to 已选择版块.
        shadowOf(push).receiveResult(pick, Activity.RESULT_OK, chosen);
        assertEquals("已选择版块", ((TextView) push.findViewById(R.id.select_column)).getText().toString());
        push.findViewById(R.id.push).performClick();
        // The page finishes only after the server has accepted the post, so waiting on isFinishing
        // also waits for the store.
        assertTrue(runUntil(5000, push::isFinishing));

        // The article is looked up by its unique title; the block id must be 11, the board chosen
        // above.
        Map<String, Object> row = Store.find(server.store.table("articles"), a -> "晚上背单词效率高吗".equals(a.get("title")));
        assertEquals(11, Store.i(row.get("block_id")));
        assertEquals(me.get("user_id"), row.get("author_id"));

        // The parent board's list (the circle tab's page for board 1) holds it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Board 1's list must show a post stored in board 11, as checked below.
        Bundle args = new Bundle();
        args.putString("id", "1");
        // commitNow attaches the fragment synchronously, so its view is in the decor view before
        // polling starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, CircleListNewFragment.newInstance(args)).commitNow();
        View list = host.getWindow().getDecorView();
        assertTrue(runUntil(5000, () -> listed(list).contains("晚上背单词效率高吗")));

        // A tap on its row opens the post (CircleListProvider).
        CommentListActivity post = open(tapRow(host, list, "晚上背单词效率高吗"));
        // The opened page was started with the stored article's id as a string obj_id.
        assertEquals("" + row.get("id"), post.getIntent().getStringExtra("obj_id"));
        View page = post.getWindow().getDecorView();
        // The counts arrive from the server, so the page is polled until 赞同(0) shows.
        assertTrue(runUntil(5000, () -> find(page, "赞同(0)") != null));
        find(page, "赞同(0)").performClick();
        post.findViewById(R.id.collectimg).performClick();
        // One support tap and one collect tap must each store exactly one row.
        assertTrue(runUntil(5000, () -> server.store.table("article_votes").size() == 1
                && server.store.table("article_collections").size() == 1));
        assertEquals("support", server.store.table("article_votes").get(0).get("kind"));

        // Counts on reopening are the ones the server computes; opposing is blocked while supporting.
        CommentListActivity again = open(postIntent(row.get("id")));
        View page2 = again.getWindow().getDecorView();
        // A freshly built page shows 已赞同(1), so the count and the voted state come from the
        // server, not from the first page.
        assertTrue(runUntil(5000, () -> find(page2, "已赞同(1)") != null));
        // After tapping 反对(0) and running for 500 ms, the vote table still has one row: no
        // opposing vote was stored.
        find(page2, "反对(0)").performClick();
        run(500);
        assertEquals(1, server.store.table("article_votes").size());
    }

    @Test
    public void voteIsCountedOnceAndShownAsShares() throws Exception {
        Map<String, Object> author = addUser("13900000032", "pw123456");
        // A poll is article type 2 with two options; the author's seeded ballot means the page
        // starts at one voter.
        Map<String, Object> poll = server.store.insert("articles", Store.m("block_id", 1, "theme_id", 1, "author_id", author.get("user_id"),
                "type", 2, "title", "每天刷几道题", "content", "投票", "img_url", new java.util.ArrayList<>(),
                "options", Arrays.asList("20道", "50道"), "is_del", 0, "created", System.currentTimeMillis()));
        server.store.insert("article_ballots", Store.m("user_id", author.get("user_id"), "aid", poll.get("id"), "option", 1));
        login(addUser("13900000033", "pw123456"));

        CommentListActivity post = open(postIntent(poll.get("id")));
        View page = post.getWindow().getDecorView();
        assertTrue(runUntil(5000, () -> find(page, "1人参与了投票") != null));
        // The header is a private field of the page, read by reflection to reach the option list
        // and confirm button inside it.
        View header = ReflectionHelpers.getField(post, "circleHeader");
        android.widget.ListView options = header.findViewById(R.id.listOption);
        View ok = header.findViewById(R.id.okTv);
        // The confirm button stays hidden until an option is chosen.
        assertTrue(!ok.isShown());
        options.performItemClick(options.getChildAt(1), 1, 1);
        assertTrue(ok.isShown());
        ok.performClick();
        // The second voter's ballot must be stored, making two rows.
        assertTrue(runUntil(5000, () -> server.store.table("article_ballots").size() == 2));
        // With two voters the page shows 2人参与了投票 and a 50% share.
        assertTrue(runUntil(2000, () -> find(page, "2人参与了投票") != null && find(page, "50%") != null));

        // A fresh page reads the two voters from the server.
        CommentListActivity again = open(postIntent(poll.get("id")));
        assertTrue(runUntil(5000, () -> find(again.getWindow().getDecorView(), "2人参与了投票") != null));
    }

    @Test
    public void anImageOfAPostTappedInItsPageOpensTheViewer() throws Exception {
        Map<String, Object> author = addUser("13900000038", "pw123456");
        // An author whose identity has no colour, and an image address with a dollar sign, still get the whole page.
        server.store.seed("identities").add(Store.m("id", 5, "identity_description", "新人", "identity_color", ""));
        author.put("is_admin", 5);
        // The second image address contains a "$"; the page must still load it verbatim, as
        // checked below.
        Map<String, Object> article = server.store.insert("articles", Store.m("block_id", 1, "theme_id", 1, "author_id", author.get("user_id"),
                "type", 1, "title", "错题本的样子", "content", "[image][image]", "img_url", Arrays.asList("http://127.0.0.1/a.png", "http://127.0.0.1/b$2.png"),
                "is_del", 0, "created", System.currentTimeMillis()));
        login(addUser("13900000039", "pw123456"));
        CommentListActivity post = open(postIntent(article.get("id")));
        View page = post.getWindow().getDecorView();
        assertTrue(runUntil(5000, () -> find(page, "错题本的样子") != null));
        com.telnenix.master.activity.circle.widget.CircleInfoHeader header = ReflectionHelpers.getField(post, "circleHeader");
        // The WebView's loaded data must keep "b$2.png" intact, and the rest of the page, 赞同(0),
        // must still show.
        assertTrue(find(page, "赞同(0)") != null && shadowOf(header.webView).getLastLoadDataWithBaseURL().data.contains("b$2.png"));
        // The page's script calls the bridge on the WebView's own thread.
        com.telnenix.master.activity.circle.widget.CircleInfoHeader.JsBridge bridge =
                (com.telnenix.master.activity.circle.widget.CircleInfoHeader.JsBridge) shadowOf(header.webView).getJavascriptInterface("javaScxript");
        // The bridge is called from a separate thread and joined. With two images, index 1 must
        // bring up the viewer showing "2/2".
        Thread bridgeThread = new Thread(() -> bridge.getPrictData(1));
        bridgeThread.start();
        bridgeThread.join();
        assertTrue(runUntil(3000, () -> find(page, "2/2") != null));
    }

    @Test
    public void bannedUserGetsTheServersMessageAndNothingIsStored() throws Exception {
        Map<String, Object> me = addUser("13900000034", "pw123456");
        // Setting banned on the user map makes the server refuse the post with its message.
        me.put("banned", 1);
        login(me);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CirclePushActivity.class);
        intent.putExtra("cid", "11");
        CirclePushActivity push = launch(CirclePushActivity.class, intent);
        ((EditText) push.findViewById(R.id.et_title)).setText("禁言后发帖");
        ((EditText) push.findViewById(R.id.et_content)).setText("内容");
        push.findViewById(R.id.push).performClick();
        // The wait's result is not checked here; the assertion below reports the toast it actually
        // found.
        runUntil(5000, () -> "你已被禁言".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("你已被禁言", ShadowToast.getTextOfLatestToast());
        // The refused post must leave no article with its title.
        assertTrue(Store.find(server.store.table("articles"), a -> "禁言后发帖".equals(a.get("title"))) == null);
    }

    @Test
    public void myBoardsAreSavedFromTheCircleTab() throws Exception {
        Map<String, Object> me = addUser("13900000035", "pw123456");
        // The circle tab is tab 2; its boards load from the server, hence the 8 s wait.
        MainActivity main = tab(me, R.id.home_tab2_nav);
        View home = main.getWindow().getDecorView();
        assertTrue(runUntil(8000, () -> find(home, "答疑解惑") != null));
        // Other tabs keep hidden views with the same id, so only the shown one is taken.
        View more = shownById(home, R.id.addchannel);
        assertTrue(more.isShown() && more.getWidth() > 0);
        more.performClick();
        // The boards page is built from the intent the tap started.
        CircleSelectColumnCopyActivity boards = Robolectric.buildActivity(CircleSelectColumnCopyActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View page = boards.getWindow().getDecorView();
        assertTrue(runUntil(5000, () -> find(page, "我的版块") != null && find(page, "答疑解惑") != null));

        // The delete mark on the 答疑解惑 row takes it off my boards; 完成 saves the rest.
        dropBoard(boards, "答疑解惑");
        // The user map's bbs_blocks is keyed by theme id; theme "1" must keep just board "1" after
        // 答疑解惑 is dropped.
        assertEquals(Arrays.asList("1"), ((Map<?, ?>) me.get("bbs_blocks")).get("1"));

        // The English theme's boards are saved apart: the politics tab keeps its own.
        pickTheme(main, "考研英语");
        // After switching to the English theme, its boards replace the politics ones on the tab.
        assertTrue(runUntil(8000, () -> find(home, "作文互评") != null));
        shownById(home, R.id.addchannel).performClick();
        CircleSelectColumnCopyActivity english = Robolectric.buildActivity(CircleSelectColumnCopyActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(runUntil(5000, () -> find(english.getWindow().getDecorView(), "作文互评") != null));
        dropBoard(english, "作文互评");
        // Theme "2" is saved separately, keeping board "3".
        assertEquals(Arrays.asList("3"), ((Map<?, ?>) me.get("bbs_blocks")).get("2"));
        pickTheme(main, "考研政治");
        // Back on politics, 经验交流 shows and 答疑解惑 stays absent, so theme 1's saved choice survived
        // the English change.
        assertTrue(runUntil(8000, () -> find(home, "经验交流") != null));
        assertTrue(find(home, "答疑解惑") == null);
    }

    /**
     * Takes the board off my boards by the delete mark on its row; it shows under 公共版块 at once, where a tap adds it back,
     * so it is taken off again, then 完成 saves the rest.
     */
    private static void dropBoard(CircleSelectColumnCopyActivity boards, String title) throws InterruptedException {
        // Round 0 deletes the board, checks it under 公共版块 and taps it back; round 1 deletes it
        // again and leaves it. That tests re-adding, and then 完成 saves without it.
        View page = boards.getWindow().getDecorView();
        for (int k = 0; k < 2; k++) {
            View delete = rowOf(find(page, title)).findViewById(R.id.iv_delete_column);
            assertTrue(delete.isShown() && delete.getWidth() > 0);
            delete.performClick();
            run(300);
            View common = rowOf(find(page, "公共版块"));
            assertTrue(find(common, title) != null && find(common, title).getWidth() > 0);
            // Only the first round re-adds the board, so the saved list ends without it.
            if (k == 0) tap(common, title);
            run(300);
        }
        tap(page, "完成");
        assertTrue(runUntil(5000, boards::isFinishing));
    }

    /** The row of the list that holds the view. */
    private static View rowOf(View v) {
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        // Climbing stops at the direct child of a RecyclerView, so the view must sit inside one.
        return v;
    }

    /** Picks the circle's theme from the title's list, as a person does. */
    private static void pickTheme(MainActivity main, String title) throws InterruptedException {
        // The shown title opens the theme list; it is built from the intent it started.
        shownById(main.getWindow().getDecorView(), R.id.title).performClick();
        com.telnenix.master.activity.circle.CircleSubjectsActivity themes = Robolectric.buildActivity(
                com.telnenix.master.activity.circle.CircleSubjectsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(runUntil(5000, () -> find(themes.getWindow().getDecorView(), title) != null));
        tap(themes.getWindow().getDecorView(), title);
        // Choosing a theme finishes the list, and the circle tab reloads for that theme.
        assertTrue(runUntil(5000, themes::isFinishing));
    }

    @Test
    public void aPostPublishedFromTheCircleTabIsInItsBoardsListAtOnce() throws Exception {
        Map<String, Object> me = addUser("13900000036", "pw123456");
        // A seeded post's title is awaited so the list is loaded before the write button is used.
        MainActivity main = tab(me, R.id.home_tab2_nav);
        View home = main.getWindow().getDecorView();
        assertTrue(runUntil(8000, () -> listed(home).contains("暑期复习节奏怎么安排")));
        // The floating write button is taken from the shown tab only.
        View write = shownById(home, R.id.floatButton);
        assertTrue(write.getWidth() > 0);
        write.performClick();
        CirclePushActivity push = Robolectric.buildActivity(CirclePushActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) push.findViewById(R.id.et_title)).setText("二刷真题的节奏");
        ((EditText) push.findViewById(R.id.et_content)).setText("第二遍按题型刷，错题单独整理。");

        // Here the picker is reached and used by taps, whereas the first test hands back its
        // answer directly.
        tap(push.getWindow().getDecorView(), "选择版块");
        Intent pick = shadowOf(push).getNextStartedActivityForResult().intent;
        CirclePushSelectColumnActivity select = Robolectric.buildActivity(CirclePushSelectColumnActivity.class, pick).setup().get();
        View picker = select.getWindow().getDecorView();
        assertTrue(runUntil(5000, () -> find(picker, "复习计划") != null && find(picker, "复习计划").getWidth() > 0));
        tap(picker, "复习计划");
        // Tapping a board shows it as chosen before it is confirmed.
        assertTrue(runUntil(2000, () -> find(picker, "已选版块：复习计划") != null));
        tap(picker, "确定");
        assertTrue(select.isFinishing());
        // The picker's own result code and intent are passed back, so the cid comes from the
        // picker itself.
        shadowOf(push).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        tap(push.getWindow().getDecorView(), "发布");
        assertTrue(runUntil(5000, push::isFinishing));

        Map<String, Object> row = Store.find(server.store.table("articles"), a -> "二刷真题的节奏".equals(a.get("title")));
        // The tapped 复习计划 board gives block 11, the same id the first test sent directly.
        assertEquals(11, Store.i(row.get("block_id")));
        // The tab's list shows the new post without being reopened.
        assertTrue(runUntil(3000, () -> listed(home).contains("二刷真题的节奏")));

        // An experience post's row opens its page: the back bar with the comment count, its title, author and text.
        ExperienceInfoActivity experience = Robolectric.buildActivity(ExperienceInfoActivity.class, tapRow(main, home, "暑期复习节奏怎么安排")).setup().get();
        // Tapping an experience post's row starts ExperienceInfoActivity, built here from that
        // intent.
        View page = experience.getWindow().getDecorView();
        assertTrue(runUntil(5000, () -> find(page, "暑期复习节奏怎么安排") != null));
        // The title and comment count must be shown with some height, not just present.
        for (String shown : new String[]{"暑期复习节奏怎么安排", "评论(0)"}) {
            assertTrue(shown, find(page, shown).isShown() && find(page, shown).getHeight() > 0);
        }
        // (A WebView neither measures nor draws its page under Robolectric: what it loaded is checked instead.)
        android.webkit.WebView text = experience.findViewById(R.id.webview);
        // The WebView's text is checked through the data it was given.
        assertTrue(text.isShown() && shadowOf(text).getLastLoadDataWithBaseURL().data.contains("建议上午做新题"));
        View back = experience.findViewById(R.id.back);
        assertTrue(back.isShown() && back.getHeight() > 0);
        // The back bar finishes the page.
        back.performClick();
        assertTrue(experience.isFinishing());
    }

    @Test
    public void theBoardPickerStartedByItsIntentHandsBackTheChosenBoardAndTheDraft() throws Exception {
        login(addUser("13900000037", "pw123456"));
        // The draft passed as bodys must come back unchanged in the result.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleBankuaiActivity.class).putExtra("bodys", "草稿正文");
        CircleBankuaiActivity picker = launch(CircleBankuaiActivity.class, intent);
        View page = picker.getWindow().getDecorView();
        // Both boards must have loaded before the row is searched for.
        assertTrue(runUntil(5000, () -> find(page, "经验交流") != null && find(page, "上岸心得") != null));
        View row = find(page, "上岸心得");
        android.widget.ListView boards = picker.findViewById(R.id.country_lvcountry);
        while (row.getParent() != boards) row = (View) row.getParent();
        // The row must be laid out, so the item click matches one on screen.
        assertTrue(row.getHeight() > 0);
        // The click uses the row's adapter position; the id argument is 0.
        boards.performItemClick(row, boards.getPositionForView(row), 0);
        // The chosen board is echoed in brackets before 发表 is tapped.
        assertTrue(find(page, "[上岸心得]") != null);
        tap(page, "发表");
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        // 上岸心得 is returned as cid "12", together with the unchanged draft.
        assertEquals("12", result.getStringExtra("cid"));
        assertEquals("草稿正文", result.getStringExtra("bodys"));
    }

    @Test
    public void thePreviewStartedByItsIntentShowsThePost() throws Exception {
        login(addUser("13900000038", "pw123456"));
        // Gson builds the post from JSON with all counts as "0" strings and an empty school name.
        CircleInfoBean.DataBean post = new com.google.gson.Gson().fromJson("{\"title\":\"每周复盘一次\",\"nickname\":\"用户0038\","
                + "\"ctime\":\"刚刚\",\"school_name\":\"\",\"content\":\"周日晚上整理错题。\",\"is_support\":\"0\",\"is_opposition\":\"0\","
                + "\"support_count\":\"0\",\"opposition_count\":\"0\",\"comment_count\":\"0\"}", CircleInfoBean.DataBean.class);
        // putExtra accepts the bean, so DataBean is Serializable or Parcelable.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticeViewActivity.class).putExtra("data", post);
        ArticeViewActivity preview = launch(ArticeViewActivity.class, intent);
        View page = preview.getWindow().getDecorView();
        // No server call is waited for; 300 ms of running lets the page lay out.
        run(300);
        // Each text must be present and have a width, so it is actually laid out.
        for (String shown : new String[]{"每周复盘一次", "用户0038", "周日晚上整理错题。", "赞同(0)", "反对(0)", "回复(0)"}) {
            assertTrue(shown, find(page, shown) != null && find(page, shown).getWidth() > 0);
        }
        // The left button of the included bar finishes the preview.
        preview.findViewById(R.id.include_btn_left).performClick();
        assertTrue(preview.isFinishing());
    }

    /** Taps the row of the listed post with the given title, on the row's tap area around its texts, and returns what it started. */
    static Intent tapRow(Activity host, View list, String title) throws InterruptedException {
        // A person swipes the list up until the row shows.
        assertTrue(runUntil(5000, () -> {
            // Each poll either finds the title shown or scrolls every shown RecyclerView by half
            // its height and tries again.
            if (find(list, title) != null && find(list, title).isShown()) return true;
            swipe(list);
            return false;
        }));
        View row = find(list, title);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        // The nearest clickable ancestor must be the row's tap area mchilckview, not some inner
        // view.
        assertEquals(R.id.mchilckview, row.getId());
        assertTrue(row.isShown() && row.getWidth() > 0 && row.getHeight() > 0);
        row.performClick();
        // Returns the intent the tap started, or null if it started nothing.
        return shadowOf(host).getNextStartedActivity();
    }

    private static void swipe(View v) {
        // Every shown RecyclerView in the tree is scrolled, since the tab may hold several.
        if (v instanceof androidx.recyclerview.widget.RecyclerView && v.isShown()) v.scrollBy(0, v.getHeight() / 2);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) swipe(((android.view.ViewGroup) v).getChildAt(i));
        }
    }

    /** The view with the id that is on screen (other tabs keep hidden views with the same id). */
    static View shownById(View v, int id) {
        // isShown also requires every ancestor to be visible, which rules out copies on hidden
        // tabs; the search is depth-first and the first match wins.
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View hit = shownById(((android.view.ViewGroup) v).getChildAt(i), id);
                if (hit != null) return hit;
            }
        }
        return null;
    }
}
