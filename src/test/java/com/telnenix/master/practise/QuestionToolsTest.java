/*
 * Drives the bottom-bar tools of a practice question page against the test server's store: writing
 * a note, collecting and uncollecting the question, and filing an error report. Each test signs in
 * its own user with SignedInTestBase, opens a question with the `question` helper, and taps a bar
 * button. It builds whatever screen that tap started with `next`. It then polls with `runUntil`,
 * because saves reach the store and the page's statistics asynchronously. The assertions treat
 * page position 0 as question 1 and position 1 as question 2.
 */
package com.telnenix.master.practise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.telnenix.master.R;
import com.telnenix.master.activity.ErrorCorrectionActivity;
import com.telnenix.master.activity.NoteNewActivity;
import com.telnenix.master.fragment.SubPubFragment;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.Store;

public class QuestionToolsTest extends SignedInTestBase {

    /**
     * Opens chapter "all" 2 at the given position, then waits up to 5 s for the edit button to
     * gain a click listener; the assertion fails the test if the statistics never bind.
     */
    private static SubPubFragment question(int position) throws InterruptedException {
        SubPubFragment page = PractiseTest.openQuestion(PractiseTest.openChapter("all", 2), position);
        // The page the pager selects loads its statistics, which bind the bottom bar.
        assertTrue(runUntil(5000, () -> page.getView().findViewById(R.id.questiondetails_btn_edit).hasOnClickListeners()));
        return page;
    }

    @Test
    public void noteCollectAndErrorReportReachTheServer() throws Exception {
        Map<String, Object> u = signIn("13900000021");
        // Store.i turns the stored user_id into an int so it can be compared with rows of any
        // table.
        int uid = Store.i(u.get("user_id"));
        SubPubFragment page = question(0);

        page.getView().findViewById(R.id.questiondetails_btn_edit).performClick();
        // next throws AssertionError unless the edit tap started NoteNewActivity.
        NoteNewActivity note = next(page.getActivity(), NoteNewActivity.class);
        ((EditText) note.findViewById(R.id.edit_note)).setText("运动是物质的根本属性");
        note.findViewById(R.id.commit).performClick();
        // The store is read only after the note screen finishes, so the save has completed by
        // then.
        assertTrue(runUntil(5000, note::isFinishing));
        // findFirst().get() throws if this user has no note row, so a missing save fails here.
        assertEquals("运动是物质的根本属性", server.store.table("notes").stream()
                .filter(n -> Store.i(n.get("user_id")) == uid).findFirst().get().get("content"));
        // The page learns of the saved note asynchronously, so its is_note flag is polled rather
        // than read once.
        assertTrue(runUntil(2000, () -> page.question.getmStatic().getIs_note() == 1));

        page.getView().findViewById(R.id.questiondetails_btn_collect).performClick();
        // The first tap collects: the flag becomes 1 and a collections row for this user and
        // question 1 appears.
        assertTrue(runUntil(5000, () -> page.question.getmStatic().getIs_collection() == 1));
        assertTrue(server.store.table("collections").stream().anyMatch(c -> Store.i(c.get("user_id")) == uid && Store.i(c.get("question_id")) == 1));
        // The same button toggles back; the noneMatch below checks that every collection row of
        // this user is gone.
        page.getView().findViewById(R.id.questiondetails_btn_collect).performClick();
        assertTrue(runUntil(5000, () -> page.question.getmStatic().getIs_collection() == 0));
        assertTrue(server.store.table("collections").stream().noneMatch(c -> Store.i(c.get("user_id")) == uid));

        page.getView().findViewById(R.id.questiondetails_btn_more).performClick();
        // The 300 ms lets the more-menu popup appear before its window is searched.
        run(300);
        tapInWindow(page.getActivity(), R.id.tv_error_correction);
        ErrorCorrectionActivity report = next(page.getActivity(), ErrorCorrectionActivity.class);
        ((EditText) report.findViewById(R.id.daanjiexi)).setText("解析少了一句");
        report.findViewById(R.id.commitbtn).performClick();
        assertTrue(runUntil(5000, report::isFinishing));
        // Takes row 0 of error_reports, so it expects this test's report to be the first in the
        // table.
        Map<String, Object> r = server.store.table("error_reports").get(0);
        assertEquals(uid, Store.i(r.get("user_id")));
        assertEquals("解析少了一句", r.get("explain"));
    }

