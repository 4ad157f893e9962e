/*
 * Walks an English test paper from its preview to answering it, launching TestPaperPreviewActivity
 * directly with string extras year, sid, done and total. Each check gives the window a fixed size
 * with layOut and then matches the window's text. The first test covers the preview header, the
 * answer-sheet popup, entering the answering screen, the new-words panel, the question page's
 * WebView, the original-text popup and the in-paper answer sheet. The second test enters a year
 * that has no paper and expects the answering pager to show. The third collects a new word into
 * word_book and checks that the collected state survives the words panel being shown again.
 */
package com.telnenix.master.practise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telnenix.master.R;
import com.telnenix.master.activity.english.activity.QuestionAnswerMainActivity;
import com.telnenix.master.activity.english.activity.TestPaperPreviewActivity;
import com.telnenix.master.activity.english.fragment.QuestionAnswerFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.Store;

/** An English test paper (nothing in the app opens its preview) is previewed and its answer sheet lists its questions; then it is answered: its passage, new words, original text and answer sheet. */
public class TestPaperTest extends SignedInTestBase {

    @Test
    public void thePaperOfAYearIsPreviewedWithItsAnswerSheet() throws Exception {
        signIn("13900001241");
        // All four extras are strings; the preview reads year and sid to load its sections.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestPaperPreviewActivity.class);
        intent.putExtra("year", "2026");
        intent.putExtra("sid", "3");
        intent.putExtra("done", "0");
        intent.putExtra("total", "2");
        TestPaperPreviewActivity preview = launch(TestPaperPreviewActivity.class, intent);
        RecyclerView sections = preview.findViewById(R.id.recyclerView);
        // A set adapter marks that the sections have loaded.
        assertTrue(runUntil(5000, () -> sections.getAdapter() != null));
        // layOut sizes the window to 320×480 so the views have room before their text is read.
        layOut(preview.getWindow().getDecorView());
        String shown = text(preview.getWindow().getDecorView());
        assertTrue(shown, shown.contains("2026年 英语阅读\n总题数：2      总分：4分\n"));
        assertTrue(shown, shown.contains("单选题\n2题\n"));
        // The progress text matches the done and total extras, 0 and 2.
        assertTrue(shown.contains("0/2"));

        View sheet = preview.findViewById(R.id.tv_question_sheet);
        assertTrue(sheet.isShown());
        // The answer-sheet tap opens a popup, and back closes it again before the paper is
        // entered.
        sheet.performClick();
        run(300);
        View pop = preview.getWindow().getDecorView();
        layOut(pop);
        assertTrue(text(pop), text(pop).contains("答题卡\n"));
        assertTrue(text(pop), text(pop).contains("单选题\n2题\n1\n2\n"));
        preview.onBackPressed();
        run(300);

        // The paper is answered: its passage, its new words, the original text and the answer sheet of its questions.
        View enter = preview.findViewById(R.id.btn_enter);
        assertTrue(enter.isShown());
        enter.performClick();
        // The enter button must have started QuestionAnswerMainActivity, or next throws.
        QuestionAnswerMainActivity answering = next(preview, QuestionAnswerMainActivity.class);
        run(500);
        View screen = answering.getWindow().getDecorView();
        layOut(screen);
        assertTrue(runUntil(3000, () -> text(screen).contains("Reading every day builds a habit that lasts.")));
        // This button toggles between the passage and its new words.
        answering.findViewById(R.id.iv_article_word).performClick();
        run(500);
        layOut(screen);
        assertTrue(text(screen), text(screen).contains("abandon\n/əˈbændən/\nv. 放弃，抛弃\n"));
        ((androidx.viewpager2.widget.ViewPager2) answering.findViewById(R.id.viewPager2)).setCurrentItem(1, false);
        run(300);
        // The question page is the reading page of the question host, with its script on.
        com.tencent.smtt.sdk.WebView page = answering.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof QuestionAnswerFragment).findFirst().get().getView().findViewById(R.id.webview);
        assertEquals("https://question.app-host.example/english1.html",
                org.robolectric.Shadows.shadowOf((android.webkit.WebView) page.getView()).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
        View original = answering.findViewById(R.id.tv_question_original);
        assertTrue(original.isShown());
        original.performClick();
        run(800);
        assertTrue(text(screen).contains("原文\n答题卡\n原文\nReading every day builds a habit that lasts."));
        // The close button lives in the original-text popup, so tapInWindow searches the whole
        // window for it.
        tapInWindow(answering, R.id.iv_delete);
        run(800);
        View answerSheet = answering.findViewById(R.id.tv_question_sheet);
        assertTrue(answerSheet.isShown());
        answerSheet.performClick();
        run(500);
        layOut(screen);
        // The in-paper sheet lists the section with its count, numbers 1 and 2, then the submit
        // button.
        assertTrue(text(screen), text(screen).contains("答题卡\n一, 单选题\n2题\n1\n2\n交卷\n"));
    }

