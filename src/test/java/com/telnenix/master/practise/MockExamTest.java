/*
 * Takes the first mock exam from the question-set tab as signed-in users and checks scoring,
 * ranking, analysis, self-grading and sharing against server.store. takeExam() drives the whole
 * attempt: sign-in, the exam's explanation screen, an answer to only the first of four questions
 * through the page's JavaScript bridge, and the hand-in, returning the score screen. analysis()
 * opens the answered paper directly, row() and collect() walk the view tree by id and text, and
 * subjectiveScores() goes from a fresh attempt to the subjective part's scores. Each test builds
 * its own attempts, and the rankings count every attempt made within a test.
 */
package com.telnenix.master.practise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.telnenix.master.R;
import com.telnenix.master.activity.MainActivity;
import com.telnenix.master.activity.questionsheet.estimater.EstimateExplainActivity;
import com.telnenix.master.activity.questionsheet.estimater.RankingActivity;
import com.telnenix.master.activity.questionsheet.estimater.StatisticalFractionActivity;
import com.telnenix.master.activity.questionsheet.estimater.SubQuestionCeshiDaActivity;
import com.telnenix.master.activity.questionsheet.estimater.SubQuestionCheshiActivity;
import com.telnenix.master.activity.questionsheet.estimater.fragment.QuestionTestNewFragment;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

/** A mock exam taken from the question-set tab by two users, scored, counted and ranked by the stand-in. */
public class MockExamTest extends SignedInTestBase {

