/*
 * Exercises chapter practice end to end: a chapter list is launched from intent extras, a question
 * page is opened through the list fragment, and an answer is fed in through the page's JavaScript
 * bridge and its commit callback. Each test then checks the effects in the server store's answers
 * table, the statistics string posted on the event bus when the list closes, and the reloaded
 * chapter list. The static helpers are shared with QuestionSheetTest, which calls openQuestion and
 * answer on chapters opened from a question set.
 */
package com.telnenix.master.practise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telnenix.master.R;
import com.telnenix.master.bean.QuestionNewListBean;
import com.telnenix.master.activity.QuestionListActivity;
import com.telnenix.master.activity.SubQuestionMainActivity;
import com.telnenix.master.fragment.QuestionListFragment;
import com.telnenix.master.fragment.SubAnswerFragment;
import com.telnenix.master.fragment.SubPubFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import server.Store;

public class PractiseTest extends SignedInTestBase {

    /**
     * Builds the extras the list activity reads, launches it, and fails unless the grid reaches
     * count items within 5000; type picks the listing, where "all" gives 2 questions and "error"
     * gives only those answered wrongly.
     */
    static QuestionListActivity openChapter(String type, int count) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionListActivity.class);
        intent.putExtra("id", "");
        intent.putExtra("chapter_id", "11");
        intent.putExtra("subName", "马原");
        intent.putExtra("childName", "物质的存在方式");
        intent.putExtra("sid", "1");
        intent.putExtra("type", type);
        intent.putExtra("total", "2");
        intent.putExtra("question_type", "单选题");
        intent.putExtra("keyName", "sid");
        intent.putExtra("modeltype", "question");
        QuestionListActivity list = launch(QuestionListActivity.class, intent);
        RecyclerView grid = list.findViewById(R.id.questionList_GridView);
        assertTrue(runUntil(5000, () -> grid.getAdapter().getItemCount() == count));
        return list;
    }

    /** Opens a question from the chapter's grid (the cell's tap: layout_questionlist_item needs rel as a RelativeLayout holding questionList_item_tv to bind). */
    static SubPubFragment openQuestion(QuestionListActivity list, int position) throws InterruptedException {
        // Instead of tapping a grid cell, openSubQuestion is called on each QuestionListFragment
        // attached to the list.
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof QuestionListFragment) ((QuestionListFragment) f).openSubQuestion(position);
        }
        SubQuestionMainActivity pager = next(list, SubQuestionMainActivity.class);
        run(300);
        // The pager can hold several pages, so only an added page whose "position" argument equals
        // the requested one is returned.
        for (Fragment f : pager.getSupportFragmentManager().getFragments()) {
            if (f instanceof SubPubFragment && f.isAdded() && f.getArguments().getInt("position") == position) return (SubPubFragment) f;
        }
        throw new AssertionError("no page for question " + position);
    }

    /** Chooses the option on the page and submits; the page's commit() answers with the choice and its own verdict. */
    static void answer(SubPubFragment page, String choice, String pageVerdict) {
        // If several SubAnswerFragment children exist, the last one found is used; the assertion
        // fails when there is none.
        SubAnswerFragment answer = null;
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (f instanceof SubAnswerFragment) answer = (SubAnswerFragment) f;
        }
        assertNotNull(answer);
        // The shadow exposes the JavaScript interfaces registered on the answer's web view and the
        // last script it evaluated, which stand in for the page's own script.
        ShadowWebView web = shadowOf((android.webkit.WebView) answer.webView.getView());
        ((SubAnswerFragment.JsBridge) web.getJavascriptInterface("jsToNative"))
                .postMessage("{\"method\":\"commitAnswer\",\"data\":{\"answer\":\"" + choice + "\"}}");
        // The choice has to reach native code as a commitAnswer message before the submit click,
        // which then asks the page to run commit().
        page.submitButton.performClick();
        assertEquals("javascript:commit()", web.getLastEvaluatedJavascript());
        ValueCallback<String> commit = web.getLastEvaluatedJavascriptCallback();
        // The callback gets a JSON string literal whose inner quotes are escaped; for choice A and
        // verdict 1 it reads "{\"answer\":\"A\",\"isright\":\"1\"}".
        commit.onReceiveValue("\"{\\\"answer\\\":\\\"" + choice + "\\\",\\\"isright\\\":\\\"" + pageVerdict + "\\\"}\"");
        assertEquals(View.VISIBLE, page.resultView.getVisibility());
    }

    @Test
    public void answerIsStoredAndTheChapterStatisticsComeBack() throws Exception {
        Map<String, Object> u = signIn("13900000001");
        QuestionListActivity list = openChapter("all", 2);
        List<String> stats = new ArrayList<>();
        // The observer records every statistics string posted on this key from now on, so the last
        // entry reflects the state after leaving the chapter.
        LiveEventBus.get("backquestion1all0", String.class).observeForever(stats::add);

        SubPubFragment page = openQuestion(list, 0);
        answer(page, "A", "1");
        // The answer reaches the store asynchronously, so the test waits for the user's row before
        // reading it.
        assertTrue(runUntil(5000, () -> server.store.table("answers").stream().anyMatch(x -> u.get("user_id").equals(x.get("user_id")))));
        Map<String, Object> a = server.store.table("answers").stream().filter(x -> u.get("user_id").equals(x.get("user_id"))).findFirst().get();
        assertEquals("A", a.get("answer"));
        assertEquals(1, Store.i(a.get("is_right")));

        // Back on the pager and then back on the list; the list must be finishing before its final
        // statistics are checked.
        page.getActivity().findViewById(R.id.backview).performClick();
        run(200);
        list.findViewById(R.id.backview).performClick();
        assertTrue(list.isFinishing());
        assertEquals("0-0-1-1-0", stats.get(stats.size() - 1));

        // A fresh list fetches the chapter again: question 0 carries the stored answer A with
        // verdict 1, and question 1 still has an empty answer.
        QuestionListActivity again = openChapter("all", 2);
        RecyclerView grid = again.findViewById(R.id.questionList_GridView);
        QuestionNewListBean.QuestionBean q = (QuestionNewListBean.QuestionBean) ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getItem(0);
        assertEquals("A", q.getUser_answer().getAnswer());
        assertEquals("1", q.getUser_answer().getIs_right());
        assertEquals("", ((QuestionNewListBean.QuestionBean) ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getItem(1)).getUser_answer().getAnswer());
    }

    @Test
    public void theServerGradesTheAnswerAndTheWrongOneIsListedForReview() throws Exception {
        signIn("13900000002");
        SubPubFragment page = openQuestion(openChapter("all", 2), 1);
        // The page calls AB right, yet the stored is_right is 0, so the verdict kept comes from
        // the server's grading and not from the page.
        answer(page, "AB", "1");
        assertTrue(runUntil(5000, () -> server.store.table("answers").stream().anyMatch(a -> "AB".equals(a.get("answer")))));
        assertEquals(0, Store.i(server.store.table("answers").stream().filter(a -> "AB".equals(a.get("answer"))).findFirst().get().get("is_right")));

        // The "error" listing holds just the wrongly answered question, id 2, with verdict "0".
        RecyclerView grid = openChapter("error", 1).findViewById(R.id.questionList_GridView);
        QuestionNewListBean.QuestionBean q = (QuestionNewListBean.QuestionBean) ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getItem(0);
        assertEquals(2, q.getQuestion_id());
        assertEquals("0", q.getUser_answer().getIs_right());
    }
}
