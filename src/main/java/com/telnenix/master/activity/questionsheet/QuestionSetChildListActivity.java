/*
 * Shows a grid of numbered cells, one per question in a set, colored by whether the user has
 * answered each one, and opens SubQuestionMainActivity at the tapped position. When the series
 * extra is "0" the list is fetched from the server, decrypted and merged with the user's saved
 * answers. Otherwise it is parsed from the JSON text in App.channel, which the grid click also
 * writes before leaving, so both screens pass the same list through that static field. EventBus
 * events replace the list or trigger scoring. The redo button clears answers on the server and
 * locally, and scoring tallies answered, right and wrong items into a result dialog.
 */
package com.telnenix.master.activity.questionsheet;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garlania.com.supporfragment.prefs.PreferenceHelper;
import cn.garlania.com.supporfragment.tablayout.utils.ScreenUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnenix.master.App;
import com.telnenix.master.R;
import com.telnenix.master.base.BaseActivity;
import com.telnenix.master.bean.HandinhandBean;
import com.telnenix.master.bean.QuestionAnswerBean;
import com.telnenix.master.bean.QuestionBean;
import com.telnenix.master.httpManage.ApiUrls;
import com.telnenix.master.httpManage.HttpManagerService;
import com.telnenix.master.popwondow.CenterPopWindow;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.DesUtils;
import com.telnenix.master.utils.PrefsUtil;
import com.telnenix.master.utils.StatusBarUtil;
import com.telnenix.master.utils.interfaceIml.LifecycleListener;
import com.telnenix.master.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.master.utils.recyclerview.adapter.base.CommViewHolder;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * questionList is the state every part shares: the grid adapter renders it, the redo, submit,
 * scoring and back-key code read or reset its per-item fields, and the list event overwrites its
 * contents.
 */
public class QuestionSetChildListActivity extends BaseActivity {

    private TextView chapterTitle, redoText;
    private GridView gridView;
    private TextView subjectTitle;
    private ImageView backView;

    /**
     * Assigned in two places: in init when series is not "0", and in loadUserAnswers after the
     * server answers have been merged. The redo, submit and list-event paths call
     * notifyDataSetChanged on whichever instance was built last.
     */
    private CommAdapter<QuestionBean.DataBean> adapter;
    /**
     * Starts as an empty list so the loops over it run zero times before data arrives.
     * loadUserAnswers and the series branch in init replace the reference, while the list event
     * refills this same object in place.
     */
    private List<QuestionBean.DataBean> questionList = new ArrayList<>();
    /**
     * Holds the decrypted list built by loadQuestions. loadUserAnswers writes the user's answers
     * into its items and then points questionList at its data list.
     */
    private QuestionBean questionBean;


    //清除章节下所有同步题目作答记录
    protected void cleanChapterQuestions() {
        // chapter_id is added only when the extra is non-empty, so without it the request carries
        // just collection_id and module_type "1".
        HttpParams params = new HttpParams();
        if (!TextUtils.isEmpty(getIntent().getStringExtra("chapter_id"))) {
            params.put("chapter_id", getIntent().getStringExtra("chapter_id"));
        }
        params.put("collection_id", getIntent().getStringExtra("collection_id") + "");
        params.put("module_type", "1");

        // The reply and any error are ignored. showRedoDialog resets the local list right after
        // calling this and does not wait for the request to finish.
        HttpManagerService.request(appContext, HttpMethod.POST, "https://api.studyapp.example/index.php/question/sets/cleanBatch", String.class, params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String s) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }


