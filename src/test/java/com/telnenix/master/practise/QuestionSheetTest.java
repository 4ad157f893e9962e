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
import com.telnenix.master.activity.questionsheet.RecdationActivity;
import com.telnenix.master.activity.questionsheet.WordLookActivity;
import com.telnenix.master.fragment.SubPubFragment;
import com.telnenix.master.widget.FileTbsFragment;

import java.util.Map;

import server.Store;
import com.telnenix.master.activity.questionsheet.QuestionSetChildListActivity;
import com.telnenix.master.activity.questionsheet.SubRecdationActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class QuestionSheetTest extends SignedInTestBase {

    /** Taps the list row at the position, once the list has laid it out on a phone-sized screen. */
    static void tapRow(android.widget.AbsListView list, int position) {
        layOut(list.getRootView());
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertTrue(row.getVisibility() == View.VISIBLE && row.getHeight() > 0);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    static View byId(android.app.Activity a, String id) {
        return a.getWindow().getDecorView().findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    static void tap(View v) {
        assertTrue(v.isShown());
        v.performClick();
    }

    /** Taps the question-set tab of the question bank and the unit with the title. */
    static MainActivity openSetTab() throws InterruptedException {
        // As LoginActivity leaves a user with a complete profile.
        com.telnenix.master.utils.PrefsUtil.put(RuntimeEnvironment.getApplication(), com.telnenix.master.utils.AppConstants.loginClear, true);
        com.telnenix.master.utils.PrefsUtil.put(RuntimeEnvironment.getApplication(), com.telnenix.master.utils.AppConstants.targetMajorId, "1");
        MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("onClick", false));
        run(500);
        tap(byId(main, "tvSetList"));
        assertTrue(runUntil(8000, () -> text(main.getWindow().getDecorView()).contains("冲刺模拟卷一")));
        return main;
    }

    static void tapUnit(MainActivity main, String title) {
        layOut(main.getWindow().getDecorView());
        View unit = findUnit(main.getWindow().getDecorView(), title);
        assertTrue(unit != null && unit.getHeight() > 0);
        unit.performClick();
    }

    private static View findUnit(View v, String title) {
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
        tapUnit(main, "马原入门十题");
        RecdationActivity sheet = next(main, RecdationActivity.class);
        assertTrue(runUntil(5000, () -> byId(sheet, "timrs").isShown()));
        assertEquals("收藏题单", ((TextView) byId(sheet, "timrs")).getText().toString());

        // The sheet's document opens in the reader screen, fetched from the stand-in.
        tap(byId(sheet, "tv_word"));
        androidx.recyclerview.widget.RecyclerView docs = (androidx.recyclerview.widget.RecyclerView) byId(sheet, "recycleview_word");
        layOut(sheet.getWindow().getDecorView());
        assertEquals(1, docs.getAdapter().getItemCount());
        tap(docs.getChildAt(0));
        WordLookActivity reader = next(sheet, WordLookActivity.class);
        FileTbsFragment file = (FileTbsFragment) byId(reader, "fileview");
        assertTrue(runUntil(5000, () -> text(file).contains("马原入门讲义.txt")));

        // Its chapters (grouped by question type) are answered through the practice screens.
        tap(byId(sheet, "tv_database"));
        layOut(sheet.getWindow().getDecorView());
        assertTrue(runUntil(5000, () -> text(byId(sheet, "fid")).contains("单选题")));
        layOut(sheet.getWindow().getDecorView());
        View chapter = byId(sheet, "cardviewid");
        tap(chapter);
        QuestionListActivity list = next(sheet, QuestionListActivity.class);
        androidx.recyclerview.widget.RecyclerView grid = list.findViewById(R.id.questionList_GridView);
        assertTrue(runUntil(5000, () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 6));
        SubPubFragment page = PractiseTest.openQuestion(list, 0);
        PractiseTest.answer(page, "A", "1");
        assertTrue(runUntil(5000, () -> server.store.table("answers").stream().anyMatch(a -> u.get("user_id").equals(a.get("user_id")) && "unit".equals(a.get("scope")))));

        tap(byId(sheet, "timrs"));
        assertTrue(runUntil(5000, () -> server.store.table("unit_collections").stream().anyMatch(c -> Store.i(c.get("user_id")) == Store.i(u.get("user_id")) && Store.i(c.get("unit_id")) == 1)));
        assertEquals("已收藏", ((TextView) byId(sheet, "timrs")).getText().toString());
    }

    @Test
    public void theOldGridNumbersTheSetsQuestions() throws Exception {
        signIn("13900001201");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubRecdationActivity.class);
        intent.putExtra("collection_id", "3");
        intent.putExtra("type", "all");
        intent.putExtra("series", "1");
        intent.putExtra("title", "冲刺模拟卷一");
        SubRecdationActivity sheet = launch(SubRecdationActivity.class, intent);
        ExpandableListView chapters = sheet.findViewById(R.id.elv_tiku_question);
        assertTrue(runUntil(5000, () -> chapters.getExpandableListAdapter() != null));
        tapRow(chapters, 0);
        assertTrue(runUntil(5000, () -> org.robolectric.Shadows.shadowOf(sheet).peekNextStartedActivity() != null));

        QuestionSetChildListActivity grid = next(sheet, QuestionSetChildListActivity.class);
        GridView cells = grid.findViewById(R.id.questionList_GridView);
        layOut(grid.getWindow().getDecorView());
        assertEquals(4, cells.getAdapter().getCount());
        StringBuilder numbers = new StringBuilder();
        for (int k = 0; k < cells.getChildCount(); k++) {
            numbers.append(((TextView) cells.getChildAt(k).findViewById(R.id.questionList_item_tv)).getText()).append(' ');
        }
        assertEquals("1 2 3 4 ", numbers.toString());
    }
}