    /**
     * The latest dialog must exist and its view must be shown, so a tap on a hidden or missing
     * button fails here instead of doing nothing.
     */
    static void tapInDialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        View v = d.findViewById(id);
        assertTrue(v.isShown());
        v.performClick();
    }

    /** Signs the user in, opens the first mock exam from the question-set tab, answers its first question and hands in. */
    static StatisticalFractionActivity takeExam(String mobile, String choice) throws Exception {
        // Each call signs in a fresh mobile, so two calls in one test make two ranked users.
        signIn(mobile);
        // The storage the app asks for on its screens, granted as the user would.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = QuestionSheetTest.openSetTab();
        QuestionSheetTest.tapUnit(main, "冲刺模拟卷一");
        EstimateExplainActivity explain = next(main, EstimateExplainActivity.class);
        // The explanation screen must state 4 questions, 16 points in all and 60 minutes before
        // the exam is started.
        assertTrue(runUntil(5000, () -> text(explain.getWindow().getDecorView()).contains("共4题，满分16分，时长60分钟")));
        QuestionSheetTest.tap(explain.findViewById(R.id.start));
        // Waits until the start tap has queued the exam screen before next() takes it.
        assertTrue(runUntil(5000, () -> shadowOf(explain).peekNextStartedActivity() != null));
        SubQuestionCheshiActivity exam = next(explain, SubQuestionCheshiActivity.class);
        run(300);
        // The first-attempt notice, shown on the device's first exam.
        Dialog notice = ShadowDialog.getLatestDialog();
        // Dismissed only if present, so takeExam works both on the first exam of a run and on
        // later ones, where the notice is not shown.
        if (notice != null && notice.isShowing() && notice.findViewById(R.id.mclick) != null) tapInDialog(R.id.mclick);

        QuestionTestNewFragment first = null;
        for (Fragment f : exam.getSupportFragmentManager().getFragments()) {
            // The fragment whose indexP argument is 0 holds the first question; other pages may
            // already be created beside it.
            if (f instanceof QuestionTestNewFragment && f.getArguments().getInt("indexP") == 0) first = (QuestionTestNewFragment) f;
        }
        assertNotNull(first);
        // The webview is the Tencent SDK's wrapper; getView() reaches the platform WebView that
        // Robolectric's shadow exposes.
        android.webkit.WebView web = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) first.getView().findViewById(R.id.webview)).getView();
        ((QuestionTestNewFragment.JsBridge) shadowOf(web).getJavascriptInterface("jsToNative"))
                .postMessage("{\"method\":\"commitAnswer\",\"data\":{\"answer\":\"" + choice + "\"}}");
        run(200);

        // linejj opens the hand-in confirmation, which okbtn accepts after the one-second pause
        // below.
        QuestionSheetTest.tap(exam.findViewById(R.id.linejj));
        // The hand-in button drops a tap within a second of the last one (ClickUtil.isFastDoubleClick, wall clock); a person taps later.
        Thread.sleep(1000);
        tapInDialog(R.id.okbtn);
        assertTrue(runUntil(5000, () -> shadowOf(exam).peekNextStartedActivity() != null));
        return next(exam, StatisticalFractionActivity.class);
    }

    /**
     * Depth-first search for the first shown layid row whose text contains the title; returns null
     * when none matches.
     */
    static View row(View v, String title) {
        if (v.getId() == R.id.layid && v.isShown() && text(v).contains(title)) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int k = 0; k < ((android.view.ViewGroup) v).getChildCount(); k++) {
                View hit = row(((android.view.ViewGroup) v).getChildAt(k), title);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    @Test
    public void twoUsersTakeTheMockExamAndAreScoredAndRanked() throws Exception {
        takeExam("13900001221", "B");
        StatisticalFractionActivity stats = takeExam("13900001222", "A");
        // reduce keeps the last submitted attempt in table order; get() throws if no attempt was
        // submitted.
        Map<String, Object> a = server.store.table("exam_attempts").stream().filter(x -> "submitted".equals(x.get("state"))).reduce((x, y) -> y).get();
        assertEquals(2, server.store.table("exam_attempts").size());
        // The start time must be stored as yyyy-MM-dd HH:mm:ss.
        assertTrue(String.valueOf(a.get("date_start")).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(runUntil(5000, () -> text(stats.getWindow().getDecorView()).contains("冲刺模拟卷一")));
        // Total 2 points, all from the objective part, with the subjective part still awaiting a
        // score.
        assertTrue(text(stats.getWindow().getDecorView()).contains("总分 \n2\n 分，冲刺模拟卷一\n客观题\n2分\n主观题\n待评分"));

        // The objective part's statistics, then the ranking of both users.
        layOut(stats.getWindow().getDecorView());
        QuestionSheetTest.tap(row(stats.getWindow().getDecorView(), "客观题"));
        StatisticalFractionActivity objective = next(stats, StatisticalFractionActivity.class);
        assertTrue(runUntil(5000, () -> objective.findViewById(R.id.paiming) != null && objective.findViewById(R.id.paiming).isShown()));
        QuestionSheetTest.tap(objective.findViewById(R.id.paiming));
        RankingActivity ranking = next(objective, RankingActivity.class);
        // The second user ranks 1 of 2.
        assertTrue(runUntil(5000, () -> text(ranking.getWindow().getDecorView()).contains("全部院校排名1/2")));
        android.widget.ListView list = ranking.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        // Rows are ordered by score: the second user (answer A, 2 points) first, then the first
        // user (answer B, 0).
        assertEquals("用户1222", ((com.telnenix.master.activity.questionsheet.bean.RankingBean.DataBean.RankBean) list.getAdapter().getItem(0)).getNickname());
        assertEquals("2", ((com.telnenix.master.activity.questionsheet.bean.RankingBean.DataBean.RankBean) list.getAdapter().getItem(0)).getScore());
        assertEquals("0", ((com.telnenix.master.activity.questionsheet.bean.RankingBean.DataBean.RankBean) list.getAdapter().getItem(1)).getScore());

        // The paper's analysis (nothing in the app opens it): the paper with this user's answers and everyone's counts.
        SubQuestionCeshiDaActivity analysis = analysis();
        com.telnenix.master.widget.ViewPagerCompat pages = analysis.findViewById(R.id.questiondetails_viewPager);
        layOut(analysis.getWindow().getDecorView());
        assertTrue(text(analysis.getWindow().getDecorView()), text(analysis.getWindow().getDecorView()).contains("哲学的基本问题是"));
        // relgufenpm opens the ranking from the analysis screen as well.
        QuestionSheetTest.tap(analysis.findViewById(R.id.questiondetails_bottom_layout).findViewById(R.id.relgufenpm));
        next(analysis, RankingActivity.class);
        // The question list numbers each page; a tap on 3 turns to the third question.
        QuestionSheetTest.tap(analysis.findViewById(R.id.questiondetails_bottom_layout).findViewById(R.id.relgufenlb));
        // The question list opens as a dialog; its grid has one cell per question, so 4 cells.
        android.widget.GridView cells = ShadowDialog.getLatestDialog().findViewById(R.id.gridView1);
        assertEquals(4, cells.getCount());
        // Index 2 is the third cell, labelled 3, and the pager turns to item 2.
        QuestionSheetTest.tapRow(cells, 2);
        assertEquals("3", text(cells.getChildAt(2)).trim());
        run(300);
        assertEquals(2, pages.getCurrentItem());
    }

    @Test
    public void wrongOnlyAnalysisCommentsOnTheQuestionShownAndSwitchesBackToAll() throws Exception {
        // With only the first question answered, the other three count as wrong.
        takeExam("13900001224", "A");
        SubQuestionCeshiDaActivity analysis = analysis();
        com.telnenix.master.widget.ViewPagerCompat pages = analysis.findViewById(R.id.questiondetails_viewPager);
        // The first question was answered right; 只看错题 leaves the other three, the second question first.
        QuestionSheetTest.tap(analysis.findViewById(R.id.questiondetails_bottom_layout).findViewById(R.id.relgufenlb));
        Dialog list = ShadowDialog.getLatestDialog();
        QuestionSheetTest.tap(list.findViewById(R.id.seeWrong));
        run(300);
        layOut(analysis.getWindow().getDecorView());
        // 只看错题 rebuilds the pager with the three wrong questions only.
        assertEquals(3, pages.getAdapter().getCount());
        assertTrue(text(pages), text(pages).contains("下列属于唯物辩证法基本规律的有"));
        // 评论 comments on the question shown.
        QuestionSheetTest.tap(analysis.findViewById(R.id.questiondetails_bottom_layout).findViewById(R.id.btn_comment));
        com.telnenix.master.activity.PublicCommentActivity write = next(analysis, com.telnenix.master.activity.PublicCommentActivity.class);
        ((android.widget.EditText) write.findViewById(R.id.content)).setText("这道题要记住三大规律");
        // mRightView submits the comment; the screen finishes once it is posted.
        QuestionSheetTest.tap(write.findViewById(R.id.mRightView));
        assertTrue(runUntil(5000, write::isFinishing));
        Map<String, Object> comment = Store.find(server.store.table("comments"), c -> "这道题要记住三大规律".equals(c.get("content")));
        // The comment is stored against the question shown (24), not the paper's first question.
        assertEquals(24, Store.i(comment.get("obj_id")));
        // 查看全部 brings all four back.
        assertEquals("查看全部", ((android.widget.TextView) list.findViewById(R.id.seeWrong)).getText().toString());
        QuestionSheetTest.tap(list.findViewById(R.id.seeWrong));
        run(300);
        layOut(analysis.getWindow().getDecorView());
        assertEquals(4, pages.getAdapter().getCount());
        assertTrue(text(pages), text(pages).contains("哲学的基本问题是"));
    }

    /** The mock paper's analysis, once its four questions are in: the paper the exam left in App.questionList, with this user's answers. */
    static SubQuestionCeshiDaActivity analysis() throws Exception {
        // The extras name exam 1 and point question_file at this run's server port, so the screen
        // loads the paper just taken from the local server.
        android.content.Intent da = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), SubQuestionCeshiDaActivity.class);
        da.putExtra("exam_id", "1");
        da.putExtra("title", "冲刺模拟卷一");
        da.putExtra("sid", "6");
        da.putExtra("question_file", "http://127.0.0.1:" + server.port() + "/exam-files/1");
        SubQuestionCeshiDaActivity analysis = launch(SubQuestionCeshiDaActivity.class, da);
        com.telnenix.master.widget.ViewPagerCompat pages = analysis.findViewById(R.id.questiondetails_viewPager);
        // The screen is usable only once all four pages are in the adapter.
        assertTrue(runUntil(5000, () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 4));
        return analysis;
    }

    /** Views under v that show the text and can be tapped (the self-grade's score options). */
    static void collect(View v, String word, java.util.List<View> out) {
        // Unlike row(), every match is collected and a matching view's children are still
        // searched, so order follows the tree.
        if (v.getId() == R.id.lineview && v.isShown() && text(v).contains(word)) out.add(v);
        if (v instanceof android.view.ViewGroup) {
            for (int k = 0; k < ((android.view.ViewGroup) v).getChildCount(); k++) collect(((android.view.ViewGroup) v).getChildAt(k), word, out);
        }
    }

    /** The scores of the subjective part of a paper just handed in (A everywhere), opened from its 主观题 row. */
    static StatisticalFractionActivity subjectiveScores(String mobile) throws Exception {
        // Answers A, so the objective part scores 2 while the subjective part waits for a
        // self-grade.
        StatisticalFractionActivity stats = takeExam(mobile, "A");
        // The pending label confirms the subjective part has not been graded yet.
        assertTrue(runUntil(5000, () -> text(stats.getWindow().getDecorView()).contains("主观题\n待评分")));
        layOut(stats.getWindow().getDecorView());
        QuestionSheetTest.tap(row(stats.getWindow().getDecorView(), "主观题"));
        return next(stats, StatisticalFractionActivity.class);
    }

    @Test
    public void subjectiveQuestionIsSelfGradedFromItsScoreRow() throws Exception {
        StatisticalFractionActivity subjective = subjectiveScores("13900001223");
        // The chapter group view appears only after the screen has loaded its data.
        assertTrue(runUntil(5000, () -> subjective.findViewById(R.id.groupview) != null));
        layOut(subjective.getWindow().getDecorView());
        // The 主观题 row opens onto its chapters' rows; the paper's questions of that chapter open on a tap.
        QuestionSheetTest.tap(subjective.findViewById(R.id.groupview));
        run(500);
        layOut(subjective.getWindow().getDecorView());
        QuestionSheetTest.tap(row(subjective.getWindow().getDecorView(), "简答题"));
        com.telnenix.master.activity.questionsheet.estimater.SubQuestionMainActivity pages =
                next(subjective, com.telnenix.master.activity.questionsheet.estimater.SubQuestionMainActivity.class);
        // The pages are built once the screen has fetched the paper's statistics.
        java.util.concurrent.atomic.AtomicReference<com.telnenix.master.activity.questionsheet.estimater.fragment.QuestionMainTestNewFragment> shown =
                new java.util.concurrent.atomic.AtomicReference<>();
        // The lambda keeps the fragment in an AtomicReference because a local assigned inside it
        // must stay effectively final; the last fragment with a view wins.
        assertTrue(runUntil(5000, () -> {
            for (Fragment f : pages.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.telnenix.master.activity.questionsheet.estimater.fragment.QuestionMainTestNewFragment && f.getView() != null) {
                    shown.set((com.telnenix.master.activity.questionsheet.estimater.fragment.QuestionMainTestNewFragment) f);
                }
            }
            return shown.get() != null;
        }));
        com.telnenix.master.activity.questionsheet.estimater.fragment.QuestionMainTestNewFragment page = shown.get();
        // The page's 评分 button (in its web page) asks the stand-in for the points and opens the self-grade.
        android.webkit.WebView web = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) page.getView().findViewById(R.id.webview)).getView();
        ((com.telnenix.master.activity.questionsheet.estimater.fragment.QuestionMainTestNewFragment.JsBridge) shadowOf(web)
                .getJavascriptInterface("jsToNative")).postMessage("{\"method\":\"makeScore\"}");
        assertTrue(runUntil(5000, () -> shadowOf(pages).peekNextStartedActivity() != null));
        com.telnenix.master.activity.Subjective.EvaluateAnsActivity grade = next(pages, com.telnenix.master.activity.Subjective.EvaluateAnsActivity.class);
        run(300);
        layOut(grade.getWindow().getDecorView());
        assertTrue(text(grade.getWindow().getDecorView()), text(grade.getWindow().getDecorView()).contains("来源与动力"));
        java.util.List<View> fives = new java.util.ArrayList<>();
        collect(grade.getWindow().getDecorView(), "5分", fives);
        // Two scoring points, each offering a 5分 option.
        assertEquals(2, fives.size());
        // 提交 before every point is scored is refused.
        QuestionSheetTest.tap(grade.findViewById(R.id.submit));
        // With no point scored the submit is refused with a toast, and nothing reaches
        // self_ratings.
        assertEquals("请认真选择完所有评分！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.table("self_ratings").isEmpty());
        QuestionSheetTest.tap(fives.get(0));
        layOut(grade.getWindow().getDecorView());
        java.util.List<View> zeros = new java.util.ArrayList<>();
        collect(grade.getWindow().getDecorView(), "0分", zeros);
        // 5 from the first point plus 0 from the second (zeros index 1) gives the stored 5 for
        // question 26.
        QuestionSheetTest.tap(zeros.get(1));
        QuestionSheetTest.tap(grade.findViewById(R.id.submit));
        assertTrue(runUntil(5000, grade::isFinishing));
        // Only one rating exists after the single accepted submit.
        Map<String, Object> rating = server.store.table("self_ratings").get(0);
        assertEquals(26, Store.i(rating.get("question_id")));
        assertEquals(5, Store.i(rating.get("score")));
    }

    @Test
    public void sharingTheSubjectiveScoresBeforeTheyHaveLoadedAsksToWait() throws Exception {
        StatisticalFractionActivity subjective = subjectiveScores("13900001224");
        // 分享 tapped while the subjective part's scores are still loading.
        QuestionSheetTest.tap(subjective.findViewById(R.id.fximg));
        // A short 100 ms run lets the toast appear without giving the load time to finish.
        run(100);
        assertEquals("数据加载中请稍后", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The scores still arrive afterwards, so the refusal did not stop the load.
        assertTrue(runUntil(5000, () -> text(subjective.getWindow().getDecorView()).contains("简答题")));
    }
}