                    @Override
                    public void onComplete() {
                    }
                });

    }


    //清除同步题目作答记录，按错题、收藏、笔记重做
    protected void redoQuestions(String type) {
        // type is one of "error", "collection" or "note", as passed from the confirm handler in
        // showRedoDialog. chapter_id follows the same non-empty rule as in cleanChapterQuestions.
        HttpParams params = new HttpParams();
        if (!TextUtils.isEmpty(getIntent().getStringExtra("chapter_id"))) {
            params.put("chapter_id", getIntent().getStringExtra("chapter_id"));
        }
        params.put("collection_id", getIntent().getStringExtra("collection_id") + "");
        params.put("module_type", "1");
        params.put("type", type);

        // Like the batch clear, the response is not read, so the local reset in showRedoDialog
        // happens whatever the server answers.
        HttpManagerService.request(appContext, HttpMethod.POST, "https://api.studyapp.example/index.php/question/sets/redo", String.class, params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String s) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }


                    @Override
                    public void onComplete() {
                    }
                });

    }


    //清空提示
    public void showRedoDialog() {
        // The prompt text depends on the type extra. "note", "collection" and "error" get their
        // own wording, and any other value, such as "all", gets the last, general prompt.
        String title = "";
        if (getIntent().getExtras().getString("type").equals("note")) {
            title = "是否确定重做本章节下所有的题目";
        } else if (getIntent().getExtras().getString("type").equals("collection")) {
            title = "是否确定重做本章节下所有收藏的题目";
        } else if (getIntent().getExtras().getString("type").equals("error")) {
            title = "是否确定重做本章节下所有的错题";
        } else {
            title = "是否确定重做章节下所有题";
        }

        // The popup is shown before its listener is set. Both steps run on the main thread in this
        // call, so the listener is in place before a tap on the popup can be handled.
        CenterPopWindow canclePopWindow = new CenterPopWindow(this, title);

        new com.lxj.xpopup.XPopup.Builder(QuestionSetChildListActivity.this)
                .moveUpToKeyboard(false)
                .asCustom(canclePopWindow)
                .show();

        canclePopWindow.setmDialogListener(new com.telnenix.master.utils.PageEdgeHelper.DialogActionListener() {
            @Override
            public void onConfirm() {
                // Confirming maps the type extra to a server call. error, collection and note go
                // to the redo request with that same type, and every other type uses the batch
                // clear for the chapter.
                if (getIntent().getStringExtra("type").equals("error")) {
                    redoQuestions("error");
                } else if (getIntent().getStringExtra("type").equals("collection")) {
                    redoQuestions("collection");
                } else if (getIntent().getStringExtra("type").equals("note")) {
                    redoQuestions("note");
                } else {
                    cleanChapterQuestions();
                }
                // Resets each item to an unanswered state. An empty ownerAnswer turns its cell
                // gray, isRight 2 matches neither the 1 nor the 0 set elsewhere, isdoType 0 counts
                // as unfinished for the back key, and every option's type goes back to "0".
                if (questionList != null && questionList.size() > 0) {
                    for (int i = 0; i < questionList.size(); i++) {
                        questionList.get(i).setOwnerAnswer("");
                        questionList.get(i).setIsRight(2);
                        questionList.get(i).setIsdoType(0);
                        if (questionList.get(i).getOption() != null && questionList.get(i).getOption().size() > 0) {
                            for (int j = 0; j < questionList.get(i).getOption().size(); j++) {
                                questionList.get(i).getOption().get(j).setType("0");
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCancel() {


            }
        });

    }


    //加载用户答案进行比较
    public void loadUserAnswers() {

        // Sends the same collection_id and type as loadQuestions, plus module_type "1". It is
        // called only from loadQuestions, after questionBean holds a non-empty list.
        HttpParams params = new HttpParams();
        params.put("module_type", "1");
        params.put("collection_id", getIntent().getStringExtra("collection_id") + "");
        params.put("type", getIntent().getStringExtra("type") + "");

        HttpManagerService.request(appContext, HttpMethod.POST, "https://api.studyapp.example/index.php/question/sets/getUserAnswer", QuestionAnswerBean.class, params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QuestionAnswerBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(QuestionAnswerBean answerBean) {
                        try {
                            // Merging runs only on a 200 code with a non-empty answer list. On any
                            // other reply the grid below is still built from questionBean, so
                            // every cell shows as unanswered.
                            if (answerBean.getCode() == 200 && answerBean.getData() != null && answerBean.getData().size() > 0) {

                                // Each answer record is checked against every question, so 50
                                // answers and 100 questions make 5000 id comparisons. If two
                                // records share a question_id, the later record's values overwrite
                                // the earlier one's.
                                for (int i = 0; i < answerBean.getData().size(); i++) {
                                    for (int j = 0; j < questionBean.getData().size(); j++) {
                                        if (questionBean.getData().get(j).getQuestion_id().equals(answerBean.getData().get(i).getQuestion_id())) {
                                            // Only records whose re_do is "0" are copied in. Any
                                            // other value leaves that question blank in the grid.
                                            if (answerBean.getData().get(i).getRe_do().equals("0")) {
                                                // For question types "3" and "4" the answer string
                                                // itself is parsed as the isRight value. For
                                                // example, "1" gives 1, and a non-numeric answer
                                                // such as "abc" throws and falls back to 0.
                                                if (questionBean.getData().get(j).getType().equals("3") || questionBean.getData().get(j).getType().equals("4")) {
                                                    questionBean.getData().get(j).setOwnerAnswer(answerBean.getData().get(i).getAnswer());
                                                    try {
                                                        questionBean.getData().get(j).setIsRight(Integer.parseInt(answerBean.getData().get(i).getAnswer()));
                                                    } catch (Exception e) {
                                                        questionBean.getData().get(j).setIsRight(0);
                                                    }


                                                    //设置小题作答情况
                                                    if (answerBean.getData().get(i).getTopics() != null && answerBean.getData().get(i).getTopics().size() > 0) {
                                                        for (int k = 0; k < answerBean.getData().get(i).getTopics().size(); k++) {
                                                            for (int l = 0; l < questionBean.getData().get(j).getMinor_topic().size(); l++) {
                                                                if (questionBean.getData().get(j).getMinor_topic().get(l).getId().equals(answerBean.getData().get(i).getTopics().get(k).getTopic_id())) {
                                                                    questionBean.getData().get(j).getMinor_topic().get(l).setContent(answerBean.getData().get(i).getTopics().get(k).getAnswer());
                                                                    questionBean.getData().get(j).getMinor_topic().get(l).setImgs(answerBean.getData().get(i).getTopics().get(k).getAnswer_img());
                                                                    questionBean.getData().get(j).getMinor_topic().get(l).setIsRight(answerBean.getData().get(i).getTopics().get(k).getIs_right());
                                                                    questionBean.getData().get(j).getMinor_topic().get(l).setIs_answer(answerBean.getData().get(i).getTopics().get(k).getIs_answer());
                                                                }
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    // For other types the stored key and the user's
                                                    // answer are compared with their commas removed.
                                                    // "A,C" against "AC" sets isRight 1, and "A,B"
                                                    // against "A,C" sets 0. Letter order still matters,
                                                    // so "CA" against "AC" counts as wrong.
                                                    questionBean.getData().get(j).setOwnerAnswer(answerBean.getData().get(i).getAnswer());
                                                    if (questionBean.getData().get(j).getAnswer().replaceAll(",", "").equals(answerBean.getData().get(i).getAnswer().replaceAll(",", ""))) {
                                                        questionBean.getData().get(j).setIsRight(1);
                                                    } else {
                                                        questionBean.getData().get(j).setIsRight(0);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // From here questionList and questionBean share one list object, so
                            // later edits through either one are seen by both.
                            questionList = questionBean.getData();

                            adapter = new CommAdapter<QuestionBean.DataBean>(questionList, appContext, R.layout.layout_questionlist_item) {
                                @Override
                                protected void convert(CommViewHolder viewHolder, QuestionBean.DataBean item, int position) {
                                    // Cells show sort_num, not the list position. The click
                                    // handler still passes the grid position to the next screen.
                                    TextView questionItem_tv = (TextView) viewHolder.getView(R.id.questionList_item_tv);
                                    questionItem_tv.setText(item.getSort_num() + "");
                                    // An empty or null own answer means unanswered and gives a
                                    // gray cell with dark text. Every answered cell goes to the
                                    // branches below.
                                    if (TextUtils.isEmpty(item.getOwnerAnswer())) {
                                        questionItem_tv.setBackgroundResource(R.drawable.question_gray);
                                        questionItem_tv.setTextColor(appContext.getResources().getColor(R.color.font_back));

                                    } else {
                                        //单题模式
                                        if ((Boolean) PrefsUtil.get(appContext, AppConstants.singleQuestionFlag, false)) {
                                            // The black cell with white text needs both isNotAll
                                            // and isdoType to differ from 1. loadQuestions sets
                                            // isNotAll to 1 on every item, so cells built from its
                                            // list take the yellow style instead. confirmSubmit(1)
                                            // sets isdoType 1 on answered items, which moves them
                                            // to yellow too.
                                            if (item.getIsNotAll() != 1 && item.getIsdoType() != 1) {
                                                questionItem_tv.setBackgroundResource(R.drawable.shape_rond_question_black);
                                                questionItem_tv.setTextColor(appContext.getResources().getColor(R.color.white));
                                            } else if (item.getIsRight() == 1) {
                                                questionItem_tv.setBackgroundResource(R.drawable.quest_yellow);
                                                questionItem_tv.setTextColor(appContext.getResources().getColor(R.color.font_back));
                                            } else {
                                                questionItem_tv.setBackgroundResource(R.drawable.quest_yellow);
                                                questionItem_tv.setTextColor(appContext.getResources().getColor(R.color.font_back));
                                            }
                                        } else {
                                            if (item.getIsRight() == 1) {
                                                questionItem_tv.setBackgroundResource(R.drawable.quest_yellow);
                                                questionItem_tv.setTextColor(appContext.getResources().getColor(R.color.font_back));
                                            } else {
                                                questionItem_tv.setBackgroundResource(R.drawable.quest_yellow);
                                                questionItem_tv.setTextColor(appContext.getResources().getColor(R.color.font_back));
                                            }
                                        }
                                    }
                                    // Each cell is a square one eighth of the screen width. On a
                                    // 1080-pixel-wide screen that gives 135 by 135 pixels.
                                    questionItem_tv.setLayoutParams(new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(appContext) / 8,
                                            ScreenUtils.getScreenWidth(appContext) / 8));
                                }
                            };
                            gridView.setAdapter(adapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        // Ends the loading state started in loadQuestions when the answer request
                        // fails.
                        onLoadSuccess();
                    }


                    @Override
                    public void onComplete() {
                        // Runs after onNext as well, so the loading state ends even when the merge
                        // above threw.
                        onLoadSuccess();
                    }
                });

    }


    //加载所有题目
    public void loadQuestions() {
        HttpParams params = new HttpParams();
        params.put("collection_id", getIntent().getStringExtra("collection_id") + "");
        params.put("type", getIntent().getStringExtra("type") + "");

        HttpManagerService.request(appContext, HttpMethod.POST, ApiUrls.questionSetQuestion, String.class, params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) throws Exception {
                        // Starts the loading state. loadUserAnswers ends it after a 200 response
                        // with a non-empty list. Other outcomes here end it directly.
                        onLoadStart();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String result) {

                        // optString returns the code as text, so the check matches whether the
                        // server sends 200 as a number or as a string.
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optString("code").equals("200")) {
                                // The data field is decrypted with DesUtils and the fixed key
                                // argument, and the result is parsed below as a JSON array. The
                                // outer reply is parsed a second time here just to read that
                                // field.
                                String dataStr = DesUtils.decrypt("YOUR_DECRYPT_KEY", new JSONObject(result).optString("data"));
                                questionBean = new QuestionBean();
                                List<QuestionBean.DataBean> questionBeanList = new ArrayList<>();
                                // Gson builds the item list from the decrypted text, and the
                                // ArrayList created just above is discarded. Any parse or decrypt
                                // failure goes to the catch, which ends the load.
                                questionBeanList = new Gson().fromJson(dataStr, new TypeToken<List<QuestionBean.DataBean>>() {
                                }.getType());
                                if (questionBeanList != null && questionBeanList.size() > 0) {
                                    questionBean.setData(questionBeanList);
                                    // isNotAll is set to 1 on every item here. The grid's
                                    // black-cell rule reads this flag.
                                    for (int i = 0; i < questionBean.getData().size(); i++) {
                                        questionBean.getData().get(i).setIsNotAll(1);
                                    }
                                    // The answer request is chained only when the list is
                                    // non-empty. Empty lists and non-200 codes end the load at
                                    // once, and no adapter is built for them.
                                    loadUserAnswers();
                                } else {
                                    onLoadSuccess();
                                }
                            } else {
                                onLoadSuccess();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onLoadSuccess();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        onLoadSuccess();
                    }


                    // Left empty because every onNext path either ends the loading state itself or
                    // hands it to loadUserAnswers.
                    @Override
                    public void onComplete() {
                    }
                });

    }


    /**
     * numCount counts the items with an empty answer before any branch runs, so 10 items with 3
     * blank give 3. type 1 comes from the "doFinishPost" event and scores at once. Any other type,
     * such as the 0 from the back handlers, asks first.
     */
    public void confirmSubmit(int type) {
        int numCount = 0;
        for (int i = 0; i < questionList.size(); i++) {
            if (TextUtils.isEmpty(questionList.get(i).getOwnerAnswer())) {
                numCount++;
            }
        }

        if (type == 1) {
            if (questionList != null && questionList.size() > 0) {
                // Marks only the answered items as done with isdoType 1. In single-question mode
                // this moves their cells from black to yellow, and blank items keep isdoType 0.
                for (int i = 0; i < questionList.size(); i++) {
                    if (!TextUtils.isEmpty(questionList.get(i).getOwnerAnswer())) {
                        questionList.get(i).setIsdoType(1);
                    }
                }
                adapter.notifyDataSetChanged();
            }
            //直接显示
            computeScore();
        } else {
            String title = "";
            // Single-question mode uses the hand-in-paper wording, and the other mode uses the
            // tally wording. Both include the blank count when it is above zero.
            if ((Boolean) PrefsUtil.get(appContext, AppConstants.singleQuestionFlag, false)) {
                if (numCount == 0) {
                    title = "确定要交卷吗";
                } else
                    title = "您还有" + numCount + "题没做，确定要交卷吗？";
            } else {
                if (numCount == 0) {
                    title = "确定要统计吗";
                } else {
                    title = "您还有" + numCount + "题没做，确定要统计吗？";
                }
            }
            CenterPopWindow canclePopWindow = new CenterPopWindow(this, title);
            new com.lxj.xpopup.XPopup.Builder(QuestionSetChildListActivity.this)
                    .moveUpToKeyboard(false)
                    .asCustom(canclePopWindow)
                    .show();
            canclePopWindow.setmDialogListener(new com.telnenix.master.utils.PageEdgeHelper.DialogActionListener() {
                @Override
                public void onConfirm() {
                    // Confirming only builds and shows the score. The activity stays open, even
                    // when the prompt came from the back key.
                    computeScore();
                }

                @Override
                public void onCancel() {

                }
            });
        }

    }

    /**
     * Builds the result from questionList. Total counts every item, answered or not. Done, right
     * and wrong count only the items with a non-empty own answer, split by whether isRight equals
     * 1.
     */
    public void computeScore() {
        HandinhandBean mHandinhandBean = new HandinhandBean();
        mHandinhandBean.setSubName(getIntent().getExtras().getString("subject_name") + "");
        mHandinhandBean.setChildName(getIntent().getExtras().getString("chapter_name") + "");
        mHandinhandBean.setTotal(questionList.size() + "");
        double point = 0;
        double mistake = 0;
        int rightNum = 0;
        int countNum = 0;
        int wrongNum = 0;
        if (questionList != null && questionList.size() > 0) {
            for (int i = 0; i < questionList.size(); i++) {
                if (!questionList.get(i).getOwnerAnswer().isEmpty()) {//用户已经输入答案
                    countNum = countNum + 1;
                    if (questionList.get(i).getIsRight() == 1) {//用户做对了
                        point = point + 1;
                        rightNum = rightNum + 1;
                    } else {
                        mistake = mistake + 1;wrongNum=wrongNum + 1;
                    }
                }
            }
        }
        mHandinhandBean.setDone(countNum + "");//已答
        mHandinhandBean.setRightCount(rightNum + "");//正确数
        mHandinhandBean.setWrongCount(wrongNum + "");//错误数

        // The rate is worked out over answered items only. For example, 8 answered with 6 right
        // gives 0.75 against 0.25, so 75 is shown as the correct rate with type 0. With 4 right
        // and 4 wrong the two rates tie, and the else branch shows the error rate, 50, with type
        // 1. When nothing is answered, no rate or type is set.
        if (countNum != 0) {
            double correctRate = point / countNum;
            double erroRate = mistake / countNum;
            if (correctRate > erroRate) {
                mHandinhandBean.setErroRate(ClickUtils.formatNumber((correctRate * 100)) + "");
                mHandinhandBean.setType(0);
            } else {
                mHandinhandBean.setErroRate(ClickUtils.formatNumber(erroRate * 100) + "");
                mHandinhandBean.setType(1);
            }
        }

        showScoreDialog(mHandinhandBean);//显示分数弹窗
    }


    /**
     * Shows the tally built by computeScore. The dialog is shown first, and its window then gets
     * the layout, so the findViewById calls below look up views in that layout.
     */
    public void showScoreDialog(HandinhandBean mHandinhandBean) {
        AlertDialog mDialog = new AlertDialog.Builder(this, R.style.MyDialog).create();
        mDialog.show();
        WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();
        // The dialog spans the full width.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mDialog.getWindow().setAttributes(layoutParams);
        Window window = mDialog.getWindow();
        // A tap outside the card dismisses it. The dialog has no buttons, so this is how the user
        // closes it.
        mDialog.setCanceledOnTouchOutside(true);
        window.setContentView(R.layout.layout_score_item2);
        window.setGravity(Gravity.CENTER);
        TextView subject = (TextView) mDialog.findViewById(R.id.subtitle);
        TextView childTitle = (TextView) mDialog.findViewById(R.id.childtitle);
        TextView scoreTxt = (TextView) mDialog.findViewById(R.id.scoretxt);
        TextView scoreNum = (TextView) mDialog.findViewById(R.id.score);
        TextView total = (TextView) mDialog.findViewById(R.id.total);
        TextView done = (TextView) mDialog.findViewById(R.id.done);
        TextView rightcount = (TextView) mDialog.findViewById(R.id.rightcount);
        TextView wrongcount = (TextView) mDialog.findViewById(R.id.wrongcount);

        subject.setText(mHandinhandBean.getSubName());//学科名
        childTitle.setText(mHandinhandBean.getChildName());//章节名

        // The label follows the type set in computeScore: 0 means the number is the correct rate,
        // and any other value means it is the error rate.
        if (mHandinhandBean.getType() == 0) {
            scoreTxt.setText("正确率");
        } else {
            scoreTxt.setText("错误率");
        }
        scoreNum.setText(mHandinhandBean.getErroRate());//正确率或错误率
        total.setText("共计 " + mHandinhandBean.getTotal() + " 题");//总题数
        done.setText("已答 " + mHandinhandBean.getDone() + " 题");//已答题数
        rightcount.setText("答对 " + mHandinhandBean.getRightCount() + " 题");//正确数
        wrongcount.setText("答错 " + mHandinhandBean.getWrongCount() + " 题");//错题数

    }


    @Override
    public void initData() {

    }


    @Override
    public void initView() {
        // All view binding, data loading and listener setup happen in init.
        init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_question_set_child_list;
    }


    public void init() {
        subjectTitle = (TextView) findViewById(R.id.title);
        backView = (ImageView) findViewById(R.id.backview);
        redoText = (TextView) findViewById(R.id.redoTxt);

        gridView = (GridView) findViewById(R.id.questionList_GridView);
        chapterTitle = (TextView) findViewById(R.id.questionList_tv_title);
        chapterTitle.setText(getIntent().getStringExtra("chapter_name"));
        subjectTitle.setText(getIntent().getExtras().getString("subject_name"));

        redoText.setVisibility(View.VISIBLE);
        redoText.setText("重做");


        // The chapter title stays visible only when series is "2". Every other series hides it.
        if(!getIntent().getExtras().getString("series").equals("2")){
            chapterTitle.setVisibility(View.GONE);
        }
        //返回
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Types other than "all" leave at once. For "all" in single-question mode, any
                // item still at isdoType 0 leads to the submit prompt instead of leaving. The same
                // rule is repeated in onKeyDown.
                if (!getIntent().getExtras().getString("type").equals("all")) {
                    finish();
                } else {
                    //单题模式
                    if ((Boolean) PrefsUtil.get(appContext, AppConstants.singleQuestionFlag, false)) {
                        //判断下是否做完了
                        int num = 0;
                        if (questionList != null && questionList.size() > 0) {
                            for (int i = 0; i < questionList.size(); i++) {
                                if (questionList.get(i).getIsdoType() == 0) {
                                    num = num + 1;
                                }
                            }
                        }
                        if (num > 0) {
                            confirmSubmit(0);
                        } else
                            finish();
                    } else
                        finish();
                }
            }
        });

        // Series "0" loads from the server. Every other series reuses the JSON list left in
        // App.channel, with its per-item answer state as it was last written.
        if (getIntent().getExtras().getString("series").equals("0")) {
            loadQuestions();
        } else {
            String str = App.channel;
            questionList = (List<QuestionBean.DataBean>) new Gson().fromJson(str, new TypeToken<List<QuestionBean.DataBean>>() {
            }.getType());
            // This adapter binds cells in the same way as the one built in loadUserAnswers, so any
            // change to cell styling has to be made in both places.
            adapter = new CommAdapter<QuestionBean.DataBean>(questionList, appContext, R.layout.layout_questionlist_item) {
                @Override
                protected void convert(CommViewHolder viewHolder, QuestionBean.DataBean item, int position) {
                    TextView questionItem_tv = (TextView) viewHolder.getView(R.id.questionList_item_tv);
                    questionItem_tv.setText(item.getSort_num() + "");
                    if (TextUtils.isEmpty(item.getOwnerAnswer())) {
                        questionItem_tv.setBackgroundResource(R.drawable.question_gray);
                        questionItem_tv.setTextColor(appContext.getResources().getColor(R.color.font_back));

                    } else {
                        //单题模式
                        if ((Boolean) PrefsUtil.get(appContext, AppConstants.singleQuestionFlag, false)) {

                            if (item.getIsNotAll() != 1 && item.getIsdoType() != 1) {
                                questionItem_tv.setBackgroundResource(R.drawable.shape_rond_question_black);
                                questionItem_tv.setTextColor(appContext.getResources().getColor(R.color.white));
                            } else if (item.getIsRight() == 1) {
                                questionItem_tv.setBackgroundResource(R.drawable.quest_yellow);
                                questionItem_tv.setTextColor(appContext.getResources().getColor(R.color.font_back));
                            } else {
                                questionItem_tv.setBackgroundResource(R.drawable.quest_yellow);
                                questionItem_tv.setTextColor(appContext.getResources().getColor(R.color.font_back));

                            }
                        } else {
                            if (item.getIsRight() == 1) {
                                questionItem_tv.setBackgroundResource(R.drawable.quest_yellow);
                                questionItem_tv.setTextColor(appContext.getResources().getColor(R.color.font_back));
                            } else {
                                questionItem_tv.setBackgroundResource(R.drawable.quest_yellow);
                                questionItem_tv.setTextColor(appContext.getResources().getColor(R.color.font_back));
                            }
                        }
                    }
                    questionItem_tv.setLayoutParams(new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(appContext) / 8,
                            ScreenUtils.getScreenWidth(appContext) / 8));
                }
            };
            gridView.setAdapter(adapter);
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The current list, with its answer fields, is written to App.channel before the
                // next screen opens. The tapped position and the set's extras are forwarded so
                // that screen can find the same items.
                String str = new Gson().toJson(questionList).toString();
                App.channel = str;
                Intent mIntent = new Intent(QuestionSetChildListActivity.this, SubQuestionMainActivity.class);
                mIntent.putExtra("subject_name", getIntent().getStringExtra("subject_name") + "");
                mIntent.putExtra("chapter_name", getIntent().getStringExtra("chapter_name") + "");
                mIntent.putExtra("position", position);
                mIntent.putExtra("series", getIntent().getExtras().getString("series") + "");
                mIntent.putExtra("type", getIntent().getExtras().getString("type") + "");
                mIntent.putExtra("collection_id", getIntent().getExtras().getString("collection_id") + "");
                startActivity(mIntent);
            }
        });

        redoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRedoDialog();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //评论  隐藏
        if (getIntent().getExtras().getString("type").equals("comment") || getIntent().getExtras().getString("type").equals("praise")) {
            // INVISIBLE keeps the redo button's space in the layout but hides it and stops taps
            // for comment and praise lists.
            redoText.setVisibility(View.INVISIBLE);
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The status bar is tinted only on KitKat and later.
            StatusBarUtil.setColor(QuestionSetChildListActivity.this, appContext.getResources().getColor(R.color.toolbar_start_color), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the mResultSuccessful preference when the screen is destroyed, so the value does
        // not carry over to a later visit.
        PreferenceHelper.getInstance(QuestionSetChildListActivity.this).remove("mResultSuccessful");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(List<QuestionBean.DataBean> questionList) {
        // A null or empty list is ignored. Any other list is copied into the existing questionList
        // object rather than replacing the reference, and the grid is then redrawn.
        if (questionList != null && questionList.size() > 0) {
            this.questionList.clear();
            this.questionList.addAll(questionList);
            adapter.notifyDataSetChanged();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String s) {
        // Only the "doFinishPost" string triggers anything. It scores at once, without asking,
        // through confirmSubmit(1).
        if (s.equals("doFinishPost")) {
            confirmSubmit(1);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press runs this block, because auto-repeated events have a repeat
        // count above zero and fall straight to the return below.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (!getIntent().getExtras().getString("type").equals("all")) {
                finish();
                return true;
            } else {
                //单题模式
                if ((Boolean) PrefsUtil.get(appContext, AppConstants.singleQuestionFlag, false)) {
                    //判断下是否做完了
                    int num = 0;
                    if (questionList != null && questionList.size() > 0) {
                        for (int i = 0; i < questionList.size(); i++) {
                            if (questionList.get(i).getIsdoType() == 0) {
                                num = num + 1;
                            }
                        }
                    }
                    if (num > 0) {
                        confirmSubmit(0);
                    } else
                        finish();
                } else
                    finish();
            }
        }
        // Every back key event is reported as handled. Other keys get the default key handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
