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

/** Job 17: an English reading question opens with its passage; a word of it is looked up and collected; the passage is answered in the test mode and handed in, scored; the collection lists the paper and the word. */
public class EnglishReadingTest extends SignedInTestBase {

    @Test
    public void thePassageIsReadAndAWordOfItCollected() throws Exception {
        Map<String, Object> u = signIn("13900001231");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionListActivity.class);
        intent.putExtra("id", "");
        intent.putExtra("chapter_id", "71");
        intent.putExtra("subName", "阅读理解");
        intent.putExtra("childName", "Text 1");
        intent.putExtra("sid", "3");
        intent.putExtra("type", "all");
        intent.putExtra("total", "2");
        intent.putExtra("question_type", "单选题");
        intent.putExtra("keyName", "sid");
        intent.putExtra("modeltype", "question");
        QuestionListActivity list = launch(QuestionListActivity.class, intent);
        RecyclerView grid = list.findViewById(R.id.questionList_GridView);
        assertTrue(runUntil(5000, () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2));
        // The test mode (测试模式) of the filter: its pages take the choice and the hand-in grades them.
        View filter = list.findViewById(R.id.recycleview);
        layOut(filter);
        View testMode = viewWithText(filter, "测试模式");
        assertNotNull(testMode);
        testMode.performClick();

        SubPubFragment page = PractiseTest.openQuestion(list, 0);
        SubQuestionMainActivity pager = (SubQuestionMainActivity) page.getActivity();
        // The passage opens on its own over the first question of an English subject.
        assertTrue(runUntil(3000, () -> text(pager.getWindow().getDecorView()).contains("Reading every day builds a habit that lasts.")));

        SubAnswerFragment answer = null;
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (f instanceof SubAnswerFragment) answer = (SubAnswerFragment) f;
        }
        assertNotNull(answer);
        View web = answer.webView.getView();
        web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
        ((SubAnswerFragment.JsBridge) shadowOf((android.webkit.WebView) web).getJavascriptInterface("jsToNative"))
                .postMessage("{\"method\":\"clickWord\",\"data\":\"abandon\"}");
        assertTrue(runUntil(3000, () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The word, its phonetic symbols and its meanings, as the stand-in's dictionary holds them.
        assertTrue(runUntil(5000, () -> text(popup.getContentView()).contains("abandon\n")));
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
        String shown = text(stats.getWindow().getDecorView());
        assertTrue(shown, shown.contains("得分：2 / 4"));

        // The first question is collected; the English collection lists its chapter and the word.
        View star = page.getView().findViewById(R.id.questiondetails_btn_collect);
        assertTrue(star.isShown());
        star.performClick();
        assertTrue(runUntil(5000, () -> server.store.table("collections").stream().anyMatch(c -> Store.i(c.get("question_id")) == 27)));
        Intent mine = new Intent(RuntimeEnvironment.getApplication(), EnglishCollectActivity.class);
        mine.putExtra("type", "collection");
        mine.putExtra("sid", "3");
        mine.putExtra("is_year", "0");
        EnglishCollectActivity collected = launch(EnglishCollectActivity.class, mine);
        run(2000);
        // The collected papers tab lists the reading chapter of the collected question.
        assertTrue(text(collected.getWindow().getDecorView()).contains("阅读理解\n1\n"));
        ((androidx.viewpager2.widget.ViewPager2) collected.findViewById(R.id.viewPager2)).setCurrentItem(1, false);
        run(2000);
        // The words tab: the word book with the one word collected above.
        assertTrue(text(collected.getWindow().getDecorView()).contains("生词本（1）"));
    }

    private static View viewWithText(View v, String words) {
        if (v instanceof android.widget.TextView && words.equals(((android.widget.TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View hit = viewWithText(((android.view.ViewGroup) v).getChildAt(i), words);
                if (hit != null) return hit;
            }
        }
        return null;
    }
}