    @Test
    public void emptyNoteAndEmptyReportAreRefused() throws Exception {
        signIn("13900000022");
        // Another question than the test above, whose saved note is announced to every page of question 1.
        SubPubFragment page = question(1);
        page.getView().findViewById(R.id.questiondetails_btn_edit).performClick();
        NoteNewActivity note = next(page.getActivity(), NoteNewActivity.class);
        // Commit is tapped with the note field left empty, which must only raise the toast.
        note.findViewById(R.id.commit).performClick();
        assertEquals("笔记不能为空", ShadowToast.getTextOfLatestToast());

        page.getView().findViewById(R.id.questiondetails_btn_more).performClick();
        run(300);
        tapInWindow(page.getActivity(), R.id.tv_error_correction);
        ErrorCorrectionActivity report = next(page.getActivity(), ErrorCorrectionActivity.class);
        report.findViewById(R.id.commitbtn).performClick();
        assertEquals("纠错内容不能为空!", ShadowToast.getTextOfLatestToast());
        // Gives any request that might have been sent time to land before the tables are checked
        // for question 2.
        run(300);
        assertTrue(server.store.table("notes").stream().noneMatch(n -> Store.i(n.get("question_id")) == 2));
        assertTrue(server.store.table("error_reports").stream().noneMatch(r -> Store.i(r.get("question_id")) == 2));
    }

    @Test
    public void aPictureAddedToAnUnchangedNoteIsSaved() throws Exception {
        Map<String, Object> u = signIn("13900000023");
        int uid = Store.i(u.get("user_id"));
        // Seeds the note straight into the store before the page opens, so the statistics report
        // is_note 1.
        server.store.insert("notes", Store.m("user_id", uid, "question_id", 1, "content", "物质是运动的承担者"));
        SubPubFragment page = question(0);
        assertTrue(runUntil(2000, () -> page.question.getmStatic().getIs_note() == 1));

        // Opens the saved note, edits it, adds a picture and keeps the text.
        page.getView().findViewById(R.id.questiondetails_btn_edit).performClick();
        // With a note already saved, the edit button shows a popup holding popu_edit instead of
        // starting the editor, so the test waits for that view.
        assertTrue(runUntil(5000, () -> page.getActivity().getWindow().getDecorView().findViewById(R.id.popu_edit) != null));
        tapInWindow(page.getActivity(), R.id.popu_edit);
        NoteNewActivity edit = next(page.getActivity(), NoteNewActivity.class);
        assertEquals("物质是运动的承担者", ((EditText) edit.findViewById(R.id.edit_note)).getText().toString());
        edit.findViewById(R.id.fiv).performClick();
        pickPicture(edit, "note");
        RecyclerView grid = edit.findViewById(R.id.recycle);
        // One picked picture makes the grid hold two items.
        assertTrue(runUntil(5000, () -> grid.getAdapter().getItemCount() == 2));
        edit.findViewById(R.id.commit).performClick();
        assertTrue(runUntil(5000, edit::isFinishing));
        Map<String, Object> n = server.store.table("notes").stream().filter(x -> Store.i(x.get("user_id")) == uid).findFirst().get();
        assertEquals("物质是运动的承担者", n.get("content"));
        assertTrue(String.valueOf(n.get("answer_img")), String.valueOf(n.get("answer_img")).matches("http://127\\.0\\.0\\.1:\\d+/\\S+\\.png"));
    }
}
