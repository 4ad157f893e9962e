/*
 * Shows an exam's questions one per page in a ViewPager, with the user's stored answers, a score
 * summary, and links to ranking, statistics and comments. init picks one of three loading paths. A
 * test entrance starts with an empty list. Question beans already held in App are converted and
 * only the answers are fetched. Otherwise the question file is downloaded and decrypted, then
 * statistics are merged, then answers are merged. loadAnswers is the step that builds the
 * SubQueDaAdapter on those paths, so the pager stays empty until it succeeds. The question lists,
 * currentPosition and the Handler are shared by the pager listener, the list dialog and the
 * EventBus handler.
 */
package com.telnenix.master.activity.questionsheet.estimater;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.telnenix.master.App;
import com.telnenix.master.R;
import com.telnenix.master.activity.PublicCommentActivity;
import com.telnenix.master.activity.questionsheet.estimater.adapter.QuestListAdapter;
import com.telnenix.master.activity.questionsheet.estimater.adapter.SubQueDaAdapter;
import com.telnenix.master.activity.questionsheet.estimater.esbean.BatchDataBean;
import com.telnenix.master.activity.questionsheet.estimater.esbean.StatDataBean;
import com.telnenix.master.activity.questionsheet.estimater.esbean.SubmitEvaluateBean;
import com.telnenix.master.base.BaseActivity;
import com.telnenix.master.bean.QuestionBean;
import com.telnenix.master.event.EventThing;
import com.telnenix.master.httpManage.ApiUrls;
import com.telnenix.master.httpManage.HttpManagerService;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.DesUtils;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.widget.ViewPagerCompat;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 做题详情页
 */
public class SubQuestionCeshiDaActivity extends BaseActivity {
    private ImageView backView;
    private TextView titleView;
    private TextView gufenTitleView;
    private RelativeLayout statisticsLayout,rankingLayout,questListLayout;
    private LinearLayout bottomLayout;
    private TextView commentButton;//评论

