/*
 * Runs a timed question-sheet exam over the questions in App.questionList, with one ViewPager page
 * per question, a popup for a question's makings text, a grid for jumping between questions, and
 * exit and submit dialogs. Intent extras steer it: typeData "1" has no countdown, "2" counts 180
 * minutes down from startData, and other values count down to date_end_timestamp. A
 * java.util.Timer posts a message each second to the main-thread handler, which updates
 * minutesLeft and secondsLeft and auto-submits at zero; onResume resets this countdown and
 * recomputes it through message 3. Submission sends the option-based answers to QuestionPresenter,
 * and showAnalysis finishes the screen when the submitans response arrives.
 */
package com.telnenix.master.activity.questionsheet.estimater;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.telnenix.master.App;
import com.telnenix.master.R;
import com.telnenix.master.activity.questionsheet.estimater.adapter.QuestListAdapter;
import com.telnenix.master.activity.questionsheet.estimater.esbean.AnswerBean;
import com.telnenix.master.activity.questionsheet.estimater.esbean.StatDataBean;
import com.telnenix.master.activity.questionsheet.estimater.fragment.QuestionMainTestNewFragment;
import com.telnenix.master.activity.questionsheet.estimater.fragment.QuestionTestNewFragment;
import com.telnenix.master.activity.questionsheet.pop.PopSheetOriginalText;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.base.BaseViewPagerAdapter;
import com.telnenix.master.base.CompositePresenter;
import com.telnenix.master.bean.QuestionNewListBean;
import com.telnenix.master.contract.DataContract;
import com.telnenix.master.presenter.QuestionPresenter;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.ClickUtil;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.PrefsUtil;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.interfaceIml.IndexListener;
import com.telnenix.master.widget.ViewPagerCompat;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.model.HttpParams;
import com.tencent.smtt.sdk.QbSdk;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class SubQuestionCheshiActivity extends BaseMvpActivity<CompositePresenter> implements DataContract.AnalysisListener<String> {

    private TextView titleView;
    private ImageView backView;
    /**
     * Static, so it holds the pager assigned by the latest initView call; the handler, the page
     * listener and the nextQuestion observer all drive it.
     */
    static public ViewPagerCompat viewPager;
    private BaseViewPagerAdapter pagerAdapter;
    private TextView originalTextView;

    private QuestionPresenter questionPresenter;
    TextView titleTextView;
    /**
     * Timer and timerTask are created together by startTimer and dropped together by stopTimer; a
     * null timerTask is what lets startTimer schedule again.
     */
    Timer timer;
    // 设置定时任务
    TimerTask timerTask;
    /**
     * Countdown label inside the question-list dialog; it stays null until that dialog first
     * opens, which is why every handler update checks it before writing.
     */
    TextView timerTextView;
    /**
     * Main countdown label in the activity layout, hidden when typeData is "1".
     */
    TextView timeTextView;
    LinearLayout lineJj;
    LinearLayout lineLb;
    TextView tvJj;
    ImageView gufenImageView;

    private StatDataBean statData;
    private String sid;

    private PopSheetOriginalText originalTextPopup;

    int tabIndex = 0;

    /**
     * Replaced by the App.questionList reference in loadQuestions, so both names point to one list
     * and clearing App.questionList on exit empties this one too.
     */
    List<QuestionNewListBean.QuestionBean> questionList = new ArrayList<>();

    private String emptyText = "";

    /**
     * Index of the page whose makings the popup shows; onPageSelected compares against it before
     * updating it, and showMakingsPopup reads it.
     */
    private int currentIndex = 0;

    /**
     * Dismisses any popup still showing, then builds a new PopSheetOriginalText from the makings
     * and page title at currentIndex and shows it through XPopup, which destroys it on dismiss. It
     * needs pagerAdapter to be set and currentIndex to be within questionList.
     */
    private void showMakingsPopup() {
        if (originalTextPopup != null) {
            if (originalTextPopup.isShow()) {
                originalTextPopup.dismiss();
            }
        }
        originalTextPopup = new PopSheetOriginalText(this,
                questionList.get(currentIndex).getMakings(), pagerAdapter.getPageTitle(currentIndex).toString(), false);
        new XPopup.Builder(this)
                .animationDuration(500)
                .moveUpToKeyboard(false)
                .isDestroyOnDismiss(true)
                .asCustom(originalTextPopup)
                .show();
    }



    //开始计时
    public void startTimer() {

        // Creating the Timer and the TimerTask only when they are absent keeps repeated calls from
        // stacking a second schedule; the task is scheduled only when it is freshly created.
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The TimerTask runs on the Timer's own thread, so it only posts a what=0
                    // message; the handler does the countdown and the view updates on the main
                    // thread.
                    Message message = new Message();
                    message.what = 0;
                    handler.sendMessage(message); // 发送消息
                }
            };
            // Zero delay and a 1000 ms period mean the first tick happens at once, so a fresh
            // 180:00 shows 179:59 right away.
            timer.schedule(timerTask, 0, 1000);

        }
    }

    // 结束计时
    public void stopTimer() {
        // A cancelled Timer cannot be scheduled again, so both references are nulled for
        // startTimer to build new ones.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        // Resets the countdown to 180:00; onResume relies on this before message 3 recomputes the
        // remaining time, and a typeData "2" start whose startData is not in the past keeps this
        // full value.
        minutesLeft = 180;
        secondsLeft = 0;
    }

    //点击答案提交
    public void submitExam(int type, boolean flag) {
        // Sums the score of every question whose user answer has is_right equal to "1"; for
        // example, two right answers scored 2 and 3 give 5.0, which is passed on as the string
        // "5.0".
        double sumAll = 0;
        for (int i = 0; i < questionList.size(); i++) {
            if (questionList.get(i).getUser_answer() != null && "1".equals(questionList.get(i).getUser_answer().getIs_right())) {
                sumAll += Double.valueOf(questionList.get(i).getScore());
            }
        }
        // Type 1 is a submit the user asked for and needs confirmation; any other type is the
        // time-out path, which shows a one-button notice whose button submits through
        // MessageConfirmClickListener with type 2.
        if (type == 1) {
            int num = 0;
            String anstr = "";
            for (int i = 0; i < questionList.size(); i++) {
                // A question counts as unanswered when it has no user answer or an empty answer
                // string; flag changes the wording only when none are left.
                if (questionList.get(i).getUser_answer() == null || questionList.get(i).getUser_answer().getAnswer().equals("")) {
                    num++;
                }
            }
            if (num == 0) {
                if (flag) {
                    anstr = "太棒了，你已答完所有题目，是否交卷？";
                } else {
                    anstr = "交卷将结束此次考试，是否交卷？";
                }
            } else {
                anstr = "您还有" + num + "题未作答，交卷将结束此次考试，是否交卷?";
            }
            showConfirmDialog("" + sumAll, anstr);
        } else {
            showMessageDialog("答题时间已到，系统自动交卷！", 2, "" + sumAll);
        }
    }

    //点击退出
    public void showExitDialog() {
        // Builds a full-width, centred dialog from layout_center_pop; the window size, layout and
        // gravity are applied after show(), and the views are looked up from that layout
        // afterwards.
        try {
            final AlertDialog dialog = new AlertDialog.Builder(SubQuestionCheshiActivity.this, R.style.MyDialog).create();
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
            window.setContentView(R.layout.layout_center_pop);
            window.setGravity(Gravity.CENTER);
            TextView centerView = (TextView) dialog.findViewById(R.id.centerview);
            TextView cancelBtn = (TextView) dialog.findViewById(R.id.cancelbtn);
            TextView okBtn = (TextView) dialog.findViewById(R.id.okbtn);
            centerView.setText("是否退出此次考试？");

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Confirming the exit sets addMock to false and empties the shared App.questionList
            // before finishing, so the list this activity read is emptied as well.
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtil.isFastDoubleClick(v, 1000)) {
                        return;
                    }
                    PrefsUtil.put(appContext, AppConstants.addMock, false);
                    App.questionList.clear();
                    finish();
                    dialog.dismiss();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //弹框
    public void showMessageDialog(String str, int type, String result) {
        // One-button dialog; type and result travel to MessageConfirmClickListener, where type 1
        // only records the notice as seen and other types submit result as the score.
        try {
            final AlertDialog dialog = new AlertDialog.Builder(SubQuestionCheshiActivity.this, R.style.MyDialog).create();
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
            window.setContentView(R.layout.layout_comsingle_pop);
            window.setGravity(Gravity.CENTER);
            TextView sme = (TextView) dialog.findViewById(R.id.mclick);
            TextView sContent = (TextView) dialog.findViewById(R.id.text);
            sContent.setText(str);


            sme.setOnClickListener(new MessageConfirmClickListener(this, type, result, dialog));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds one page per question from the shared App.questionList, then wires the makings popup,
     * the page listener and the nextQuestion event; with a null or empty list none of that runs
     * and only the first-attempt notice check happens.
     */
    public void loadQuestions() {
        List<BaseViewPagerAdapter.PageInfo> pages = new ArrayList<>();

        questionList = App.questionList;
        if (questionList != null) {
            if (questionList.size() > 0) {
                for (int i = 0; i < questionList.size(); i++) {
                    Bundle bundle = new Bundle();
                    // Each page receives its question, exam_id, the total count, its own index as
                    // indexP, sid and flag 0 through this Bundle.
                    bundle.putSerializable("questionBean", questionList.get(i));
                    bundle.putString("exam_id", "" + getIntent().getExtras().getString("exam_id"));
                    bundle.putString("total", "" + questionList.size());
                    bundle.putInt("indexP", i);
                    bundle.putString("sid", sid);
                    bundle.putInt("flag", 0);
                    String titleStr = "";
                    // For sid "2" or "3" the page title also carries makings_str, and
                    // onPageSelected uses makings_str to tell when the shared material changes.
                    if (!"2".equals(sid) && !"3".equals(sid)) {
                        titleStr = questionList.get(i).getType_str();
                    } else {
                        titleStr = questionList.get(i).getType_str() + questionList.get(i).getMakings_str();
                    }
                    // Questions with a non-empty option list use QuestionTestNewFragment and the
                    // rest use QuestionMainTestNewFragment; submitAnswers later sends only the
                    // option-based answers.
                    if (questionList.get(i).getOption() != null && questionList.get(i).getOption().size() > 0) {
                        pages.add(new BaseViewPagerAdapter.PageInfo(titleStr, QuestionTestNewFragment.class, bundle));
                    } else {
                        pages.add(new BaseViewPagerAdapter.PageInfo(titleStr, QuestionMainTestNewFragment.class, bundle));
                    }
                }
                pagerAdapter = new BaseViewPagerAdapter(
                        appContext,
                        getSupportFragmentManager(),
                        pages
                );
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(currentIndex);
                // For the first page, the makings label is shown only when the makings are
                // non-empty, and the popup is posted with a 500 ms delay rather than shown inside
                // this setup call.
                if (questionList.get(currentIndex).getMakings() != null) {
                    if (!"".equals(questionList.get(currentIndex).getMakings())) {
                        originalTextView.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showMakingsPopup();
                            }
                        }, 500);
                    } else {
                        originalTextView.setVisibility(View.GONE);
                    }
                } else {
                    originalTextView.setVisibility(View.GONE);
                }
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {

                        // For sid "2" or "3" consecutive questions can share one material, so the
                        // popup reopens only when makings_str differs from the previous page's;
                        // currentIndex still holds the previous page at this comparison. For other
                        // sids it reopens on every page that has makings.
                        if (!TextUtils.isEmpty(questionList.get(position).getMakings())) {
                            if (!"2".equals(sid) && !"3".equals(sid)) {
                                currentIndex = position;
                                showMakingsPopup();
                            } else {
                                if (!questionList.get(position).getMakings_str().equals(questionList.get(currentIndex).getMakings_str())) {
                                    currentIndex = position;
                                    showMakingsPopup();
                                }
                            }
                        }
                        // Set again here so that pages without makings also update currentIndex
                        // before the title and the label are refreshed.
                        currentIndex = position;

                        if (questionList != null && questionList.size() > currentIndex) {
                            titleTextView.setText("" + questionList.get(currentIndex).getQuestion_type());
                        }
                        if (!(questionList.get(currentIndex).getMakings() != null
                                && !TextUtils.isEmpty(questionList.get(currentIndex).getMakings()))) {
                            originalTextView.setVisibility(View.GONE);
                        } else {
                            originalTextView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
                titleTextView.setText("" + questionList.get(0).getQuestion_type());
                // The event carries the index of the question just finished: with 10 questions, 3
                // moves to page 4 and 9 opens the submit confirmation with the all-answered
                // wording. Observing with this activity as owner ties the subscription to its
                // lifecycle.
                com.jeremyliao.liveeventbus.LiveEventBus
                        .get(EventKeys.nextQuestion, Integer.class)
                        .observe(this, new Observer<Integer>() {
                            @Override
                            public void onChanged(@Nullable Integer number) {
                                if (number < questionList.size() - 1) {
                                    viewPager.setCurrentItem(number + 1);
                                } else {
                                    submitExam(1, true);
                                }
                            }
                        });
            }
        }
        // The first-attempt notice shows only for typeData "1" while EXAMIDTRUE is unset or true;
        // its button stores false, so the notice is not shown again.
        if (getIntent().getExtras().getString("typeData").equals("1")) {
            if ((boolean) PrefsUtil.get(appContext, "EXAMIDTRUE", true)) {
                showMessageDialog("为确保数据真实可靠，仅对考生第一次作答成绩进行排名分析，请务必认真对待！", 1, "");
            }
        }
    }

    /**
     * Opens a bottom dialog with a grid of the questions and a submit row; it also assigns
     * timerTextView, so the handler keeps this dialog's countdown in step with timeTextView.
     */
    public void showQuestionListDialog() {
        try {
            final AlertDialog dialog = new AlertDialog.Builder(SubQuestionCheshiActivity.this, R.style.MyDialog).create();
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Integer arithmetic: a 1920-pixel screen gives 1920 / 5 * 3 + 100 = 1252.
            params.height = ClickUtils.screenHeight(appContext) / 5 * 3 + 100;
            dialog.getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
            window.setContentView(R.layout.layout_questlist_pop);
            window.setGravity(Gravity.BOTTOM);

            GridView gridView = (GridView) dialog.findViewById(R.id.gridView1);
            dialog.setCanceledOnTouchOutside(true);
            RelativeLayout linLayout = dialog.findViewById(R.id.allview);
            LinearLayout layout = dialog.findViewById(R.id.linview);
            RelativeLayout rel = dialog.findViewById(R.id.relda);
            RelativeLayout reljj = dialog.findViewById(R.id.reljj);
            LinearLayout txt = dialog.findViewById(R.id.tijiao);
            timerTextView = dialog.findViewById(R.id.timerstrs);
            ImageView img = dialog.findViewById(R.id.tijiaoimg);
            TextView text = dialog.findViewById(R.id.jiaojuans);
            if (getIntent().getExtras().getString("typeData").equals("1")) {
                img.setImageResource(R.drawable.gufenjj);
                layout.setBackgroundResource(R.drawable.shape_round_top);
                timerTextView.setVisibility(View.GONE);
            } else {
                img.setImageResource(R.drawable.gufenjh);
                layout.setBackgroundResource(R.drawable.shape_round_top);
                timerTextView.setVisibility(View.VISIBLE);
            }
            rel.setVisibility(View.GONE);
            reljj.setVisibility(View.VISIBLE);
            // Copies the current countdown text so that the label is filled before the next tick
            // updates it.
            timerTextView.setText(timeTextView.getText().toString());

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitExam(1, false);

                }
            });

            QuestListAdapter listAdapter = new QuestListAdapter(appContext, questionList, handler, 1);
            gridView.setAdapter(listAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Choosing a cell posts what=2 with the position, and the handler moves the
                    // pager to that question; the dialog closes right after.
                    Message message = new Message();
                    message.what = 2;
                    message.arg1 = position;
                    handler.sendMessage(message);
                    dialog.dismiss();
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Two-button confirmation that carries the submit prompt; only the OK button leads to
     * submission, through SubmitClickListener with result as the score string.
     */
    public void showConfirmDialog(String result, String message) {
        try {
            final AlertDialog dialog = new AlertDialog.Builder(SubQuestionCheshiActivity.this, R.style.MyDialog).create();
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
            window.setContentView(R.layout.layout_center_pop);
            window.setGravity(Gravity.CENTER);
            TextView centerView = (TextView) dialog.findViewById(R.id.centerview);
            TextView cancelBtn = (TextView) dialog.findViewById(R.id.cancelbtn);
            TextView okBtn = (TextView) dialog.findViewById(R.id.okbtn);
            centerView.setText(message);

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            okBtn.setOnClickListener(new SubmitClickListener(this, result, dialog));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onError(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * Acts only on a response whose name field is "submitans": it sets addMock to false, opens
     * StatisticalFractionActivity unless typeData is "0", and always finishes. Other responses and
     * JSON errors leave the screen as it is.
     */
    @Override
    public void showAnalysis(String responseStr) {
        try {
            JSONObject object = new JSONObject(responseStr);
            String names = object.optString("name");
            if ("submitans".equals(names)) {
                PrefsUtil.put(appContext, AppConstants.addMock, false);
                // flag becomes 1 when at least one question has no options, that is, when the exam
                // includes a QuestionMainTestNewFragment page.
                boolean isRight = false;
                for (int i = 0; i < questionList.size(); i++) {
                    if (questionList.get(i).getOption() == null || questionList.get(i).getOption().size() == 0) {
                        isRight = true;
                    }
                }
                if (!getIntent().getExtras().getString("typeData").equals("0")) {
                    Intent intent = new Intent(appContext, StatisticalFractionActivity.class);
                    intent.putExtra("title", getIntent().getExtras().getString("title"));
                    intent.putExtra("exam_id", getIntent().getExtras().getString("exam_id"));
                    intent.putExtra("sid", sid);
                    intent.putExtra("flag", isRight ? 1 : 0);
                    startActivity(intent);
                }
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initData() {

    }

    /**
     * Keeps the QuestionPresenter in a field as it is added, because submitAnswers calls it
     * directly.
     */
    @Override
    protected CompositePresenter createPresenter() {
        CompositePresenter compositePresenter = new CompositePresenter(this);
        compositePresenter.addPresenters(this.questionPresenter = new QuestionPresenter());
        return compositePresenter;
    }

    /**
     * Stops the countdown so the Timer thread stops posting ticks, clears the QbSdk WebView cache
     * with any failure ignored, and dismisses any makings popup.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
        try {
            QbSdk.clearAllWebViewCache(this, true);
        } catch (Exception e) {

        }
        if (originalTextPopup != null) {
            originalTextPopup.dismiss();
        }
    }

    /**
     * Returns true for every key, so Back never closes the screen by itself; the first Back press
     * (repeat count 0) opens the exit dialog instead, and held repeats are ignored.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showExitDialog();
        }
        return true;
    }

    /**
     * Countdown state shared by the tick handler, stopTimer (which resets it to 180:00) and
     * message 3 (which recomputes it from intent extras).
     */
    long minutesLeft = 180;
    long secondsLeft = 0;

    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there: what 0 is a timer tick, 1 advances past question arg1, 2 jumps to question arg1, and
     * 3 recomputes the countdown.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The check runs before this tick's decrement, so both labels first turn red
                    // on the tick that moves 15:59 to 15:58.
                    if (minutesLeft == 15) {
                        timeTextView.setTextColor(appContext.getResources().getColor(R.color.app_theme_red));
                        if (timerTextView != null) {
                            timerTextView.setTextColor(appContext.getResources().getColor(R.color.app_theme_red));
                        }
                    }
                    // When both values are at zero the exam ends: the labels show the end text,
                    // the timer stops (which also resets the countdown to 180:00), and
                    // submitExam(2, ...) shows the auto-submit notice.
                    if (minutesLeft <= 0 && secondsLeft <= 0) {
                        timeTextView.setText("考试时间结束!");
                        if (timerTextView != null) {
                            timerTextView.setText("考试时间结束!");
                        }
                        stopTimer(); // 停止定时器
                        submitExam(2, false);
                    } else if (minutesLeft <= 0) {
                        // 只剩秒数
                        if (--secondsLeft >= 10) {
                            // In the final minute, minutesLeft 0 and secondsLeft 12 become
                            // "00:11"; from secondsLeft 10 the seconds get a leading zero, giving
                            // "00:09".
                            timeTextView.setText("0" + minutesLeft + ":" + secondsLeft);
                            if (timerTextView != null) {
                                timerTextView.setText("0" + minutesLeft + ":" + secondsLeft);
                            }
                        } else {
                            timeTextView.setText("0" + minutesLeft + ":0" + secondsLeft);
                            if (timerTextView != null) {
                                timerTextView.setText("0" + minutesLeft + ":0" + secondsLeft);
                            }
                        }
                    } else {
                        // 获取剩余多少分钟和多少秒
                        if (secondsLeft == 0) {
                            // At a whole minute the display rolls to :59 of the next lower minute,
                            // so 180:00 becomes 179:59 and 1:00 becomes 00:59, after which the
                            // seconds-only branch takes over.
                            secondsLeft = 59;
                            if (--minutesLeft >= 10) {

                                timeTextView.setText(minutesLeft + ":" + secondsLeft);
                                if (timerTextView != null) {
                                    timerTextView.setText(minutesLeft + ":" + secondsLeft);
                                }
                            } else {
                                timeTextView.setText("0" + minutesLeft + ":" + secondsLeft);
                                if (timerTextView != null) {
                                    timerTextView.setText("0" + minutesLeft + ":" + secondsLeft);
                                }
                            }
                        } else if (--secondsLeft >= 10) {
                            // The seconds were already decremented in the condition; minutes below
                            // 10 get a leading zero, so minutesLeft 9 and secondsLeft 31 show
                            // "09:30".
                            if (minutesLeft >= 10) {
                                timeTextView.setText(minutesLeft + ":" + secondsLeft);
                                if (timerTextView != null) {
                                    timerTextView.setText(minutesLeft + ":" + secondsLeft);
                                }
                            } else {
                                timeTextView.setText("0" + minutesLeft + ":" + secondsLeft);
                                if (timerTextView != null) {
                                    timerTextView.setText("0" + minutesLeft + ":" + secondsLeft);
                                }
                            }
                        } else {
                            // Seconds that are now below 10 get a leading zero, so 12 minutes with
                            // secondsLeft 10 show "12:09".
                            if (minutesLeft >= 10) {
                                timeTextView.setText(minutesLeft + ":0" + secondsLeft);
                                if (timerTextView != null) {
                                    timerTextView.setText(minutesLeft + ":0" + secondsLeft);
                                }
                            } else {
                                timeTextView.setText("0" + minutesLeft + ":0" + secondsLeft);
                                if (timerTextView != null) {
                                    timerTextView.setText("0" + minutesLeft + ":0" + secondsLeft);
                                }
                            }
                        }
                    }
                    break;
                case 1:
                    // arg1 is the index of a finished question: move to the next page, or on the
                    // last question open the submit confirmation with the all-answered wording.
                    int indexP = msg.arg1;
                    if (indexP < questionList.size() - 1) {
                        viewPager.setCurrentItem(indexP + 1);
                    } else {
                        submitExam(1, true);
                    }
                    break;
                case 2:
                    // Jumps straight to question arg1, as posted by the question-list grid.
                    int indexTxt = msg.arg1;
                    viewPager.setCurrentItem(indexTxt);
                    break;
                // typeData "1" has no countdown. For "2", elapsed time since startData (seconds)
                // is taken off 180 minutes. For other values, remaining time is date_end_timestamp
                // minus the current time. Both of those branches call startTimer.
                case 3:
                    try {
                        if (getIntent().getExtras().getString("typeData").equals("1")) {

                        } else if (getIntent().getExtras().getString("typeData").equals("2")) {
                            long currentSeconds = new Date().getTime() / 1000;//获取系统当前时间,单位秒
                            long startSeconds = Long.parseLong(getIntent().getExtras().getString("startData", "0"));//获取开始时间,单位秒
                            // For example, 125 seconds elapsed gives 180 - 2 - 1 = 177 minutes and
                            // 60 - 5 = 55 seconds, shown as 177:54 on the first tick. More than
                            // 180 elapsed minutes sets both values to zero, so the first tick ends
                            // the exam.
                            if (currentSeconds > startSeconds) {
                                long times = currentSeconds - startSeconds;
                                if (times / 60 > 180) {
                                    minutesLeft = 0;
                                    secondsLeft = 0;
                                } else {
                                    minutesLeft = 180 - (times / 60) - 1;
                                    secondsLeft = 60 - times % 60;
                                }
                            }
                            // Called even when startData is not in the past, which leaves the
                            // 180:00 that stopTimer set in onResume.
                            startTimer();

                        } else {
                            //获取当前时间
                            Observable.create(new ObservableOnSubscribe<Date>() {
                                @Override
                                public void subscribe(ObservableEmitter<Date> emitter) throws Exception {
                                    emitter.onNext(ClickUtils.currentDate());
                                }
                            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Date>() {
                                @Override
                                public void accept(Date date) throws Exception {
                                    // The Date is read on an io thread and handled here on the
                                    // main thread; an epoch value of 0 falls back to the device
                                    // clock.
                                    long currentSeconds = date.getTime() / 1000;//当前时间,单位秒
                                    if (currentSeconds == 0) {
                                        currentSeconds = System.currentTimeMillis() / 1000;
                                    }
                                    long endSeconds = Long.parseLong(getIntent().getExtras().getString("date_end_timestamp"));//获取结束时间,单位秒
                                    long times = endSeconds - currentSeconds;
                                    // A negative difference ends the exam at once without starting
                                    // the timer.
                                    if (times < 0) {
                                        if (timeTextView != null) {
                                            timeTextView.setText("考试时间结束!");
                                        }
                                        submitExam(2, false);
                                    } else {
                                        // Remaining seconds are split into minutes and seconds, so
                                        // 3725 gives 62 and 5, displayed as 62:04 on the first
                                        // tick; a difference of exactly 0 still starts the timer,
                                        // and its first tick ends the exam.
                                        minutesLeft = times / 60;
                                        secondsLeft = times % 60;
                                        startTimer();
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume, except for typeData "1", stops the timer (resetting it to 180:00) and posts
        // message 3, so the remaining time is recomputed from the clock rather than continued from
        // the old counters; this also performs the first start.
        if (!getIntent().getExtras().getString("typeData").equals("1")) {
            stopTimer();
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Formats the Date handed to submitAnswers into the date_end value.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    //全部答案提交
    public void submitAnswers(String result, Date date) {
        // Called on the main thread with the Date fetched by the submit chain; date_end is that
        // Date, and date_start comes from the intent.
        String dataTime = dateFormat.format(date).toString();
        List<AnswerBean> answers = new ArrayList<>();
        HttpParams params = new HttpParams();
        params.put("exam_id", this.getIntent().getExtras().getString("exam_id"));
        try {
            // startData, in epoch seconds, is used when it is present and not "0" or empty,
            // multiplied by 1000 into milliseconds before formatting; otherwise, or if it fails to
            // parse, the date_start extra is sent as it is.
            if (!"0".equals(getIntent().getExtras().getString("startData", "0"))
                    && !"".equals(getIntent().getExtras().getString("startData"))) {
                params.put("date_start", ClickUtils.formatDate(Long.parseLong(getIntent().getExtras().getString("startData", "0")) * 1000, "yyyy-MM-dd HH:mm:ss"));
            } else {
                params.put("date_start", "" + getIntent().getExtras().getString("date_start"));
            }
        } catch (Exception e) {
            params.put("date_start", "" + getIntent().getExtras().getString("date_start"));
        }
        params.put("date_end", dataTime.toString());
        for (int i = 0; i < questionList.size(); i++) {
            // Only answered questions that have options are sent; answers to questions without
            // options are left out of the JSON array.
            if (questionList.get(i).getUser_answer() != null && !questionList.get(i).getUser_answer().getAnswer().equals("") && questionList.get(i).getOption() != null && questionList.get(i).getOption().size() > 0) {
                AnswerBean answerBean = new AnswerBean();
                answerBean.setAnswer(questionList.get(i).getUser_answer().getAnswer());
                answerBean.setIs_right("" + questionList.get(i).getUser_answer().getIs_right());
                answerBean.setQuestion_id("" + questionList.get(i).getQuestion_id());
                answerBean.setScore(questionList.get(i).getScore());
                answers.add(answerBean);
            }
        }
        // The answers are sent as one Gson JSON string in the answer field; an empty list gives
        // "[]".
        params.put("answer", new Gson().toJson(answers).toString());
        questionPresenter.submitAnswer(params);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_subceshiqusetion;
    }

    @Override
    public void initView() {
        // Sets addMock to true for this attempt (confirming the exit and a successful submission
        // set it back to false), binds the views and click handlers, and calls loadQuestions last
        // because it needs the views found here.
        sid = getIntent().getExtras().getString("sid", "");
        PrefsUtil.put(appContext, AppConstants.addMock, true);
        originalTextView = findViewById(R.id.tv_original_text);
        titleTextView = findViewById(R.id.questiondetails_tv_title_gufen);
        titleTextView.setVisibility(View.GONE);
        lineJj = findViewById(R.id.linejj);
        gufenImageView = (ImageView) findViewById(R.id.gufenjh);
        tvJj = (TextView) findViewById(R.id.tv_jj);
        timeTextView = findViewById(R.id.timestr);

        lineLb = findViewById(R.id.linlb);

        viewPager = (ViewPagerCompat) findViewById(R.id.questiondetails_viewPager);
        backView = findViewById(R.id.backview);
        titleView = findViewById(R.id.title);
        titleView.setText(getIntent().getExtras().getString("title"));

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
        // The image button submits only when typeData is not "1", while the lineJj row below
        // submits in every mode.
        gufenImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!getIntent().getExtras().getString("typeData").equals("1")) {
                    submitExam(1, false);
                }
            }
        });

        lineJj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitExam(1, false);
            }
        });

        lineLb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuestionListDialog();
            }
        });
        originalTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMakingsPopup();
            }
        });

        // An index of 1 from ViewPagerCompat shows the last-question toast; 0 and any other value
        // do nothing.
        viewPager.setListener(new IndexListener() {
            @Override
            public void onIndexSelected(int index) {
                if (index == 0) {
                } else {
                    if (index == 1) {
                        ToastUtils.show("已为最后一题");
                    }
                }
            }
        });
        gufenImageView.setImageResource(R.drawable.gufenjj);
        tvJj.setTextColor(appContext.getResources().getColor(R.color.black_gray));

        if (getIntent().getExtras().getString("typeData").equals("1")) {
            timeTextView.setVisibility(View.GONE);
        } else {
            timeTextView.setVisibility(View.VISIBLE);
        }

        // The same sid split as in loadQuestions and onPageSelected picks the label of the makings
        // button.
        if (!"2".equals(sid) && !"3".equals(sid)) {
            originalTextView.setText("材料");
        } else {
            originalTextView.setText("原文");
        }
        loadQuestions();

    }
}
