package com.telnenix.master.questionset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.telnenix.master.R;
import com.telnenix.master.activity.questionsheet.QuestionSetChildListActivity;
import com.telnenix.master.activity.questionsheet.SubRecdationActivity;
import com.telnenix.master.practise.SignedInTestBase;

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