    @Test
    public void aYearWithNoPaperIsEnteredWithoutACrash() throws Exception {
        signIn("13900001242");
        // No 2025 paper of this subject is in the bank.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestPaperPreviewActivity.class)
                .putExtra("year", "2025").putExtra("sid", "3").putExtra("done", "0").putExtra("total", "0");
        TestPaperPreviewActivity preview = launch(TestPaperPreviewActivity.class, intent);
        assertTrue(runUntil(5000, () -> text(preview.getWindow().getDecorView()).contains("总题数：0")));
        preview.findViewById(R.id.btn_enter).performClick();
        QuestionAnswerMainActivity answering = next(preview, QuestionAnswerMainActivity.class);
        run(500);
        // Entering an empty paper must still leave the pager shown.
        assertTrue(answering.findViewById(R.id.viewPager2).isShown());
    }

    @Test
    public void aNewWordCollectedOnThePassageStaysCollectedWhenItsWordsAreShownAgain() throws Exception {
        java.util.Map<String, Object> u = signIn("13900001243");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestPaperPreviewActivity.class)
                .putExtra("year", "2026").putExtra("sid", "3").putExtra("done", "0").putExtra("total", "2");
        TestPaperPreviewActivity preview = launch(TestPaperPreviewActivity.class, intent);
        RecyclerView sections = preview.findViewById(R.id.recyclerView);
        assertTrue(runUntil(5000, () -> sections.getAdapter() != null));
        preview.findViewById(R.id.btn_enter).performClick();
        QuestionAnswerMainActivity answering = next(preview, QuestionAnswerMainActivity.class);
        View screen = answering.getWindow().getDecorView();
        assertTrue(runUntil(3000, () -> text(screen).contains("Reading every day builds a habit that lasts.")));
        View words = answering.findViewById(R.id.iv_article_word);
        words.performClick();
        run(500);
        layOut(screen);
        View collect = answering.findViewById(R.id.iv_word_collect);
        // The word starts uncollected: its collect view is shown and not selected.
        assertTrue(collect.isShown() && !collect.isSelected());
        collect.performClick();
        // One supplier serves both checks: first that the row appears, then that it is gone.
        java.util.function.BooleanSupplier stored = () -> server.store.table("word_book").stream()
                .anyMatch(w -> "abandon".equals(w.get("word")) && Store.i(w.get("user_id")) == Store.i(u.get("user_id")));
        assertTrue(runUntil(5000, stored));
        // Back to the passage and to its new words again: the word still shows collected, and a tap takes it out.
        words.performClick();
        run(300);
        words.performClick();
        run(500);
        layOut(screen);
        View again = answering.findViewById(R.id.iv_word_collect);
        // The reshown word is selected, so the collected state is restored from the server.
        assertTrue(again.isShown() && again.isSelected());
        again.performClick();
        // Tapping the selected view removes this user's word_book row.
        assertTrue(runUntil(5000, () -> !stored.getAsBoolean()));
    }
}
