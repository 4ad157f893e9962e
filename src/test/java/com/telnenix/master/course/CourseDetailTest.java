/*
 * Checks that CourseDetailActivity fills its catalogue tab with the chapters the server returns
 * for course 2. The test waits until a chapter title appears among the rows that titles() collects
 * from the view tree. It then finds the catalogue fragment among the activity's fragments and
 * waits for its pull-to-refresh layout to settle back to idle.
 */
package com.telnenix.master.course;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnenix.master.R;
import com.telnenix.master.activity.CourseDetailActivity;
import com.telnenix.master.practise.SignedInTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The course detail builds its catalogue tab from the server's chapters. */
public class CourseDetailTest extends SignedInTestBase {

    /** The chapter titles the catalogue rows show. */
    private static String titles(View v) {
        // A questiontitle view is taken to be a TextView, and its children are not searched.
        // Visibility is not checked, so rows on a hidden page still count.
        if (v.getId() == R.id.questiontitle) return ((TextView) v).getText() + "\n";
        String s = "";
        if (v instanceof ViewGroup) {
            // Depth-first over the children in order, so titles come out in the order the rows are
            // laid out, one per line.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += titles(((ViewGroup) v).getChildAt(i));
        }
        return s;
    }

    @Test
    public void detailShowsLessons() throws Exception {
        signIn("13800000402");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class).putExtra("id", "2");
        Activity detail = launch(CourseDetailActivity.class, intent);
        assertTrue(runUntil(5000, () -> {
            // layOut runs on every poll, so list rows that are only created by a layout pass are
            // there to be read.
            layOut(detail.getWindow().getDecorView());
            return titles(detail.getWindow().getDecorView()).contains("第一讲 时间线");
        }));
        // The catalogue's refresh, which starts by itself, ends once the chapters are shown.
        com.telnenix.master.fragment.CourseDetailFragment catalogue = null;
        // The last CourseDetailFragment in the manager's list is kept. If there is none, catalogue
        // stays null and reading refreshLayout throws.
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) detail).getSupportFragmentManager().getFragments()) {
            if (f instanceof com.telnenix.master.fragment.CourseDetailFragment) catalogue = (com.telnenix.master.fragment.CourseDetailFragment) f;
        }
        com.scwang.smart.refresh.layout.SmartRefreshLayout refresh = catalogue.refreshLayout;
        // RefreshState.None is SmartRefreshLayout's idle state, which it reaches once the
        // automatic refresh has finished.
        assertTrue(runUntil(5000, () -> refresh.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None));
    }
}
