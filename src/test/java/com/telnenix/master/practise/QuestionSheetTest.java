/*
 * Drives the question-set screens reached from the main activity's set tab: browsing a category,
 * searching, reading and sharing a set's document, answering its chapters, collecting it,
 * unlocking a locked chapter by sharing, and the older numbered grid with its test-mode tally. The
 * helpers resolve views by resource name or by shown text and lay the window out first. They
 * assert that a view is shown and has a size before clicking it, so a test only reaches what is on
 * screen. Effects are checked in the server store's tables. Seeded units added for one test are
 * removed again in a finally block.
 */
package com.telnenix.master.practise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.telnenix.master.activity.MainActivity;
import com.telnenix.master.R;
import com.telnenix.master.activity.QuestionListActivity;
import com.telnenix.master.activity.questionsheet.MoreTiDanActivity;
import com.telnenix.master.activity.questionsheet.RecdationActivity;
import com.telnenix.master.activity.questionsheet.estimater.EstimateExplainActivity;
import com.telnenix.master.activity.questionsheet.WordLookActivity;
import com.telnenix.master.fragment.SubPubFragment;
import com.telnenix.master.widget.FileTbsFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import server.Store;
import com.telnenix.master.activity.questionsheet.QuestionSetChildListActivity;
import com.telnenix.master.activity.questionsheet.SubRecdationActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class QuestionSheetTest extends SignedInTestBase {

    /** Taps the list row at the position, once the list has laid it out on a phone-sized screen. */
    static void tapRow(android.widget.AbsListView list, int position) {
        // Layout must run first so rows exist with sizes; getChildAt is relative to the first
        // visible row, so position 3 with first visible 2 reads child 1.
        layOut(list.getRootView());
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertTrue(row.getVisibility() == View.VISIBLE && row.getHeight() > 0);
        // The click carries the adapter's id for that position, as a real row tap would.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    static View byId(android.app.Activity a, String id) {
        // Ids are resolved by name through getIdentifier, so tests can reach views whose ids they
        // don't import.
        return a.getWindow().getDecorView().findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    static void tap(View v) {
        // isShown needs the view and every ancestor to be visible and attached, so a hidden
        // control fails the test instead of being clicked.
        assertTrue(v.isShown());
        v.performClick();
    }

    /** Taps the question-set tab of the question bank and the unit with the title. */
    static MainActivity openSetTab() throws InterruptedException {
        // As LoginActivity leaves a user with a complete profile.
        com.telnenix.master.utils.PrefsUtil.put(RuntimeEnvironment.getApplication(), com.telnenix.master.utils.AppConstants.loginClear, true);
        // Both preferences are written before MainActivity is launched, because the activity reads
        // them as it starts.
        com.telnenix.master.utils.PrefsUtil.put(RuntimeEnvironment.getApplication(), com.telnenix.master.utils.AppConstants.targetMajorId, "1");
        MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("onClick", false));
        run(500);
        tap(byId(main, "tvSetList"));
        // The tab is ready once a seeded set title appears anywhere in the window, with up to 8000
        // allowed.
        assertTrue(runUntil(8000, () -> text(main.getWindow().getDecorView()).contains("冲刺模拟卷一")));
        return main;
    }

    static void tapUnit(android.app.Activity main, String title) {
        layOut(main.getWindow().getDecorView());
        View unit = findUnit(main.getWindow().getDecorView(), title);
        assertTrue(unit != null && unit.getHeight() > 0);
        unit.performClick();
    }

    private static View findUnit(View v, String title) {
        // A unit cell is a shown view with id relciew whose text holds the title; the search is
        // depth first, returns the first match, and returns null when nothing matches.
        if (v.getId() == R.id.relciew && v.isShown() && text(v).contains(title)) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int k = 0; k < ((android.view.ViewGroup) v).getChildCount(); k++) {
                View hit = findUnit(((android.view.ViewGroup) v).getChildAt(k), title);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    @Test
    public void aSheetsDocumentIsReadItsChapterAnsweredAndTheSheetCollected() throws Exception {
        Map<String, Object> u = signIn("13900001202");
        MainActivity main = openSetTab();
        // The list comes whole: a push asks for it again, and its footer then stops loading.
        layOut(main.getWindow().getDecorView());
        View cell = findUnit(main.getWindow().getDecorView(), "马原入门十题");
        while (!(cell.getParent() instanceof com.scwang.smart.refresh.layout.SmartRefreshLayout)) cell = (View) cell.getParent();
        // Climbing parents until the refresh layout is the direct parent gives its scrolling
        // content; dragging that up by half its height pulls the footer into view.
        View sets = cell;
        drag(sets, -sets.getHeight() / 2f);
        // The list is complete once the footer no longer shows its loading text after the pull.
        assertTrue(runUntil(3000, () -> !text((View) sets.getParent()).contains(main.getString(R.string.srl_footer_loading))));
        tapUnit(main, "马原入门十题");
        RecdationActivity sheet = next(main, RecdationActivity.class);
        assertTrue(runUntil(5000, () -> byId(sheet, "timrs").isShown()));
        // Before the sheet is collected, the button offers to collect it.
        assertEquals("收藏题单", ((TextView) byId(sheet, "timrs")).getText().toString());
        // The sheet's detail tells when it was made.
        tap(byId(sheet, "desc"));
        android.app.Activity about = next(sheet, com.telnenix.master.activity.questionsheet.RecdationDetailActivity.class);
        assertTrue(text(about.getWindow().getDecorView()).contains("创建时间: 2026-03-02 09:30:00"));

        // The sheet's document opens in the reader screen, fetched from the stand-in.
        tap(byId(sheet, "tv_word"));
        // The document tab lists exactly one document, which is tapped once the window is laid
        // out.
        androidx.recyclerview.widget.RecyclerView docs = (androidx.recyclerview.widget.RecyclerView) byId(sheet, "recycleview_word");
        layOut(sheet.getWindow().getDecorView());
        assertEquals(1, docs.getAdapter().getItemCount());
        tap(docs.getChildAt(0));
        WordLookActivity reader = next(sheet, WordLookActivity.class);
        FileTbsFragment file = (FileTbsFragment) byId(reader, "fileview");
        // The reader is ready once the file view's text shows the document's name.
        assertTrue(runUntil(5000, () -> text(file).contains("马原入门讲义.txt")));
        // 分享 hands the downloaded document on through the app's file provider.
        tap(byId(reader, "tv_download_word"));
        Intent chooser = org.robolectric.Shadows.shadowOf(reader).getNextStartedActivity();
        // The share starts a chooser; the wrapped intent's EXTRA_STREAM is a content URI, and
        // reading it through the content resolver checks that the shared bytes are the downloaded
        // text.
        android.net.Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        try (java.io.InputStream in = reader.getContentResolver().openInputStream(shared)) {
            assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).startsWith("第一讲 物质与意识"));
        }

        // Its chapters (grouped by question type) are answered through the practice screens.
        tap(byId(sheet, "tv_database"));
        layOut(sheet.getWindow().getDecorView());
        // The chapter tab loads asynchronously, so the test waits for the question type heading
        // and lays out again before tapping the first chapter card.
        assertTrue(runUntil(5000, () -> text(byId(sheet, "fid")).contains("单选题")));
        layOut(sheet.getWindow().getDecorView());
        View chapter = byId(sheet, "cardviewid");
        tap(chapter);
        QuestionListActivity list = next(sheet, QuestionListActivity.class);
        androidx.recyclerview.widget.RecyclerView grid = list.findViewById(R.id.questionList_GridView);
        // A chapter opened from a sheet lists 6 questions in the same list activity used for
        // chapter practice.
        assertTrue(runUntil(5000, () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 6));
        SubPubFragment page = PractiseTest.openQuestion(list, 0);
        PractiseTest.answer(page, "A", "1");
        // An answer given inside a sheet is stored with scope "unit", which sets it apart from
        // chapter practice answers.
        assertTrue(runUntil(5000, () -> server.store.table("answers").stream().anyMatch(a -> u.get("user_id").equals(a.get("user_id")) && "unit".equals(a.get("scope")))));

        tap(byId(sheet, "timrs"));
        // Collecting adds a unit_collections row for this user and unit 1, the sheet opened from
        // the tab.
        assertTrue(runUntil(5000, () -> server.store.table("unit_collections").stream().anyMatch(c -> Store.i(c.get("user_id")) == Store.i(u.get("user_id")) && Store.i(c.get("unit_id")) == 1)));
        assertEquals("已收藏", ((TextView) byId(sheet, "timrs")).getText().toString());
    }

    @Test
    public void aLockedSetsFirstChapterOpensAfterItsShare() throws Exception {
        Map<String, Object> u = signIn("13900001204");
        // The sheet's screen as the set tab opens it; its chapters are locked until the share.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecdationActivity.class);
        // Unit 2 is opened directly with the extras the set tab would pass.
        intent.putExtra("unit_id", "2");
        intent.putExtra("imgurl", "");
        intent.putExtra("title", "高频词汇自测");
        intent.putExtra("series", 0);
        RecdationActivity sheet = launch(RecdationActivity.class, intent);
        assertTrue(runUntil(5000, () -> byId(sheet, "tv_database").isShown()));
        tap(byId(sheet, "tv_database"));
        layOut(sheet.getWindow().getDecorView());
        // The chapter card appears only after the chapter tab's data arrives and the window is
        // laid out.
        assertTrue(runUntil(5000, () -> byId(sheet, "cardviewid") != null && byId(sheet, "cardviewid").isShown()));

        // The locked first chapter offers 分享解锁; the share is recorded, and the chapter is then open.
        tap(byId(sheet, "cardviewid"));
        assertTrue(runUntil(5000, () -> byId(sheet, "fenxiang_line") != null && byId(sheet, "fenxiang_line").isShown()));
        // The share action's static installed flag is raised so the share goes through, and it is
        // reset in finally so later tests see it cleared.
        com.umeng.socialize.ShareAction.installed = true;
        try {
            tap(byId(sheet, "fenxiang_line"));
            // The share is recorded as a shares row for this user with activity_id 1.
            assertTrue(runUntil(5000, () -> server.store.table("shares").stream().anyMatch(s -> Store.i(s.get("user_id")) == Store.i(u.get("user_id")) && Store.i(s.get("activity_id")) == 1)));
        } finally {
            com.umeng.socialize.ShareAction.installed = false;
        }
        run(500);
        layOut(sheet.getWindow().getDecorView());
        // After the share and a pause, the chapter shows its progress view, meaning it is
        // unlocked.
        assertEquals(View.VISIBLE, byId(sheet, "llay_progress_view").getVisibility());
        // The row drops a tap within a second of the last one (ClickUtil.isFastDoubleClick, wall clock); a person taps later.
        Thread.sleep(1000);
        tap(byId(sheet, "cardviewid"));
        QuestionListActivity list = next(sheet, QuestionListActivity.class);
        androidx.recyclerview.widget.RecyclerView grid = list.findViewById(R.id.questionList_GridView);
        // The unlocked chapter now opens a question list with at least one question.
        assertTrue(runUntil(5000, () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0));
    }

    /** The titles of the set cells the list shows, each with room on the screen. */
    static List<String> shownSets(MoreTiDanActivity more) {
        // Every child the list has laid out must be shown with a height, and titles are collected
        // in the list's order.
        androidx.recyclerview.widget.RecyclerView rows = more.findViewById(R.id.recyclerview);
        layOut(more.getWindow().getDecorView());
        List<String> titles = new ArrayList<>();
        for (int k = 0; k < rows.getChildCount(); k++) {
            View cell = rows.getChildAt(k);
            assertTrue(cell.isShown() && cell.getHeight() > 0);
            titles.add(((TextView) cell.findViewById(R.id.titleTv)).getText().toString());
        }
        return titles;
    }

    static List<String> storedSets(java.util.function.Predicate<Map<String, Object>> which) {
        // Titles of seeded units that match, in seed order; comparing with shownSets needs the
        // same order and count.
        return server.store.seed("units").stream().filter(which).map(u -> Store.s(u.get("title"))).collect(Collectors.toList());
    }

    @Test
    public void setsAreBrowsedByCategoryAndSearchedFromTheSetTab() throws Exception {
        signIn("13900001203");
        // The category 冲刺模拟 holds more sets than its row on the tab shows.
        List<Map<String, Object>> added = new ArrayList<>();
        // Five extra units, ids 101 to 105, join category 2 so it holds more sets than its row on
        // the tab shows.
        for (int k = 1; k <= 5; k++) {
            added.add(Store.m("id", 100 + k, "category_id", 2, "title", "冲刺练习" + k, "cover_img", "", "type", 0, "series", 0,
                    "exam_id", 0, "activity_id", 0, "question_ids", new ArrayList<>()));
        }
        server.store.seed("units").addAll(added);
        try {
            MainActivity main = openSetTab();
            layOut(main.getWindow().getDecorView());
            View header = shownView(main.getWindow().getDecorView(), v -> v instanceof TextView && "冲刺模拟".equals(((TextView) v).getText().toString()));
            // The more link is looked up next to the shown category heading, within the heading's
            // parent row.
            View more = ((View) header.getParent()).findViewById(R.id.uploadjumtxt);
            assertTrue(more.getWidth() > 0);
            tap(more);
            MoreTiDanActivity category = next(main, MoreTiDanActivity.class);
            assertTrue(runUntil(5000, () -> text(category.getWindow().getDecorView()).contains("冲刺练习5")));
            assertEquals("冲刺模拟", ((TextView) category.findViewById(R.id.title)).getText().toString());
            // The category screen lists every stored unit of category 2 in stored order, the five
            // added ones included.
            assertEquals(storedSets(u -> Store.i(u.get("category_id")) == 2), shownSets(category));
            category.findViewById(R.id.back).performClick();
            assertTrue(category.isFinishing());

            // The search box lists the sets whose titles hold the words; a mock set's cell opens its exam.
            android.widget.EditText search = (android.widget.EditText) shownView(main.getWindow().getDecorView(), v -> v.getId() == R.id.ed_search);
            search.setText("模拟卷");
            // The search is submitted as the keyboard's search action would submit it, not through
            // a button.
            search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
            MoreTiDanActivity found = next(main, MoreTiDanActivity.class);
            assertTrue(runUntil(5000, () -> text(found.getWindow().getDecorView()).contains("冲刺模拟卷二")));
            assertEquals("搜索题单", ((TextView) found.findViewById(R.id.title)).getText().toString());
            // Results are exactly the stored units whose titles contain the query.
            assertEquals(storedSets(u -> Store.s(u.get("title")).contains("模拟卷")), shownSets(found));
            tapUnit(found, "冲刺模拟卷一");
            EstimateExplainActivity exam = next(found, EstimateExplainActivity.class);
            // The mock set's cell opens the exam screen with exam_id "1" and collection_id "3" as
            // string extras.
            assertEquals("1", exam.getIntent().getStringExtra("exam_id"));
            assertEquals("3", exam.getIntent().getStringExtra("collection_id"));
        } finally {
            // The added units are removed whether or not the test passes, so other tests see the
            // original seed.
            server.store.seed("units").removeAll(added);
        }
    }

    /** The first shown view under v that matches. */
    static View shownView(View v, java.util.function.Predicate<View> match) {
        // A hidden view prunes its whole subtree; otherwise the view itself is tested before its
        // children, depth first.
        if (!v.isShown()) return null;
        if (match.test(v)) return v;
        for (int k = 0; v instanceof android.view.ViewGroup && k < ((android.view.ViewGroup) v).getChildCount(); k++) {
            View hit = shownView(((android.view.ViewGroup) v).getChildAt(k), match);
            if (hit != null) return hit;
        }
        return null;
    }

    @Test
    public void theOldGridNumbersTheSetsQuestions() throws Exception {
        signIn("13900001201");
        // The older sheet screen is opened for collection 3 with the extras it reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubRecdationActivity.class);
        intent.putExtra("collection_id", "3");
        intent.putExtra("type", "all");
        intent.putExtra("series", "1");
        intent.putExtra("title", "冲刺模拟卷一");
        SubRecdationActivity sheet = launch(SubRecdationActivity.class, intent);
        ExpandableListView chapters = sheet.findViewById(R.id.elv_tiku_question);
        assertTrue(runUntil(5000, () -> chapters.getExpandableListAdapter() != null));
        tapRow(chapters, 0);
        // Tapping the first chapter starts the grid activity asynchronously, so the test waits for
        // the start to be queued.
        assertTrue(runUntil(5000, () -> org.robolectric.Shadows.shadowOf(sheet).peekNextStartedActivity() != null));

        QuestionSetChildListActivity grid = next(sheet, QuestionSetChildListActivity.class);
        GridView cells = grid.findViewById(R.id.questionList_GridView);
        layOut(grid.getWindow().getDecorView());
        // The grid holds the set's 4 questions, numbered from 1 in order; each number is followed
        // by a space.
        assertEquals(4, cells.getAdapter().getCount());
        StringBuilder numbers = new StringBuilder();
        for (int k = 0; k < cells.getChildCount(); k++) {
            numbers.append(((TextView) cells.getChildAt(k).findViewById(R.id.questionList_item_tv)).getText()).append(' ');
        }
        assertEquals("1 2 3 4 ", numbers.toString());

        // A cell opens the set's questions at that one.
        cells.performItemClick(cells.getChildAt(1), 1, 1);
        // Clicking the cell at index 1 opens the pager on the second question, shown as 2/4.
        com.telnenix.master.activity.questionsheet.SubQuestionMainActivity pages = next(grid, com.telnenix.master.activity.questionsheet.SubQuestionMainActivity.class);
        run(500);
        assertEquals("2/4", ((TextView) pages.findViewById(R.id.index)).getText().toString());

        // In test mode (the sheet's mode popup, 测试) leaving the grid asks to hand in and shows the tally.
        pages.finish();
        // The flag is set only after the pager is closed, so it applies when leaving the grid and
        // not while paging.
        com.telnenix.master.utils.PrefsUtil.put(RuntimeEnvironment.getApplication(), com.telnenix.master.utils.AppConstants.singleQuestionFlag, true);
        tap(grid.findViewById(R.id.backview));
        // Confirming the hand-in prompt shows the tally dialog, which is the latest dialog.
        tapInWindow(grid, R.id.okbtn);
        android.app.Dialog tally = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(tally.isShowing());
        // All 4 questions are counted and none answered, since no choice was made in the pager.
        assertEquals("共计 4 题", ((TextView) tally.findViewById(R.id.total)).getText().toString());
        assertEquals("已答 0 题", ((TextView) tally.findViewById(R.id.done)).getText().toString());
    }
}