    private BatchDataBean batchData;
    private StatDataBean statData;
    private ViewPagerCompat viewPager;
    /**
     * Full question list. It is replaced, not changed in place, when the file or the App beans are
     * parsed, and answer and statistics data are merged into its beans.
     */
    List<QuestionBean.DataBean> questions = new ArrayList<QuestionBean.DataBean>();
    /**
     * Rebuilt in place by getScoreSummary and handed to the adapter when the wrong-only view is
     * on. Clearing it also empties what the pager shows in that mode.
     */
    List<QuestionBean.DataBean> wrongQuestions = new ArrayList<QuestionBean.DataBean>();
    /**
     * Points to either questions or wrongQuestions, not to a copy. currentPosition indexes into
     * it, as do the handler and the comment button.
     */
    List<QuestionBean.DataBean> displayQuestions = new ArrayList<QuestionBean.DataBean>();
    /**
     * Changed only by onPageSelected, so it keeps its value when the adapter or its data list is
     * swapped.
     */
    private int currentPosition = 0;
    private SubQueDaAdapter subQueAdapter;
    /**
     * Created on the activity's thread, so messages run there. Message 2 moves the pager to arg1.
     * Messages 3 and 4 hide or show the bottom bar, but only when obj equals the current
     * question's id, so a message for a page that is no longer current is dropped.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    int index = msg.arg1;
                    viewPager.setCurrentItem(index);
                    break;
                case 3: // 隐藏
                    // msg.obj must be the question id String, or equals is false and nothing
                    // changes.
                    if (displayQuestions.get(currentPosition).getQuestion_id().equals(msg.obj)) {
                        bottomLayout.setVisibility(View.GONE);
                    }
                    break;
                case 4:
                    if (displayQuestions.get(currentPosition).getQuestion_id().equals(msg.obj)) {
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };
    /**
     * 1 means the full list is shown and the button offers wrong-only; 0 means the wrong-only list
     * is shown. Only the dialog's button flips it.
     */
    private int wrongOnlyMode = 1;
    private QuestListAdapter questListAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_subqueda;
    }

    @Override
    public void initView() {
        gufenTitleView = (TextView) findViewById(R.id.questiondetails_tv_title_gufen);
        bottomLayout = (LinearLayout) findViewById(R.id.questiondetails_bottom_layout);
        backView = (ImageView) findViewById(R.id.backview);
        titleView = (TextView) findViewById(R.id.title);
        // getExtras() must not be null; every extra this screen reads comes from the starting
        // intent.
        titleView.setText(getIntent().getExtras().getString("title"));
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commentButton = findViewById(R.id.btn_comment);
        viewPager = (ViewPagerCompat) findViewById(R.id.questiondetails_viewPager);
        statisticsLayout = findViewById(R.id.relgufentj);
        rankingLayout = findViewById(R.id.relgufenpm);
        questListLayout = findViewById(R.id.relgufenlb);
        // Runs after every view is found, because init attaches listeners to them and may set the
        // pager adapter.
        init();
    }

    @Override
    public void initData() {

    }

    public void init() {
        // Test entrance: the adapter is built at once over an empty list, and the statistics and
        // ranking entries are hidden.
        if (getIntent().getBooleanExtra("isTestEntrance", false)) {
            questions.clear();
            // Aliases the two lists, so the adapter and the handler see the same list object as
            // questions.
            displayQuestions = questions;
            // The adapter gets the exam id, this handler and the fragment manager, and shows
            // displayQuestions.
            subQueAdapter = new SubQueDaAdapter(SubQuestionCeshiDaActivity.this, displayQuestions, getIntent().getExtras().getString("exam_id"),handler,getSupportFragmentManager());
            viewPager.setAdapter(subQueAdapter);
            // ViewPager raises values below 1 to 1, so one page on each side is still kept.
            viewPager.setOffscreenPageLimit(0);
            statisticsLayout.setVisibility(View.GONE);
            rankingLayout.setVisibility(View.GONE);
        } else {
            //App 中已有题目列表时直接加载作答，否则先下载题目文件
            if (App.questionList != null && App.questionList.size() > 0) {
                // The exam's beans become this screen's beans through their JSON as the paper file has them: no
                // restore (a list of parts there, a text here), each option in the plain state ("1").
                JsonArray paper = new Gson().toJsonTree(App.questionList).getAsJsonArray();
                for (JsonElement q : paper) {
                    q.getAsJsonObject().remove("restore");
                    for (JsonElement o : q.getAsJsonObject().getAsJsonArray("option")) o.getAsJsonObject().addProperty("type", "1");
                }
                // fromJson yields a new list assigned to questions; App.questionList itself is not
                // changed here.
                questions = new Gson().fromJson(paper, new TypeToken<List<QuestionBean.DataBean>>() {
                }.getType());
                // loadStatistics is not called on this path, so only answers are merged before the
                // adapter is built.
                loadAnswers();
            } else {
                loadQuestionFile();
            }
        }


        // For type "3", the bottom bar is shown only when the owner answer is neither "" nor "2".
        // For example, "" sends message 3 and hides it. Every other type sends message 4 and shows
        // it. The change goes through the handler, so it happens on a later loop turn.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) { //显示第几题
                //记录当前的position
                currentPosition = position;
                if (displayQuestions.get(currentPosition).getType().equals("3")) {
                    // getOwnerAnswer must not be null here. loadAnswers stores "" for an answer of
                    // "2", so either value counts as unanswered.
                    if ((!displayQuestions.get(currentPosition).getOwnerAnswer().equals("")) && (!displayQuestions.get(currentPosition).getOwnerAnswer().equals("2"))) { //已答状态
                        Message msg = Message.obtain();
                        msg.obj = displayQuestions.get(currentPosition).getQuestion_id();
                        msg.what = 4;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = Message.obtain();
                        msg.obj = displayQuestions.get(currentPosition).getQuestion_id();
                        msg.what = 3;
                        handler.sendMessage(msg);
                    }
                } else {
                    Message msg = Message.obtain();
                    msg.obj = displayQuestions.get(currentPosition).getQuestion_id();
                    msg.what = 4;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Opens the bottom sheet with the question grid and the score summary.
        questListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuestionListDialog();
            }
        });
        rankingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(SubQuestionCeshiDaActivity.this, RankingActivity.class);
                // Concatenating with "" turns a missing exam_id into the text "null" instead of a
                // null extra.
                mIntent.putExtra("exam_id", "" + getIntent().getExtras().getString("exam_id"));
                mIntent.putExtra("title", getIntent().getExtras().getString("title"));
                startActivity(mIntent);
            }
        });

        statisticsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStatistics();
            }
        });
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This guard stops displayQuestions.get(currentPosition) from being called on an empty
                // list.
                if (displayQuestions == null || displayQuestions.size() <= 0) {
                    return;
                } else {
                    Intent mIntent = new Intent(SubQuestionCeshiDaActivity.this, PublicCommentActivity.class);
                    mIntent.putExtra("obj_id", "" + displayQuestions.get(currentPosition).getQuestion_id());
                    // Type "10" questions are commented under module "20"; every other type uses
                    // "5".
                    if (displayQuestions.get(currentPosition).getType().equals("10")) {
                        mIntent.putExtra("module_type", "20");
                    } else {
                        mIntent.putExtra("module_type", "5");
                    }
                    mIntent.putExtra("nickName", "写评论");
                    startActivity(mIntent);
                }
            }
        });

    }

    /**
     * GETs the URL in the question_file extra as a String, decrypts its "data" field with
     * DesUtils, parses it into questions, then starts the statistics-then-answers chain. A parse
     * or decrypt failure, or a request error, shows a toast and stops the chain, so no adapter is
     * built.
     */
    private void loadQuestionFile() {
        HttpParams params = new HttpParams();
        HttpManagerService
                .request(appContext, HttpMethod.GET, getIntent().getExtras().getString("question_file"), String.class, params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(final String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // optString gives "" when "data" is absent, and that goes to decrypt
                            // as is.
                            String str = jsonObject.optString("data");
                            String key = "YOUR_DECRYPT_KEY";
                            String json = DesUtils.decrypt(key, str);//解密
                            Gson gson = new Gson();
                            questions = gson.fromJson(json, new TypeToken<List<QuestionBean.DataBean>>() {
                            }.getType());
                            // Statistics run before answers, so the counts are already on the
                            // beans when loadAnswers builds the adapter.
                            loadStatistics();//加载统计
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showToast("题目加载失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtils.showToast("题目加载失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * 过长数据分段打印
     */
    public static void logLongMessage(String TAG, String msg) {
        // Each chunk is 2001 minus the tag length. With tag "Q", a 4500-character message logs as
        // 2000, 2000 and 500 characters. TAG and msg must be non-null.
        final int maxLen = 2001 - TAG.length();
        while (msg.length() > maxLen) {
            Log.i(TAG, msg.substring(0, maxLen));
            msg = msg.substring(maxLen);
        }
        Log.i(TAG, msg);
    }

    /**
     * 加载用户的答案
     */
    public void loadAnswers() {
        HttpParams params = new HttpParams();
        // POSTs exam_id to examAnswerSubmit and parses the reply as BatchDataBean. It is called
        // after statistics on the download path, and directly from init on the App path.
        params.put("exam_id", getIntent().getExtras().getString("exam_id"), new boolean[0]);
        HttpManagerService
                .request(appContext, HttpMethod.POST, com.telnenix.master.httpManage.ApiUrls.examAnswerSubmit, BatchDataBean.class, params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BatchDataBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BatchDataBean mBatchDataBean) {
                        batchData = mBatchDataBean;
                        // Only code 200 merges answers and builds the adapter. Any other code
                        // shows the server message, and the pager keeps whatever adapter it had.
                        if (batchData.getCode() == 200) {

                            List<BatchDataBean.DataBean> mData = batchData.getData();
                            //遍历作答
                            for (int i = 0; i < mData.size(); i++) {
                                for (int j = 0; j < questions.size(); j++) {
                                    if (mData.get(i).getQuestion_id().equals(questions.get(j).getQuestion_id())) {
                                        //数据更新
                                        if (mData.get(i).getAnswer().equals("2")) { //表示未答
                                            questions.get(j).setIsRight(Integer.parseInt(mData.get(i).getIs_right()));
                                            questions.get(j).setOwnerAnswer("");
                                        } else {
                                            questions.get(j).setIsRight(Integer.parseInt(mData.get(i).getIs_right()));
                                            questions.get(j).setOwnerAnswer(mData.get(i).getAnswer()); //设置答案
                                        }
                                        //更新主观题
                                        if (mData.get(i).getTopic().size() > 0) {
                                            for (int k = 0; k < mData.get(i).getTopic().size(); k++) {
                                                for (int l = 0; l < questions.get(j).getMinor_topic().size(); l++) {
                                                    if (questions.get(j).getMinor_topic().get(l).getId().equals(mData.get(i).getTopic().get(k).getTopic_id())) {
                                                        questions.get(j).getMinor_topic().get(l).setImgs(mData.get(i).getTopic().get(k).getAnswer_img());
                                                        questions.get(j).getMinor_topic().get(l).setContent(mData.get(i).getTopic().get(k).getAnswer());
                                                        if (!TextUtils.isEmpty((mData.get(i).getTopic().get(k).getScore()))) {
                                                            questions.get(j).getMinor_topic().get(l).setScore(Integer.parseInt(mData.get(i).getTopic().get(k).getScore()));
                                                        } else {
                                                            questions.get(j).getMinor_topic().get(l).setScore(0);
                                                        }
                                                        if (!TextUtils.isEmpty((mData.get(i).getTopic().get(k).getIs_score()))) {
                                                            questions.get(j).getMinor_topic().get(l).setIs_score(Integer.parseInt(mData.get(i).getTopic().get(k).getIs_score()));
                                                        } else {
                                                            questions.get(j).getMinor_topic().get(l).setIs_score(0);
                                                        }
                                                        if (!TextUtils.isEmpty((mData.get(i).getTopic().get(k).getIs_answer()))) {
                                                            questions.get(j).getMinor_topic().get(l).setIs_answer(Integer.parseInt(mData.get(i).getTopic().get(k).getIs_answer()));
                                                        } else {
                                                            questions.get(j).getMinor_topic().get(l).setIs_answer(0);
                                                        }
                                                        if (!TextUtils.isEmpty((mData.get(i).getTopic().get(k).getIs_right()))) {
                                                            questions.get(j).getMinor_topic().get(l).setIsRight(Integer.parseInt(mData.get(i).getTopic().get(k).getIs_right()));
                                                        } else {
                                                            questions.get(j).getMinor_topic().get(l).setIsRight(0);
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                            //展示题目内容（选择题和主观题）
                            displayQuestions = questions;
                            // A new adapter over the full list replaces any earlier one, so the
                            // grid count and the pager restart from the full question set.
                            subQueAdapter = new SubQueDaAdapter(SubQuestionCeshiDaActivity.this, displayQuestions, getIntent().getExtras().getString("exam_id"),handler,getSupportFragmentManager());
                            viewPager.setAdapter(subQueAdapter);
                            viewPager.setOffscreenPageLimit(0);
                        } else {
                            ToastUtils.showToast(batchData.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 进入统计
     */
    public void openStatistics() {
        // Emptying the shared App list means a later init on this screen takes the download path
        // unless the list is filled again.
        App.questionList.clear();
        //是否包含类型为 3 的题目-传递参数
        int flag = 0;
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).getType().equals("3")) {
                flag = 1;
            }
        }
        Intent mIntent = new Intent(appContext, StatisticalFractionActivity.class);
        mIntent.putExtra("title", getIntent().getExtras().getString("title"));
        mIntent.putExtra("exam_id", getIntent().getExtras().getString("exam_id"));
        mIntent.putExtra("flag", flag);
        startActivity(mIntent);
    }


    /**
     * 加载统计数据
     */
    public void loadStatistics() {
        //加载统计
        HttpParams params = new HttpParams();
        // GETs examStat for exam_id. A 200 reply copies the counts first. A non-200 reply or a
        // request error goes straight to loadAnswers. An exception while copying is caught and
        // logged, and loadAnswers is then not reached.
        params.put("exam_id", getIntent().getExtras().getString("exam_id"), new boolean[0]);
        HttpManagerService
                .request(appContext, HttpMethod.GET, ApiUrls.examStat, StatDataBean.class, params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StatDataBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(StatDataBean mStatDataBean) {
                        try {
                            statData = mStatDataBean;
                            // Counts are copied only for matching question ids. A response whose
                            // code is not "200" skips the counts and still loads the answers.
                            if (statData.getCode() == 200) {
                                List<StatDataBean.DataBean> statDatas = statData.getData();
                                for (int i = 0; i < statDatas.size(); i++) {
                                    for (int j = 0; j < questions.size(); j++) {
                                        if (statDatas.get(i).getQuestion_id().equals(questions.get(j).getQuestion_id())) {
                                            //设置比例
                                            questions.get(j).setRight_count(statDatas.get(i).getRight_count());
                                            questions.get(j).setWrong_count(statDatas.get(i).getWrong_count());
                                            questions.get(j).setComment_count(statDatas.get(i).getComment_count());
                                        }
                                    }
                                }
                                loadAnswers(); //加载用户的作答
                            } else {
                                loadAnswers(); //加载用户的作答
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadAnswers(); //加载用户的作答
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 获取做题情况
     *
     * @return 总分、正确数、错误数
     */
    public String[] getScoreSummary() {
        // A question counts as right only when isRight == 1, and its score text is added as a
        // double. Anything else, including unanswered questions, counts as wrong and goes into
        // wrongQuestions. For example, scores "2","3","5" with isRight 1,0,1 give {"7.0","2","1"},
        // with the second question in wrongQuestions.
        String[] summary = new String[3];
        // Cleared in place rather than replaced, because the adapter or displayQuestions may hold
        // this same list object.
        wrongQuestions.clear();
        double score = 0.0;
        int right = 0;
        int mistakenum = 0;
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).getIsRight() == 1) {
                right++;
                score += Double.valueOf(questions.get(i).getScore());
            } else {
                mistakenum++;
                wrongQuestions.add(questions.get(i)); //记录错题
            }
        }
        summary[0] = score + "";
        summary[1] = right + "";
        summary[2] = mistakenum + "";
        return summary;
    }

    /**
     * 对话框形式的题列表展示
     */
    public void showQuestionListDialog() {
        // The dialog is shown before its window is sized and given content. Height is a share of
        // the screen plus 100 px: a 2000 px screen gives 2000/4*2+100 = 1100 for a test entrance
        // and 2000/5*3+100 = 1300 otherwise, using integer division.
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.MyDialog).create();
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        if (getIntent().getBooleanExtra("isTestEntrance", false)) {
            params.height = (ClickUtils.getScreenHeight(appContext) / 4) * 2 + 100;
        } else {
            params.height = (ClickUtils.getScreenHeight(appContext) / 5) * 3 + 100;
        }
        dialog.getWindow().setAttributes(params);
        Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(true);
        // Content is set after show, so the views below are looked up from the dialog only after
        // this call.
        window.setContentView(R.layout.layout_questlist_pop);
        window.setGravity(Gravity.BOTTOM);
        GridView gridView = (GridView) dialog.findViewById(R.id.gridView1);//题目列表GridView
        RelativeLayout allView = (RelativeLayout) dialog.findViewById(R.id.allview);
        RelativeLayout relDa = (RelativeLayout) dialog.findViewById(R.id.relda);
        RelativeLayout relJj = (RelativeLayout) dialog.findViewById(R.id.reljj);
        // Only the answer-summary panel is shown in this screen; the other panel is hidden.
        relDa.setVisibility(View.VISIBLE);
        relJj.setVisibility(View.GONE);
        LinearLayout linView = (LinearLayout) dialog.findViewById(R.id.linview);
        TextView scoreView = (TextView) dialog.findViewById(R.id.scoreStr);//总分
        TextView rightNumView = (TextView) dialog.findViewById(R.id.rightNum);//正确
        TextView wrongNumView = (TextView) dialog.findViewById(R.id.wrongNum);//错误
        List<Map<String, String>> datas = new ArrayList<Map<String, String>>();
        TextView seeWrongView = (TextView) dialog.findViewById(R.id.seeWrong);
        linView.setBackgroundResource(R.drawable.shape_round_top);
        if (questions != null) {
            // One numbered cell per page the pager shows (all questions, or only the wrong ones).
            for (int i = 0; subQueAdapter != null && i < subQueAdapter.getCount(); i++) {
                datas.add(Collections.singletonMap("num", String.valueOf(i + 1)));
            }
            gridView.setAdapter(new SimpleAdapter(this, datas, R.layout.layout_ques_item, new String[]{"num"}, new int[]{R.id.textView1}));
            // Each of the three calls rebuilds wrongQuestions and gives the same numbers, which
            // leaves it filled for the wrong-only button.
            scoreView.setText(getScoreSummary()[0] + "分");
            rightNumView.setText(getScoreSummary()[1]);
            wrongNumView.setText(getScoreSummary()[2]);
            seeWrongView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap switches between the wrong-question list and the full list.
                    if (wrongOnlyMode == 1) {
                        // Uses wrongQuestions as getScoreSummary just rebuilt it, and puts the
                        // same list into the adapter and displayQuestions so both stay in step.
                        displayQuestions = wrongQuestions;
                        subQueAdapter.setDataList(wrongQuestions);
                        wrongOnlyMode = 0;
                        seeWrongView.setText("查看全部");
                        seeWrongView.setTextColor(appContext.getResources().getColor(R.color.gray_light));
                    } else {
                        displayQuestions = questions;
                        subQueAdapter.setDataList(questions);
                        wrongOnlyMode = 1;
                        seeWrongView.setText("只看错题");
                    }
                }
            });
        }
        // Sets the label outside the null check so it matches wrongOnlyMode even when questions is
        // null.
        if (wrongOnlyMode == 1) {
            seeWrongView.setText("只看错题");
        } else {
            seeWrongView.setText("查看全部");
        }
        // Setting a listener makes the panel clickable, so taps on it are consumed and do not
        // reach views beneath it in the window.
        linView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A grid cell's position equals its page index because the grid has one cell per
                // adapter page. Message 2 moves the pager, then the dialog closes.
                Message msg = new Message();
                msg.what = 2;
                msg.arg1 = position;
                handler.sendMessage(msg);
                dialog.dismiss();
            }
        });
    }



    /**
     * Handles evaluation events on the main thread. The event string must equal "evaluething" plus
     * the id of questions at currentPosition, so id "42" needs "evaluething42". For each submitted
     * topic that matches a minor topic, that topic is marked scored and its score becomes the sum
     * of its items: items "2" and "3" give 5, and a null item list gives 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventThing<SubmitEvaluateBean> onEventMessage) {
        if (onEventMessage.getOnEventStr().equals("evaluething" + questions.get(currentPosition).getQuestion_id())) {
            if (onEventMessage.getOnEventMessage() != null && onEventMessage.getOnEventMessage().size() > 0) {
                for (int i = 0; i < onEventMessage.getOnEventMessage().size(); i++) {
                    for (int j = 0; j < questions.get(currentPosition).getMinor_topic().size(); j++) {
                        if (onEventMessage.getOnEventMessage().get(i).getTopic_id().equals(questions.get(currentPosition).getMinor_topic().get(j).getId())) {
                            questions.get(currentPosition).getMinor_topic().get(j).setIs_score(1);//已评分
                            //计算总分
                            int totalScore = 0;
                            if (onEventMessage.getOnEventMessage().get(i).getScore() != null) {
                                for (int k = 0; k < onEventMessage.getOnEventMessage().get(i).getScore().size(); k++) {
                                    //k是每个小题（要点）下面的分数item
                                    totalScore += Integer.parseInt(onEventMessage.getOnEventMessage().get(i).getScore().get(k).getScore());
                                }
                            }
                            questions.get(currentPosition).getMinor_topic().get(j).setScore(totalScore);
                        }
                    }
                }
                // Redraws the pages only when the event carried at least one topic.
                subQueAdapter.notifyDataSetChanged(); //刷新（更新）
            }

        }

    }


    /**
     * Receives String events on the main thread and does nothing with them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String str) {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
