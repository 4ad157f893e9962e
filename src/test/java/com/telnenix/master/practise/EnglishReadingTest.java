package com.telnenix.master.practise;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telnenix.master.R;
import com.telnenix.master.activity.MainActivity;
import com.telnenix.master.activity.QuestionListActivity;
import com.telnenix.master.activity.SubQuestionMainActivity;
import com.telnenix.master.activity.english.activity.EnglishCollectActivity;
import com.telnenix.master.activity.english.activity.EnglishStatisticsActivity;
import com.telnenix.master.fragment.SubAnswerFragment;
import com.telnenix.master.fragment.SubPubFragment;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.Store;

/** From the question-bank tab: an English reading question opens with its passage, closed by its button; a word of it is looked up and collected; the passage is answered in the test mode and handed in, scored; the collection lists the paper and the word. */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h780dp")
public class EnglishReadingTest extends SignedInTestBase {

    @Test
    public void thePassageIsReadAndAWordOfItCollected() throws Exception {
        Map<String, Object> u = signIn("13900001231");
        // From the question-bank tab: the reading subject, its chapter and section, the test mode (测试模式) and the first cell.
        android.content.Context app = RuntimeEnvironment.getApplication();
        com.telnenix.master.utils.PrefsUtil.put(app, com.telnenix.master.utils.AppConstants.loginClear, true);
        com.telnenix.master.utils.PrefsUtil.put(app, com.telnenix.master.utils.AppConstants.targetMajorId, "1");
        MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class).putExtra("onClick", false));
        // The first subject's page has loaded (its banner shows) before a person picks another subject.
        assertTrue(runUntil(8000, () -> shown(main.getWindow().getDecorView(), "错题") != null));
        tap(main, "英语阅读", 3000);
        tap(main, "阅读理解", 8000);
        // Sub-chapter rows drop a tap within a second of the last one (wall clock); a person taps later.
        Thread.sleep(1000);
        tap(main, "Text 1", 3000);
        QuestionListActivity list = next(main, QuestionListActivity.class);
        tap(list, "测试模式", 5000);
        tap(list, "1", 3000);
        SubQuestionMainActivity pager = next(list, SubQuestionMainActivity.class);
        run(300);
        SubPubFragment page = null;
        for (Fragment f : pager.getSupportFragmentManager().getFragments()) {
            if (f instanceof SubPubFragment && f.getArguments().getInt("position") == 0) page = (SubPubFragment) f;
        }
        // The passage opens on its own over the first question of an English subject.
        assertTrue(runUntil(3000, () -> text(pager.getWindow().getDecorView()).contains("Reading every day builds a habit that lasts.")));
        // Its translate icon splits it into sentences with their translations; the first one's translation is agreed with.
        View passage = pager.findViewById(R.id.iv_delete);
        while (!(passage instanceof com.lxj.xpopup.core.BasePopupView)) passage = (View) passage.getParent();
        tap(passage, R.id.iv_article_translate);
        assertTrue(runUntil(5000, () -> text(pager.getWindow().getDecorView()).contains("Reading every day builds a habit that lasts.\n每天阅读会养成持久的习惯。\n0\n0\n0\n")));
        tap(passage, R.id.tv_praise);
        assertTrue(runUntil(5000, () -> server.store.table("interpret_votes").stream().anyMatch(v -> Store.i(v.get("split_id")) == 1001
                && Store.i(v.get("user_id")) == Store.i(u.get("user_id")) && "agree".equals(v.get("kind")))));
        assertTrue(text(pager.getWindow().getDecorView()).contains("每天阅读会养成持久的习惯。\n1\n0\n"));
        // Its close button lays the question page open again.
        tap(passage, R.id.iv_delete);
        assertTrue(runUntil(3000, () -> !text(pager.getWindow().getDecorView()).contains("Reading every day builds a habit that lasts.")));

        SubAnswerFragment answer = null;
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (f instanceof SubAnswerFragment) answer = (SubAnswerFragment) f;
        }
        assertNotNull(answer);
        View web = answer.webView.getView();
        // The question page, where a person taps the options, is on the screen again.
        assertTrue(answer.webView.isShown() && answer.webView.getWidth() > 0 && answer.webView.getHeight() > 0);
        web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
        ((SubAnswerFragment.JsBridge) shadowOf((android.webkit.WebView) web).getJavascriptInterface("jsToNative"))
                .postMessage("{\"method\":\"clickWord\",\"data\":\"abandon\"}");
        assertTrue(runUntil(3000, () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The word, its phonetic symbols and its meanings, as the stand-in's dictionary holds them.
        assertTrue(runUntil(5000, () -> text(popup.getContentView()).contains("abandon\n/əˈbændən/\n")));
        layOut(popup.getContentView());
        assertTrue(text(popup.getContentView()).contains("v.\n 放弃，抛弃"));
        View collect = popup.getContentView().findViewById(R.id.iv_word_collect);
        assertTrue(collect.isShown());
        collect.performClick();
        assertTrue(runUntil(5000, () -> server.store.table("word_book").stream().anyMatch(w -> "abandon".equals(w.get("word"))
                && Store.i(w.get("user_id")) == Store.i(u.get("user_id")))));
        assertTrue(runUntil(3000, collect::isSelected));
        popup.dismiss();

        // Pagers that earlier tests left resumed would also follow the test mode's move to the next question.
        for (android.app.Activity a : ((com.telnenix.master.utils.ActivityTracker) com.telnenix.master.App.lifecycleCallbacks).createdActivities) {
            if (a != pager && a instanceof SubQuestionMainActivity) {
                ((androidx.lifecycle.LifecycleRegistry) ((SubQuestionMainActivity) a).getLifecycle()).setCurrentState(androidx.lifecycle.Lifecycle.State.DESTROYED);
            }
        }
        // The first question is answered right (A), the second wrong; then the paper is handed in.
        ((SubAnswerFragment.JsBridge) shadowOf((android.webkit.WebView) web).getJavascriptInterface("jsToNative"))
                .postMessage("{\"method\":\"commitAnswer\",\"data\":{\"answer\":\"A\"}}");
        assertTrue(runUntil(3000, () -> ((androidx.viewpager.widget.ViewPager) pager.findViewById(R.id.viewpager)).getCurrentItem() == 1));
        SubPubFragment second = null;
        for (Fragment f : pager.getSupportFragmentManager().getFragments()) {
            if (f instanceof SubPubFragment && f.getArguments().getInt("position") == 1) second = (SubPubFragment) f;
        }
        SubAnswerFragment answer2 = null;
        for (Fragment f : second.getChildFragmentManager().getFragments()) {
            if (f instanceof SubAnswerFragment) answer2 = (SubAnswerFragment) f;
        }
        ((SubAnswerFragment.JsBridge) shadowOf((android.webkit.WebView) answer2.webView.getView()).getJavascriptInterface("jsToNative"))
                .postMessage("{\"method\":\"commitAnswer\",\"data\":{\"answer\":\"A\"}}");
        View handIn = pager.findViewById(R.id.tv_question_test_paper);
        assertTrue(handIn.isShown());
        handIn.performClick();
        run(300);
        tapInWindow(pager, R.id.okbtn);
        EnglishStatisticsActivity stats = next(pager, EnglishStatisticsActivity.class);
        assertTrue(runUntil(5000, () -> server.store.table("answers").stream().filter(a -> Store.i(a.get("user_id")) == Store.i(u.get("user_id"))).count() == 2));
        // The stand-in graded what was handed in: A is right for the first question (27), wrong for the second (28).
        assertTrue(server.store.table("answers").stream().anyMatch(a -> Store.i(a.get("user_id")) == Store.i(u.get("user_id"))
                && Store.i(a.get("question_id")) == 27 && "A".equals(a.get("answer")) && Store.i(a.get("is_right")) == 1));
        assertTrue(server.store.table("answers").stream().anyMatch(a -> Store.i(a.get("user_id")) == Store.i(u.get("user_id"))
                && Store.i(a.get("question_id")) == 28 && "A".equals(a.get("answer")) && Store.i(a.get("is_right")) == 0));
        String shown = text(stats.getWindow().getDecorView());
        // The paper's score and the row of its one text.
        assertTrue(shown, shown.contains("得分：2 / 4\n正确：1 / 2\nText 1\n正确：1 / 2          得分：2 / 4"));
        tap(stats.getWindow().getDecorView(), R.id.iv_back);
        assertTrue(stats.isFinishing());

        // Back on the question, it is collected; the English collection lists its chapter and the word.
        View star = page.getView().findViewById(R.id.questiondetails_btn_collect);
        assertTrue(star.isShown());
        star.performClick();
        assertTrue(runUntil(5000, () -> server.store.table("collections").stream().anyMatch(c -> Store.i(c.get("question_id")) == 27)));
        tap(pager.getWindow().getDecorView(), R.id.backview);
        tap(list.getWindow().getDecorView(), R.id.backview);
        run(500);
        // The banner heads the reading subject's own chapter list (the other subjects' pages have theirs).
        View chapters = shown(main.getWindow().getDecorView(), "阅读理解");
        while (!(chapters instanceof RecyclerView)) chapters = (View) chapters.getParent();
        View mark = shown(chapters, "收藏");
        while (!mark.hasOnClickListeners()) mark = (View) mark.getParent();
        mark.performClick();
        EnglishCollectActivity collected = next(main, EnglishCollectActivity.class);
        run(2000);
        // The collected papers tab lists the reading chapter of the collected question.
        assertTrue(text(collected.getWindow().getDecorView()).contains("阅读理解\n1\n"));
        tap(collected, "单词收藏", 2000);
        run(2000);
        // The words tab: the word book with the one word collected above.
        assertTrue(text(collected.getWindow().getDecorView()).contains("生词本（1）"));
        // Its row opens to the word with its symbols and meanings.
        tap(collected, "收藏1个", 2000);
        assertTrue(runUntil(2000, () -> text(collected.getWindow().getDecorView()).contains("abandon\n/əˈbændən/\nv.\n 放弃，抛弃\n")));
        tap(collected.getWindow().getDecorView(), R.id.iv_back);
        assertTrue(collected.isFinishing());
    }

    /** Taps the shown words (the view or the nearest container that listens), once they are on the screen. */
    private static void tap(android.app.Activity a, String words, long wait) throws InterruptedException {
        View root = a.getWindow().getDecorView();
        assertTrue(words + " is not on the screen:\n" + text(root), runUntil(wait, () -> shown(root, words) != null));
        View v = shown(root, words);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    /** Taps the view with the id, which must be shown and have size. */
    private static void tap(View root, int id) {
        View v = root.findViewById(id);
        assertTrue(v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        v.performClick();
    }

    private static View shown(View v, String words) {
        if (v instanceof android.widget.TextView && words.equals(((android.widget.TextView) v).getText().toString()) && v.isShown() && v.getWidth() > 0 && v.getHeight() > 0) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View hit = shown(((android.view.ViewGroup) v).getChildAt(i), words);
                if (hit != null) return hit;
            }
        }
        return null;
    }
}
