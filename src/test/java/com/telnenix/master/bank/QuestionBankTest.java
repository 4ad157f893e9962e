package com.telnenix.master.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnenix.master.R;
import com.telnenix.master.activity.CommentListActivity;
import com.telnenix.master.activity.MainActivity;
import com.telnenix.master.activity.NoteNewActivity;
import com.telnenix.master.activity.QuestionListActivity;
import com.telnenix.master.activity.SubQuestionMainActivity;
import com.telnenix.master.fragment.SubAnswerFragment;
import com.telnenix.master.fragment.SubPubFragment;
import com.telnenix.master.practise.SignedInTestBase;
import com.umeng.socialize.ShareAction;

import java.util.ArrayList;
import java.util.Map;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import server.Store;

/** The question-bank tab's screens, by taps on what the screen shows. */
@Config(qualifiers = "w360dp-h780dp")
public class QuestionBankTest extends SignedInTestBase {

    @After
    public void reset() throws Exception {
        ShareAction.installed = false;
    }

    /** The main screen of a user who has used the app before (the once-only login reset done, the profile complete). */
    static MainActivity main() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        com.telnenix.master.utils.PrefsUtil.put(app, com.telnenix.master.utils.AppConstants.loginClear, true);
        com.telnenix.master.utils.PrefsUtil.put(app, com.telnenix.master.utils.AppConstants.targetMajorId, "1");
        return launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("onClick", false));
    }

    /** The shown text view with exactly this text, anywhere in the window. */
    static TextView shownText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.getWidth() > 0 && v.getHeight() > 0) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = shownText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Taps the words on the screen: the view itself or the nearest container that listens for the tap. */
    static void tap(android.app.Activity a, String text) {
        View v = shownText(a.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("「" + text + "」 is not on the screen:\n" + text(a.getWindow().getDecorView()));
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    static boolean shows(android.app.Activity a, String text) {
        return shownText(a.getWindow().getDecorView(), text) != null;
    }

    @Test
    public void aLockedChapterUnlocksAfterAShare() throws Exception {
        Map<String, Object> u = signIn("13900001101");
        int uid = Store.i(u.get("user_id"));
        MainActivity main = main();
        assertTrue(runUntil(8000, () -> shows(main, "实践与认识")));
        tap(main, "实践与认识");
        assertTrue(runUntil(5000, () -> shows(main, "分享解锁")));
        assertTrue(shows(main, "分享解锁强化章节"));

        // No platform app here: the share fails and the chapter stays locked.
        tap(main, "分享解锁");
        run(500);
        assertTrue(server.store.table("shares").stream().noneMatch(s -> Store.i(s.get("user_id")) == uid));

        ShareAction.installed = true;
        tap(main, "分享解锁");
        assertTrue(runUntil(5000, () -> server.store.table("shares").stream().anyMatch(s -> Store.i(s.get("user_id")) == uid && Store.i(s.get("activity_id")) == 1)));
        run(500);
        assertTrue(!shows(main, "分享解锁"));
        tap(main, "实践与认识");
        assertTrue(runUntil(3000, () -> shows(main, "实践的基本特征")));
        assertTrue(shows(main, "认识的过程"));
    }

    static QuestionListActivity lastList;

    /** Opens a chapter's sub-chapter from the question-bank tab, then its question at the grid's cell number. */
    static SubPubFragment openQuestion(MainActivity main, String chapter, String sub, String cell) throws InterruptedException {
        assertTrue(runUntil(8000, () -> shows(main, chapter)));
        tap(main, chapter);
        assertTrue(runUntil(3000, () -> shows(main, sub)));
        // Sub-chapter rows drop a tap within a second of the last one (ClickUtil.isFastDoubleClick, wall clock); a person taps later.
        Thread.sleep(1000);
        tap(main, sub);
        QuestionListActivity list = next(main, QuestionListActivity.class);
        lastList = list;
        assertTrue(runUntil(5000, () -> shows(list, cell)));
        tap(list, cell);
        SubQuestionMainActivity pager = next(list, SubQuestionMainActivity.class);
        run(300);
        int position = Integer.parseInt(cell) - 1;
        for (Fragment f : pager.getSupportFragmentManager().getFragments()) {
            if (f instanceof SubPubFragment && f.getArguments().getInt("position") == position) {
                SubPubFragment page = (SubPubFragment) f;
                // The selected page loads its statistics, which bind its bottom bar.
                assertTrue(runUntil(5000, () -> page.getView().findViewById(R.id.questiondetails_btn_edit).hasOnClickListeners()));
                return page;
            }
        }
        throw new AssertionError("no page for cell " + cell);
    }

    /** What the question's web page sends the app through jsToNative (no script runs here). */
    static void pageSays(SubPubFragment page, String message) {
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (f instanceof SubAnswerFragment) {
                ShadowWebView web = org.robolectric.Shadows.shadowOf((android.webkit.WebView) ((SubAnswerFragment) f).webView.getView());
                ((SubAnswerFragment.JsBridge) web.getJavascriptInterface("jsToNative")).postMessage(message);
                return;
            }
        }
        throw new AssertionError("no answer page");
    }

    @Test
    public void noteWithImagesLabelsAndTheQuestionVideo() throws Exception {
        Map<String, Object> u = signIn("13900001401");
        int uid = Store.i(u.get("user_id"));
        MainActivity main = main();
        SubPubFragment page = openQuestion(main, "物质与意识", "物质的存在方式", "1");

        // A note with a picture from the gallery.
        page.getView().findViewById(R.id.questiondetails_btn_edit).performClick();
        NoteNewActivity note = next(page.getActivity(), NoteNewActivity.class);
        ((android.widget.EditText) note.findViewById(R.id.edit_note)).setText("运动是物质的存在方式");
        note.findViewById(R.id.fiv).performClick();
        pickPicture(note, "note");
        androidx.recyclerview.widget.RecyclerView grid = note.findViewById(R.id.recycle);
        assertTrue(runUntil(5000, () -> grid.getAdapter().getItemCount() == 2));
        tap(note, "保存");
        assertTrue(runUntil(5000, note::isFinishing));
        Map<String, Object> n = server.store.table("notes").stream().filter(x -> Store.i(x.get("user_id")) == uid).findFirst().get();
        assertEquals("运动是物质的存在方式", n.get("content"));
        assertTrue(String.valueOf(n.get("answer_img")), String.valueOf(n.get("answer_img")).matches("http://127\\.0\\.0\\.1:\\d+/\\S+\\.png"));
        assertTrue(runUntil(2000, () -> page.question.getmStatic().getIs_note() == 1));
        page.getView().findViewById(R.id.questiondetails_btn_edit).performClick();
        assertTrue(runUntil(5000, () -> shows(page.getActivity(), "运动是物质的存在方式")));

        // Labels: the page's 加标签 asks for the popup, which lists every label by name.
        pageSays(page, "{\"method\":\"addMark\"}");
        assertTrue(runUntil(2000, () -> shows(page.getActivity(), "易错 0")));
        tap(page.getActivity(), "易错 0");
        tap(page.getActivity(), "确定");
        assertTrue(runUntil(5000, () -> server.store.table("labels").stream().anyMatch(l -> Store.i(l.get("user_id")) == uid)));
        Map<String, Object> label = server.store.table("labels").stream().filter(l -> Store.i(l.get("user_id")) == uid).findFirst().get();
        assertEquals("易错", label.get("label"));
        assertEquals(1, Store.i(label.get("question_id")));

        // Images of the question tapped in the page (the bridge call on the WebView's thread) open in the viewer.
        Thread bridgeThread = new Thread(() -> pageSays(page,
                "{\"method\":\"clickImg\",\"data\":{\"data\":\"[\\\"http://127.0.0.1/a.png\\\",\\\"http://127.0.0.1/b.png\\\"]\",\"index\":1}}"));
        bridgeThread.start();
        bridgeThread.join();
        assertTrue(runUntil(3000, () -> shows(page.getActivity(), "2/2")));

        // The question's video opens in the player.
        while (org.robolectric.Shadows.shadowOf(page.getActivity()).getNextStartedActivity() != null) {
            // the gallery picker the note opened is done with
        }
        pageSays(page, "{\"method\":\"openVideo\",\"data\":0}");
        assertTrue(runUntil(5000, () -> org.robolectric.Shadows.shadowOf(page.getActivity()).peekNextStartedActivity() != null));
        CommentListActivity video = next(page.getActivity(), CommentListActivity.class);
        assertEquals("1", video.getIntent().getStringExtra("obj_id"));
        com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView player = findPlayer(video.getWindow().getDecorView());
        assertTrue(player != null && player.isShown());
        // The header starts the video once the player stand-in has it prepared; a tap pauses it.
        assertTrue(runUntil(3000, player::isPlaying));
        player.performClick();
        assertTrue(!player.isPlaying());
    }

    /** The player on the screen (the screen's other, hidden header has one too). */
    static com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView findPlayer(View v) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView) return (com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView p = findPlayer(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }

    @Test
    public void theSubjectChoiceIsSavedAndTheTabsFollowIt() throws Exception {
        Map<String, Object> u = signIn("13900001201");
        MainActivity main = main();
        assertTrue(runUntil(8000, () -> shows(main, "史纲")));
        View more = main.findViewById(R.id.addchannel);
        assertTrue(more.isShown() && more.getWidth() > 0);
        more.performClick();
        com.telnenix.master.activity.SubListActivity choice = next(main, com.telnenix.master.activity.SubListActivity.class);
        assertTrue(runUntil(2000, () -> shows(choice, "我的题库") && shows(choice, "史纲")));

        // My subjects in the seed's order (马原, 史纲, 模拟真题, 词汇, 英语阅读). A finger drags 英语阅读 to third place: it presses
        // the row, holds it until the long press starts the drag, moves up two rows and lifts.
        View window = choice.getWindow().getDecorView();
        java.util.function.Supplier<String> mine = () -> text((View) shownText(window, "马原").getParent().getParent());
        View reading = (View) shownText(window, "英语阅读").getParent();
        int[] at = new int[2];
        reading.getLocationInWindow(at);
        float x = at[0] + reading.getWidth() / 2f, y = at[1] + reading.getHeight() / 2f;
        float row = reading.getTop() - ((View) shownText(window, "词汇").getParent()).getTop();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        run(700);
        for (int i = 1; i <= 5; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(0, 700 + i * 50, MotionEvent.ACTION_MOVE, x, y - row * Math.min(i * 0.5f, 2.2f), 0));
            run(50);
        }
        window.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, x, y - row * 2.2f, 0));
        run(500);
        assertEquals("马原\n史纲\n英语阅读\n模拟真题\n词汇\n", mine.get());

        // ✕ on 模拟真题, then on 史纲, takes those two; picking 模拟真题 again from all subjects puts it last, the dragged order kept.
        for (String name : new String[] {"模拟真题", "史纲"}) {
            View shown = (View) shownText(choice.getWindow().getDecorView(), name).getParent();
            shown.findViewById(R.id.iv_delete_column).performClick();
            run(100);
        }
        assertEquals("马原\n英语阅读\n词汇\n", mine.get());
        tap(choice, "模拟真题");
        run(100);
        assertEquals("马原\n英语阅读\n词汇\n模拟真题\n", mine.get());
        tap(choice, "完成");
        assertTrue(runUntil(5000, () -> u.get("subjects") != null));
        assertEquals(java.util.Arrays.asList("1", "3", "17", "6"), u.get("subjects"));

        assertTrue(runUntil(5000, () -> !shows(main, "史纲")));
        assertTrue(shows(main, "马原") && shows(main, "词汇") && shows(main, "模拟真题"));
        // The tabs keep the saved order, 模拟真题 (id 6) last.
        String tabs = text(main.findViewById(R.id.magic_indicator));
        assertTrue(tabs, tabs.indexOf("马原") < tabs.indexOf("英语阅读") && tabs.indexOf("英语阅读") < tabs.indexOf("词汇") && tabs.indexOf("词汇") < tabs.indexOf("模拟真题"));
    }

    @Test
    public void aSubjectPickedIntoAnEmptyChoiceIsSaved() throws Exception {
        Map<String, Object> u = signIn("13900001211");
        u.put("subjects", new ArrayList<String>());
        MainActivity main = main();
        // The + hands on the subjects loaded so far: it is tapped once the list has come.
        assertTrue(runUntil(8000, () -> main.findViewById(R.id.addchannel).isShown() && subjectsLoaded(main.getSupportFragmentManager().getFragments())));
        main.findViewById(R.id.addchannel).performClick();
        com.telnenix.master.activity.SubListActivity choice = next(main, com.telnenix.master.activity.SubListActivity.class);
        assertTrue(runUntil(2000, () -> shows(choice, "全部题库") && shows(choice, "马原")));

        // My subjects are empty; picking 马原 from all subjects puts it under 我的题库, and 完成 saves it.
        tap(choice, "马原");
        run(100);
        assertTrue(text(choice.getWindow().getDecorView()), shows(choice, "马原"));
        tap(choice, "完成");
        assertTrue(runUntil(5000, () -> !((java.util.List<?>) u.get("subjects")).isEmpty()));
        assertEquals(java.util.Arrays.asList("1"), u.get("subjects"));
    }

    private static boolean subjectsLoaded(java.util.List<Fragment> fragments) {
        for (Fragment f : fragments) {
            if (f instanceof com.telnenix.master.fragment.QuestionHomeNewFragment
                    ? !((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(f, "subjects")).isEmpty()
                    : subjectsLoaded(f.getChildFragmentManager().getFragments())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void anImageRemovedFromTheAnalysisDraftStaysRemoved() throws Exception {
        signIn("13900001212");
        com.telnenix.master.bean.QuestionNewListBean.QuestionBean question = new com.telnenix.master.bean.QuestionNewListBean.QuestionBean();
        question.setQuestion_id(26);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), com.telnenix.master.activity.Subjective.ComposeAnsActivity.class)
                .putExtra("sid", "6").putExtra("keyName", "unit_id").putExtra("qdataBean", question);

        // The analysis gets a picture from the gallery; leaving keeps it in the draft.
        com.telnenix.master.activity.Subjective.ComposeAnsActivity editor = launch(com.telnenix.master.activity.Subjective.ComposeAnsActivity.class, open);
        androidx.recyclerview.widget.RecyclerView grid = editor.findViewById(R.id.recycle);
        assertTrue(runUntil(2000, () -> grid.getChildCount() == 1));
        grid.getChildAt(0).findViewById(R.id.fiv).performClick();
        pickPicture(editor, "analysis");
        assertTrue(runUntil(5000, () -> grid.getAdapter().getItemCount() == 2));
        editor.findViewById(R.id.leftimg).performClick();
        assertTrue(editor.isFinishing());

        // Opened again, the picture is there; the user removes it and leaves.
        com.telnenix.master.activity.Subjective.ComposeAnsActivity again = launch(com.telnenix.master.activity.Subjective.ComposeAnsActivity.class, open);
        androidx.recyclerview.widget.RecyclerView grid2 = again.findViewById(R.id.recycle);
        assertTrue(runUntil(2000, () -> grid2.getChildCount() == 2));
        grid2.getChildAt(0).findViewById(R.id.iv_del).performClick();
        assertTrue(runUntil(2000, () -> grid2.getChildCount() == 1));
        again.findViewById(R.id.leftimg).performClick();

        // Opened once more, only the add cell shows.
        com.telnenix.master.activity.Subjective.ComposeAnsActivity third = launch(com.telnenix.master.activity.Subjective.ComposeAnsActivity.class, open);
        androidx.recyclerview.widget.RecyclerView grid3 = third.findViewById(R.id.recycle);
        run(500);
        assertEquals(1, grid3.getChildCount());
    }

    /** The page's own option tap: it tells the app the choice; where the app then submits, it asks the page for the verdict (commit()). */
    static void choose(SubPubFragment page, String choice, String pageVerdict) throws InterruptedException {
        pageSays(page, "{\"method\":\"commitAnswer\",\"data\":{\"answer\":\"" + choice + "\"}}");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (f instanceof SubAnswerFragment) {
                ShadowWebView web = org.robolectric.Shadows.shadowOf((android.webkit.WebView) ((SubAnswerFragment) f).webView.getView());
                if ("javascript:commit()".equals(web.getLastEvaluatedJavascript())) {
                    web.getLastEvaluatedJavascriptCallback().onReceiveValue("\"{\\\"answer\\\":\\\"" + choice + "\\\",\\\"isright\\\":\\\"" + pageVerdict + "\\\"}\"");
                }
            }
        }
    }

    static SubPubFragment page(SubQuestionMainActivity pager, int position) {
        for (Fragment f : pager.getSupportFragmentManager().getFragments()) {
            if (f instanceof SubPubFragment && f.isResumed() && f.getArguments().getInt("position") == position) return (SubPubFragment) f;
        }
        return null;
    }

    static java.util.List<Map<String, Object>> answers(int uid) {
        return server.store.table("answers").stream().filter(a -> Store.i(a.get("user_id")) == uid).collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void englishWordsArePractisedAndATestIsHandedIn() throws Exception {
        Map<String, Object> u = signIn("13900001301");
        int uid = Store.i(u.get("user_id"));
        MainActivity main = main();
        assertTrue(runUntil(8000, () -> shows(main, "词汇")));
        tap(main, "词汇");

        // Practice: each choice is graded and stored at once.
        SubPubFragment first = openQuestion(main, "高频词", "A-F", "1");
        assertEquals("17", first.sid);
        choose(first, "A", "1");
        assertTrue(runUntil(5000, () -> answers(uid).size() == 1));
        assertEquals(1, Store.i(answers(uid).get(0).get("is_right")));
        SubQuestionMainActivity pager = (SubQuestionMainActivity) first.getActivity();
        ((androidx.viewpager.widget.ViewPager) pager.findViewById(R.id.viewpager)).setCurrentItem(1);
        assertTrue(runUntil(3000, () -> page(pager, 1) != null));
        choose(page(pager, 1), "B", "0");
        assertTrue(runUntil(5000, () -> answers(uid).size() == 2));
        assertEquals(0, Store.i(answers(uid).get(1).get("is_right")));
        pager.findViewById(R.id.backview).performClick();
        run(300);
        lastList.findViewById(R.id.backview).performClick();
        assertTrue(lastList.isFinishing());
        assertTrue(runUntil(5000, () -> shows(main, "2/4")));

        // Test mode: the choices are kept on the device and graded when the test is handed in.
        Thread.sleep(1000);
        tap(main, "G-P");
        QuestionListActivity tests = next(main, QuestionListActivity.class);
        assertTrue(runUntil(5000, () -> shows(tests, "测试模式")));
        tap(tests, "测试模式");
        tap(tests, "1");
        SubQuestionMainActivity paper = next(tests, SubQuestionMainActivity.class);
        assertTrue(runUntil(3000, () -> page(paper, 0) != null));
        choose(page(paper, 0), "A", "1");
        assertTrue(runUntil(3000, () -> page(paper, 1) != null));
        choose(page(paper, 1), "C", "1");
        run(300);
        assertEquals(2, answers(uid).size());
        tap(paper, "交卷");
        run(300);
        tapInWindow(paper, R.id.okbtn);
        assertTrue(runUntil(5000, () -> answers(uid).size() == 4));
        assertEquals(1, Store.i(answers(uid).get(2).get("is_right")));
        assertEquals(17, Store.i(answers(uid).get(2).get("question_id")));
        assertEquals(0, Store.i(answers(uid).get(3).get("is_right")));
        assertTrue(paper.isFinishing());
        // The chapter screen shows the graded result.
        android.app.Dialog result = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        String shown = text(result.getWindow().getDecorView());
        assertTrue(shown, shown.contains("共 2 题") && shown.contains("对 1 题") && shown.contains("错 1 题"));
    }

    @Test
    public void ownAnalysisIsMadePublic() throws Exception {
        Map<String, Object> u = signIn("13900001501");
        int uid = Store.i(u.get("user_id"));
        // The user's own analysis of the mock paper's short-answer question, kept private when written.
        Map<String, Object> mine = server.store.insert("analyses", Store.m("user_id", uid, "question_id", 26, "scope", "bank", "sid", "6",
                "unit_id", "", "analysis", "实践是认识的来源和动力", "img", new ArrayList<>(), "is_hide", 1, "created_at", Store.now()));
        MainActivity main = main();
        assertTrue(runUntil(8000, () -> shows(main, "模拟真题")));
        tap(main, "模拟真题");
        assertTrue(runUntil(5000, () -> shows(main, "2026年模拟卷")));
        tap(main, "2026年模拟卷");
        QuestionListActivity list = next(main, QuestionListActivity.class);
        assertTrue(runUntil(5000, () -> shows(list, "2")));
        tap(list, "2");
        SubQuestionMainActivity pager = next(list, SubQuestionMainActivity.class);
        assertTrue(runUntil(3000, () -> page(pager, 1) != null));
        SubPubFragment page = page(pager, 1);
        com.telnenix.master.fragment.SubNonMaterialQuestion own = null;
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (f instanceof com.telnenix.master.fragment.SubNonMaterialQuestion) own = (com.telnenix.master.fragment.SubNonMaterialQuestion) f;
        }
        // The page lists the user's analysis (private) and its tap asks the app to open it.
        ShadowWebView web = org.robolectric.Shadows.shadowOf((android.webkit.WebView) own.webView.getView());
        ((com.telnenix.master.fragment.SubNonMaterialQuestion.JsBridge) web.getJavascriptInterface("jsToNative")).postMessage(
                "{\"method\":\"analysisComment\",\"data\":{\"is_self\":\"\",\"id\":" + mine.get("id") + ",\"question_id\":26,\"user_id\":" + uid
                        + ",\"analysis\":\"实践是认识的来源和动力\",\"is_hide\":1}}");
        com.telnenix.master.activity.AnalysisPrivateActivity analysis = next(pager, com.telnenix.master.activity.AnalysisPrivateActivity.class);
        tap(analysis, "公开解析");
        assertTrue(runUntil(5000, analysis::isFinishing));
        assertEquals(0, Store.i(mine.get("is_hide")));
        assertEquals("实践是认识的来源和动力", mine.get("analysis"));
    }

    @Test
    public void theWrongQuestionsAreReviewedAndRedone() throws Exception {
        Map<String, Object> u = signIn("13900001601");
        int uid = Store.i(u.get("user_id"));
        // Earlier practice: question 1 right, question 2 wrong (both in 物质的存在方式).
        server.store.insert("answers", Store.m("user_id", uid, "question_id", 1, "answer", "A", "scope", "bank", "is_right", 1));
        server.store.insert("answers", Store.m("user_id", uid, "question_id", 2, "answer", "A", "scope", "bank", "is_right", 0));
        MainActivity main = main();
        assertTrue(runUntil(8000, () -> shows(main, "错题")));
        tap(main, "错题");
        com.telnenix.master.activity.WNCQuestionActivity review = next(main, com.telnenix.master.activity.WNCQuestionActivity.class);
        assertTrue(runUntil(5000, () -> shows(review, "物质与意识")));
        assertTrue(shows(review, "我的错题") && !shows(review, "实践与认识"));
        tap(review, "物质与意识");
        assertTrue(runUntil(3000, () -> shows(review, "物质的存在方式")));
        tap(review, "物质的存在方式");
        QuestionListActivity wrong = next(review, QuestionListActivity.class);
        assertTrue(runUntil(5000, () -> shows(wrong, "1")));
        assertTrue(!shows(wrong, "2"));
        wrong.findViewById(R.id.backview).performClick();
        assertTrue(text(review.getWindow().getDecorView()).contains("物质与意识\n1\n"));

        // A push on the chapter list (all of it one page) ends at once, so the redo's reload below still runs.
        View chapters = review.findViewById(R.id.recyclelist);
        drag(chapters, -chapters.getHeight() / 2f);
        tap(review, "重做");
        run(300);
        tapInWindow(review, R.id.okbtn);
        assertTrue(runUntil(5000, () -> answers(uid).size() == 1));
        assertEquals(1, Store.i(answers(uid).get(0).get("question_id")));
        // The chapter list follows at once: 物质与意识 has no wrong question left, so it goes and the empty picture shows.
        assertTrue(runUntil(3000, () -> !shows(review, "物质与意识")));
        assertTrue(review.findViewById(R.id.emptydataimg).isShown());

        review.findViewById(R.id.backview).performClick();
        assertTrue(review.isFinishing());
        tap(main, "错题");
        com.telnenix.master.activity.WNCQuestionActivity again = next(main, com.telnenix.master.activity.WNCQuestionActivity.class);
        run(2000);
        assertTrue(!shows(again, "物质与意识"));
    }
}
