/*
 * Shows one exam question as a web page inside a WebView and fills that page from native data
 * through JavaScript calls once it finishes loading. The fragment arguments supply the question
 * bean, exam id and a mode flag; flag 2 turns on the self-marking bar, per-topic scores and a
 * correct-rate label. The page talks back through the jsToNative bridge, whose postMessage
 * dispatches on a "method" field to open comments, image viewers, the answer composer or the
 * scoring screen. Server replies and LiveEventBus events change the shared questionBean in place,
 * then initQuestionData and initAnalysisData run again so the page shows the new state.
 */
package com.telnenix.master.activity.questionsheet.estimater.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.master.R;
import com.telnenix.master.activity.CommentListActivity;
import com.telnenix.master.activity.PublicCommentActivity;
import com.telnenix.master.activity.Subjective.ComposeAnsActivity;
import com.telnenix.master.activity.Subjective.EvaluateAnsActivity;
import com.telnenix.master.activity.questionsheet.estimater.esbean.SubmitEvaluateBean;
import com.telnenix.master.base.BaseFragment;
import com.telnenix.master.base.CommonViewHolder;
import com.telnenix.master.bean.AnalySisBean;
import com.telnenix.master.bean.EvaluateBean;
import com.telnenix.master.bean.QuestionNewListBean;
import com.telnenix.master.event.EventThing;
import com.telnenix.master.httpManage.ApiUrls;
import com.telnenix.master.httpManage.HttpManagerService;
import com.telnenix.master.popwondow.QuestionMaterialDialog;
import com.telnenix.master.utils.AppStartup;
import com.telnenix.master.utils.DragFloatActionButton;
import com.telnenix.master.utils.ImageLoader;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.WebViewUtils;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Relies on BaseFragment for context, onLoadStart/onLoadSuccess and the getLayoutId and bindViews
 * hooks that build the view.
 */
public class QuestionMainTestNewFragment extends BaseFragment {
    /**
     * Deserialized from the "questionBean" argument. It is changed in place by submitAnswer and
     * both event observers, and every JSON payload sent to the page is built from it.
     */
    public QuestionNewListBean.QuestionBean questionBean;
    /**
     * Page loaded into the WebView. PageClient also uses it as the base for deciding which links
     * stay inside the WebView: those with the same scheme and host.
     */
    public String url = "https://question.quiz.example/mokao2.html";


    //答案显示
    private LinearLayout okLayout;
    /**
     * Visibility is kept by updateBottomLayout: okLayout shows while the user answer is empty or
     * "2", and bottomLayout shows otherwise.
     */
    private LinearLayout bottomLayout;
    private TextView rightButton, wrongButton;

    /**
     * Sent unchanged as question_total; a null value reaches the page as the text "null" through
     * string concatenation.
     */
    public String total;
    //考试ID
    public String examId;
    public WebView webView;
    public DragFloatActionButton materialButton;
    //当前页
    public int index = 0;
    /**
     * Value 2 selects graded mode: marking bar, state "3" in the question payload, score-based
     * state in the analysis payload and the rate label after load. Any other value hides both
     * bars.
     */
    public int flag = 0;
    /**
     * Defaults to "0" and is forwarded to both comment screens.
     */
    public String sid;
    /**
     * Each of these posts an empty string on its own LiveEventBus key. isTestEntrance hides rlTj
     * and rlPm, and rlLb always stays as laid out.
     */
    private RelativeLayout rlTj, rlPm, rlLb;
    private TextView commentButton;
    private ProgressBar progressBar;
    /**
     * Replaced with the list from questionBean.getMinor_topic() when the page sends makeScore.
     * requestEvaluate then attaches score points to its entries and hands it to
     * EvaluateAnsActivity.
     */
    public List<QuestionNewListBean.QuestionBean.MinorTopic> minorTopics = new ArrayList<>();

    @Override
    protected void bindViews(CommonViewHolder helper, View realativeLayout) {
        // All arguments are read before any view work. getArguments() is dereferenced directly, so
        // the fragment must be created with a bundle, and questionBean must be present because
        // later steps call its getters.
        questionBean = (QuestionNewListBean.QuestionBean) getArguments().getSerializable("questionBean");
        total = getArguments().getString("total");
        examId = getArguments().getString("exam_id");
        index = getArguments().getInt("indexP");
        flag = getArguments().getInt("flag", 0);
        sid = getArguments().getString("sid", "0");
        isTestEntrance = getArguments().getBoolean("isTestEntrance", false);
        rightButton = (TextView) helper.findView(R.id.zuoduil);
        progressBar = (ProgressBar) helper.findView(R.id.progressBar);
        wrongButton = (TextView) helper.findView(R.id.zuocuol);
        webView = (WebView) helper.findView(R.id.webview);
        materialButton = (DragFloatActionButton) helper.findView(R.id.materbuttom);
        okLayout = (LinearLayout) helper.findView(R.id.line_viewok);
        bottomLayout = (LinearLayout) helper.findView(R.id.questiondetails_bottom_layout);
        // In graded mode the bars depend on the saved answer, so questionBean.getUser_answer()
        // must be non-null here.
        if (flag == 2) {
            updateBottomLayout();
        } else {
            bottomLayout.setVisibility(View.GONE);
            okLayout.setVisibility(View.GONE);
        }

        commentButton = (TextView) helper.findView(R.id.btn_comment);
        rlTj = (RelativeLayout) helper.findView(R.id.relgufentj);
        rlPm = (RelativeLayout) helper.findView(R.id.relgufenpm);
        rlLb = (RelativeLayout) helper.findView(R.id.relgufenlb);

        if (isTestEntrance) {
            rlTj.setVisibility(View.GONE);
            rlPm.setVisibility(View.GONE);
        } else {
            rlTj.setVisibility(View.VISIBLE);
            rlPm.setVisibility(View.VISIBLE);
        }

        //初始化WebView
        webView.setHapticFeedbackEnabled(false);
        webView.setWebViewClient(new PageClient());
        webView.addJavascriptInterface(new JsBridge(), "jsToNative");
        initWebView(webView);
        webView.loadUrl(url);
        //材料按钮
        if (questionBean.getMakings() != null && !"".equals(questionBean.getMakings())) {
            materialButton.setText("" + questionBean.getMakings_str());
            materialButton.setVisibility(View.GONE);
        } else {
            materialButton.setVisibility(View.GONE);
        }
        materialButton.setOnClickListener(new DragFloatActionButton.ClickListener() {
            @Override
            public void onClick() {
                QuestionMaterialDialog mEstimationApplyFailDrawerPopupView = new QuestionMaterialDialog();
                mEstimationApplyFailDrawerPopupView.setContent(questionBean.getMakings());
                // Pending child-fragment transactions are flushed so the isAdded, isRemoving and
                // isVisible checks see the current state before show.
                getChildFragmentManager().executePendingTransactions();
                if (!mEstimationApplyFailDrawerPopupView.isAdded() && !mEstimationApplyFailDrawerPopupView.isRemoving()  && !mEstimationApplyFailDrawerPopupView.isVisible()) {
                    mEstimationApplyFailDrawerPopupView.show(getChildFragmentManager(), "QuestionMaterialfragment");
                }
            }
        });
        rlTj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveEventBus.get("relgufentj").post("");
            }
        });

        rlPm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveEventBus.get("relgufenpm").post("");
            }
        });

        rlLb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveEventBus.get("relgufenlb").post("");
            }
        });

        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the comment writer for this question with module_type "17", the same
                // module type the bridge uses for the comment list.
                Intent mIntent = new Intent(getActivity(), PublicCommentActivity.class);
                mIntent.putExtra("obj_id", questionBean.getQuestion_id() + "");
                mIntent.putExtra("sid", sid);
                mIntent.putExtra("module_type", "17");
                mIntent.putExtra("nickName", "写评论");
                startActivity(mIntent);
            }
        });
        // The marking buttons send "1" for right and "0" for wrong. The stored answer changes only
        // after the server accepts it.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAnswer("1");
            }
        });
        wrongButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAnswer("0");
            }
        });
        // Both observers use this fragment as their lifecycle owner, so updates are delivered only
        // while the fragment's lifecycle is active.
        observeLiveEvents();
    }

    /**
     * A null view is ignored. From KitKat on, the script runs through evaluateJavascript with no
     * result callback; older versions load it as a URL, so callers pass scripts that start with
     * "javascript:".
     */
    public void evaluateJs(WebView view, String js) {
        if (view != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                view.evaluateJavascript(js, null);
            } else {
                view.loadUrl(js);
            }
        }
    }

    /**
     * Posts question_id, is_right and exam_id to examAnalysisRight. When the reply's code is
     * "200", both answer and is_right are set to the same flag and the bars are updated. For
     * example, tapping the wrong button stores "0", which is neither "" nor "2", so bottomLayout
     * becomes visible. A different code or unparsable body leaves everything unchanged.
     */
    public void submitAnswer(String isright) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("question_id", questionBean.getQuestion_id());
        httpParams.put("is_right", isright + "");
        httpParams.put("exam_id", examId + "");
        HttpManagerService.request(context, HttpMethod.POST, ApiUrls.examAnalysisRight, String.class, httpParams)
                .subscribeOn(Schedulers.io())//在子线程中执行网络请求
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())//加完这句代码后这个请求默认就在主线程了
                .subscribe(new io.reactivex.Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String mInfoBean) {
                        try {
                            // optString turns a numeric code into text as well, so a JSON 200 and
                            // "200" both match.
                            JSONObject jsonObject = new JSONObject(mInfoBean);
                            if (jsonObject.optString("code").equals("200")) {
                                questionBean.getUser_answer().setAnswer(isright);
                                questionBean.getUser_answer().setIs_right(isright);
                                updateBottomLayout();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }


    /**
     * The WebView's own pause and resume follow the fragment's lifecycle.
     */
    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    /**
     * Fetches the score points for this question and merges them into minorTopics by topic id.
     * onLoadStart runs on subscribe, and onLoadSuccess runs on either completion or error. A reply
     * whose code is not "200" produces no message and no screen.
     */
    public void requestEvaluate() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("exam_id", examId + "");
        httpParams.put("question_id", "" + questionBean.getQuestion_id());

        HttpManagerService.request(context, HttpMethod.GET, ApiUrls.examSelfRatingSubmit, EvaluateBean.class, httpParams)
                .subscribeOn(Schedulers.io())//在子线程中执行网络请求
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        onLoadStart();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())//加完这句代码后这个请求默认就在主线程了
                .subscribe(new io.reactivex.Observer<EvaluateBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(EvaluateBean mInfoBean) {
                        if (mInfoBean.getCode().equals("200")) {
                            // The bean's question id is turned into a string before comparing,
                            // because the reply carries it as a string. A reply for a different
                            // question only shows a toast.
                            if (mInfoBean.getData().getQuestion_id().equals(questionBean.getQuestion_id() + "")) {
                                if (mInfoBean.getData().getScore_points() != null && mInfoBean.getData().getScore_points().size() > 0) {
                                    for (int i = 0; i < mInfoBean.getData().getScore_points().size(); i++) {
                                        for (int j = 0; j < minorTopics.size(); j++) {
                                            if (minorTopics.get(j).getId().equals(mInfoBean.getData().getScore_points().get(i).getTopic_id())) {
                                                if (mInfoBean.getData().getScore_points().get(i).getPoints().size() > 0) {
                                                    for (int k = 0; k < mInfoBean.getData().getScore_points().get(i).getPoints().size(); k++) {
                                                        // A fresh list is built for each point, so every
                                                        // score value becomes one OptionClick with
                                                        // onItemClick 0. For example, a point scored
                                                        // ["0","1","2"] gets three entries.
                                                        List<EvaluateBean.DataBean.ScorePointsBean.PointsBean.OptionClick> optionClicks = new ArrayList<>();
                                                        for (int l = 0; l < mInfoBean.getData().getScore_points().get(i).getPoints().get(k).getScore().size(); l++) {
                                                            EvaluateBean.DataBean.ScorePointsBean.PointsBean.OptionClick optionClick = new EvaluateBean.DataBean.ScorePointsBean.PointsBean.OptionClick();
                                                            optionClick.setScore(mInfoBean.getData().getScore_points().get(i).getPoints().get(k).getScore().get(l));
                                                            optionClick.setOnItemClick(0);
                                                            optionClicks.add(optionClick);
                                                        }
                                                        mInfoBean.getData().getScore_points().get(i).getPoints().get(k).setOptionClicks(optionClicks);
                                                    }
                                                }
                                                // A matched topic takes the whole points list from
                                                // the reply. Topics with no matching topic_id keep
                                                // the points they already had.
                                                minorTopics.get(j).setPoints(mInfoBean.getData().getScore_points().get(i).getPoints());
                                            }
                                        }
                                    }
                                    Intent mIntent = new Intent(getActivity(), EvaluateAnsActivity.class);
                                    // Sent as a Serializable extra, so the list and its elements
                                    // must be serializable when the Intent is delivered.
                                    mIntent.putExtra("ans", (Serializable) minorTopics);
                                    mIntent.putExtra("topic_option", questionBean.getTopic_option());
                                    mIntent.putExtra("question_id", questionBean.getQuestion_id() + "");
                                    mIntent.putExtra("question_type", questionBean.getType() + "");
                                    mIntent.putExtra("exam_id", examId + "");
                                    startActivity(mIntent);
                                } else {
                                    // This toast is used both for an empty score-point list and
                                    // for a question id that does not match.
                                    ToastUtils.show("数据异常请联系管理员！");
                                }
                            } else {
                                ToastUtils.show("数据异常请联系管理员！");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show("请求服务器失败，请检查网络！");
                        onLoadSuccess();
                    }

                    @Override
                    public void onComplete() {
                        onLoadSuccess();
                    }
                });

    }

    /**
     * The exam id travels under the "sid" extra, and keyName "exam_id" tells the receiver how to
     * name it.
     */
    public void openComposeAnswer() {
        Intent mIntent = new Intent(getActivity(), ComposeAnsActivity.class);
        mIntent.putExtra("sid", examId + "");
        mIntent.putExtra("qdataBean", questionBean);
        mIntent.putExtra("keyName", "exam_id");
        startActivity(mIntent);
    }

    /**
     * Builds the payload for the page's mainuserAnalysis. Outside graded mode the state is "1". In
     * graded mode with minor topics, the first topic's content and images replace the analysis
     * bean. The state is then "0" with a summed score when that topic is scored, and "2" when it
     * is not. Graded mode with no topics adds no state key. questionBean.getmAnalySisBean() must
     * be non-null for the fields below.
     */
    public void initAnalysisData(WebView view) {
        com.alibaba.fastjson.JSONObject mAnalySisCallBackBean = new com.alibaba.fastjson.JSONObject();
        if (flag == 2) {
            AnalySisBean.DataBean mDataBean = new AnalySisBean.DataBean();
            if (questionBean.getMinor_topic() != null && questionBean.getMinor_topic().size() > 0) {
                mDataBean.setImg(questionBean.getMinor_topic().get(0).getImgs());
                mDataBean.setAnalysis(questionBean.getMinor_topic().get(0).getContent());
                questionBean.setmAnalySisBean(mDataBean);
                // Only the first topic's is_score decides the state. The score adds up every
                // topic, so topics scored 3 and 5 send "8".
                if (questionBean.getMinor_topic().get(0).getIs_score() == 1) {
                    mAnalySisCallBackBean.put("state", "0");
                    int score = 0;
                    for (int i = 0; i < questionBean.getMinor_topic().size(); i++) {
                        score += questionBean.getMinor_topic().get(i).getScore();
                    }
                    mAnalySisCallBackBean.put("score", score + "");
                } else {
                    mAnalySisCallBackBean.put("state", "2");
                }
            }
        } else {
            mAnalySisCallBackBean.put("state", "1");
        }
        // Line breaks in the analysis text become <br/> so they show as HTML breaks, and a null
        // analysis is sent as an empty string.
        mAnalySisCallBackBean.put("analysis", "" + (questionBean.getmAnalySisBean().getAnalysis() == null ? "" : questionBean.getmAnalySisBean().getAnalysis().replaceAll("\n", "<br/>")));
        mAnalySisCallBackBean.put("img", questionBean.getmAnalySisBean().getImg());
        mAnalySisCallBackBean.put("comment_count", "" + "" + questionBean.getmAnalySisBean().getComment_count());
        mAnalySisCallBackBean.put("agree_count", "" + questionBean.getmAnalySisBean().getAgree_count());
        mAnalySisCallBackBean.put("opposition_count", "" + questionBean.getmAnalySisBean().getOpposition_count());
        mAnalySisCallBackBean.put("is_opposition", "" + questionBean.getmAnalySisBean().getIs_opposition());
        mAnalySisCallBackBean.put("is_agree", "" + questionBean.getmAnalySisBean().getIs_agree());
        mAnalySisCallBackBean.put("analysis_id", "" + questionBean.getmAnalySisBean().getId());
        mAnalySisCallBackBean.put("question_id", questionBean.getQuestion_id() + "");
        mAnalySisCallBackBean.put("is_hide", questionBean.getmAnalySisBean().getIs_hide() + "");
        // 单引号需转义，否则会截断 JS 字符串
        evaluateJs(view, "javascript:mainuserAnalysis('" + mAnalySisCallBackBean.toString().replace("\\", "\\\\").replace("'", "\\'") + "')");
        Log.d("dddddassssddddd", "initAnalysisData: " + new Gson().toJson(questionBean));
        Log.d("dddddassssddddd", "initAnalysisData: " + mAnalySisCallBackBean.toString());
    }

    /**
     * An empty answer or "2" counts as not yet marked. The analysis event observer sets "2", which
     * places the question back in that group. The answer must be non-null.
     */
    public void updateBottomLayout() {
        if (questionBean.getUser_answer().getAnswer().equals("") || questionBean.getUser_answer().getAnswer().equals("2")) {
            //未提交
            okLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            okLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Computes the correct rate as right / (right + wrong) * 100, rounded half-up to two decimals,
     * and is 0 when nobody has answered. It then maps the rate to a star level: above 95 gives 1,
     * up to 95 gives 2, up to 80 gives 3, up to 60 gives 4 and 30 or less gives 5. For example, 9
     * right and 1 wrong give 90.00 and star 2, and no attempts give star 5.
     */
    public void initQuestionData(WebView view) {
        try {
            double sum = questionBean.getRight_count() + questionBean.getWrong_count();
            double rate = 0.0;
            if (sum > 0) {
                rate = new BigDecimal((double) questionBean.getRight_count() / sum * 100).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            }
            int star = 0;
            if (rate > 95) {
                star = 1;
            } else if (rate > 80 && rate <= 95) {
                star = 2;
            } else if (rate > 60 && rate <= 80) {
                star = 3;
            } else if (rate > 30 && rate <= 60) {
                star = 4;
            } else if (rate <= 30) {
                star = 5;
            }
            com.alibaba.fastjson.JSONObject mJSONObject = new com.alibaba.fastjson.JSONObject();
            mJSONObject.put("question_type", questionBean.getType() + "");
            mJSONObject.put("question_num", questionBean.getSort_num() + "");
            mJSONObject.put("title_img", questionBean.getTitle_img() + "");
            mJSONObject.put("question_typestr", questionBean.getType_str() + "");
            mJSONObject.put("question_total", total + "");
            // Quotes in titles become &apos; and &quot; so they cannot end the script's string
            // literal. Any exception here, such as a null title or explain, jumps to the catch and
            // skips the whole maininit_clt call.
            mJSONObject.put("question_title", questionBean.getTitle().replaceAll("'", "&apos;").replaceAll("\"", "&quot;") + "");
            if (questionBean.getMinor_topic() != null && questionBean.getMinor_topic().size() > 0) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < questionBean.getMinor_topic().size(); i++) {
                    array.add(questionBean.getMinor_topic().get(i).getTitle().replaceAll("'", "&apos;").replaceAll("\"", "&quot;") + "");
                }
                mJSONObject.put("topic", array);
            }
            // Graded mode always sends state "3". It sends the user's answer when the first topic
            // has been scored and "2" when it has not, and sends no answer key when there are no
            // topics. Otherwise the state is "1" for an empty answer and "2" for any other answer.
            if (flag == 2) {
                mJSONObject.put("state", "3");
                if (questionBean.getMinor_topic() != null && questionBean.getMinor_topic().size() > 0) {
                    if (questionBean.getMinor_topic().get(0).getIs_score() == 1) {
                        mJSONObject.put("question_answer", questionBean.getUser_answer().getAnswer());
                    } else {
                        mJSONObject.put("question_answer", "2");
                    }
                }
            } else {
                if ("".equals(questionBean.getUser_answer().getAnswer())) {
                    mJSONObject.put("state", "1");
                } else {
                    mJSONObject.put("state", "2");
                }
                mJSONObject.put("question_answer", questionBean.getUser_answer().getAnswer());
            }
            // An empty array is sent even with no restore entries. Null img or key values become
            // "null" through concatenation, while a null title becomes "".
            JSONArray array = new JSONArray();
            if (questionBean.getRestore() != null && questionBean.getRestore().size() > 0) {
                for (int i = 0; i < questionBean.getRestore().size(); i++) {
                    com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                    jsonObject.put("img", "" + questionBean.getRestore().get(i).getImg());
                    jsonObject.put("key", "" + questionBean.getRestore().get(i).getKey());
                    if (questionBean.getRestore().get(i).getTitle() != null) {
                        jsonObject.put("title", "" + questionBean.getRestore().get(i).getTitle().replaceAll("'", "&apos;").replaceAll("\"", "&quot;"));
                    } else {
                        jsonObject.put("title", "");
                    }
                    array.add(jsonObject);
                }
            }
            mJSONObject.put("question_restore", array);
            mJSONObject.put("question_explain", questionBean.getExplain().replaceAll("'", "&apos;").replaceAll("\"", "&quot;") + "");
            //添加标签 百分比
            mJSONObject.put("question_star", star + "");
            mJSONObject.put("question_source", questionBean.getSource() + "");
            mJSONObject.put("question_discussnum", questionBean.getComment_count() + "");
            // Backslashes are doubled after the newline swap, so the JSON's own escapes survive
            // the single-quoted JS literal. For example, the JSON text \" becomes \\" in the
            // script, and JS reads it back as \" for the page's JSON parser. Quotes inside the
            // title, topic titles, restore titles and explain were already turned into &apos; and
            // &quot; above.
            evaluateJs(view, "javascript:maininit_clt('" + mJSONObject.toString().replaceAll("\n", "<br/>").replaceAll("\\\\", "\\\\\\\\") + "')");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * WebViewUtils.init runs first, and the settings below override it. JavaScript must stay on,
     * because both the bridge and every evaluateJs call need it. LOAD_NO_CACHE makes the page load
     * again from the network each time.
     */
    public void initWebView(WebView webView) {
        WebViewUtils.init(webView);
        webView.setBackgroundColor(Color.parseColor("#00000000"));
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setVerticalScrollBarEnabled(false); // 隐藏滚动条
        webView.setHorizontalScrollBarEnabled(false); // 隐藏滚动条
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setGeolocationEnabled(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true); // 支持缩放
        webView.getSettings().setDefaultFontSize(17);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(2);
        }

        // The progress bar is visible while loading and hides at 100. Alerts are confirmed at
        // once, while confirm and prompt dialogs are cancelled. Each handler returns true, so no
        // native dialog appears, and the page sees confirm() as false and prompt() as null.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                jsResult.confirm();
                return true;
            }

            /*JS 提示框控制*/
            @Override
            public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
                jsResult.cancel();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView webView, String s, String s1, String s2, JsPromptResult jsPromptResult) {
                jsPromptResult.cancel();
                return true;
            }
        });
    }

    /**
     * The analysis key joins exam and question ids, so exam "12" with question 345 listens on
     * "12--345". A new analysis bean replaces the current one, the answer is set to "2", and both
     * payloads are sent again; the bars are not updated here.
     */
    public void observeLiveEvents() {
        LiveEventBus.get(examId + "--" + questionBean.getQuestion_id(), AnalySisBean.DataBean.class).observe(this, new Observer<AnalySisBean.DataBean>() {
            @Override
            public void onChanged(@Nullable AnalySisBean.DataBean analySisBean) {
                questionBean.setmAnalySisBean(analySisBean);
                questionBean.getUser_answer().setAnswer("2");
                initQuestionData(webView);
                initAnalysisData(webView);
            }
        });

        // For each submitted topic that matches a minor topic by id, the topic is marked scored
        // and gets the sum of its score strings. For example, "2" and "3" give 5. A null score
        // list gives 0, but the topic is still marked scored. Each string is read with
        // Integer.parseInt, so it must be a decimal integer.
        LiveEventBus.get("evaluething" + questionBean.getQuestion_id(), EventThing.class).observe(this, new Observer<EventThing>() {
            @Override
            public void onChanged(@Nullable EventThing eventThing) {
                List<SubmitEvaluateBean> onItemClick = eventThing.getOnEventMessage();
                for (int i = 0; i < onItemClick.size(); i++) {
                    for (int j = 0; j < questionBean.getMinor_topic().size(); j++) {
                        if (onItemClick.get(i).getTopic_id().equals(questionBean.getMinor_topic().get(j).getId())) {
                            questionBean.getMinor_topic().get(j).setIs_score(1);
                            int socore = 0;
                            if (onItemClick.get(i).getScore() != null) {
                                for (int k = 0; k < onItemClick.get(i).getScore().size(); k++) {
                                    socore += Integer.parseInt(onItemClick.get(i).getScore().get(k).getScore());
                                }
                            }
                            questionBean.getMinor_topic().get(j).setScore(socore);
                        }
                    }
                }
                initQuestionData(webView);
                initAnalysisData(webView);
            }
        });
    }


    /**
     * Registered as jsToNative. The page calls postMessage with a JSON object whose "method" picks
     * the action and whose "data" carries arguments. Unknown methods do nothing, and bad JSON is
     * caught and printed.
     */
    public class JsBridge {

        @JavascriptInterface
        public void postMessage(String json) {
            try {
                JSONObject mJSONObject = new JSONObject(json);
                if (mJSONObject.optString("method").equals("comment")) {
                    Intent mIntent = new Intent(getActivity(), CommentListActivity.class);
                    mIntent.putExtra("obj_id", questionBean.getQuestion_id() + "");
                    mIntent.putExtra("module_type", "17");
                    mIntent.putExtra("sid", sid);
                    mIntent.putExtra("flag", 11);
                    startActivity(mIntent);
                } else if (mJSONObject.optString("method").equals("addMark")) {
                } else if (mJSONObject.optString("method").equals("errorRecovery")) {
                    onErrorRecovery();
                } else if (mJSONObject.optString("method").equals("openImg")) {
                    String data = mJSONObject.optString("data");
                    showImages(data);
                } else if (mJSONObject.optString("method").equals("clickImg")) {
                    // Here "data" is an object whose own "data" field is a JSON-encoded string
                    // array, with "index" as the first image to show. For example,
                    // {"data":"[\"a.png\",\"b.png\"]","index":1} opens at b.png.
                    String data = mJSONObject.optJSONObject("data").optString("data");
                    int index = mJSONObject.optJSONObject("data").optInt("index");
                    List<String> strings = new Gson().fromJson(data, new TypeToken<List<String>>() {
                    }.getType());
                    List<Object> mList = new ArrayList<>();
                    for (int i = 0; i < strings.size(); i++) {
                        mList.add(strings.get(i));
                    }
                    com.lxj.xpopup.XPopup.Builder xpopView = new com.lxj.xpopup.XPopup.Builder(context);
                    xpopView.asImageViewer(null, index, mList, null, new ImageLoader()).show();
                } else if (mJSONObject.optString("method").equals("openVideo")) {
                } else if (mJSONObject.optString("method").equals("requestEvent")) {
                    // The page's boolean decides whether the WebView's parents may intercept touch
                    // events, for example while the page handles its own swipe.
                    webView.requestDisallowInterceptTouchEvent(mJSONObject.optBoolean("data"));
                } else if (mJSONObject.optString("method").equals("writeAnalysis")) {
                    openComposeAnswer();
                } else if ("edditAnalysis".equals(mJSONObject.optString("method"))) {
                    openComposeAnswer();
                } else if ("makeScore".equals(mJSONObject.optString("method"))) {
                    // minorTopics is taken from questionBean at the moment the message is handled,
                    // and requestEvaluate then merges the server's score points into it. Both
                    // steps are passed to AppStartup's execute.
                    AppStartup.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            minorTopics = questionBean.getMinor_topic();
                            requestEvaluate();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The image list always comes from questionBean.getMatching_img(). The page's JSON only
     * supplies the starting index, and kaodianhuanyuan is passed to the image loader.
     */
    public void showImages(String json) {
        if ("".equals(json) || json == null) {
            ToastUtils.show("图片无法展示");
        } else {
            try {
                final List<Object> mList = new ArrayList<>();
                JSONObject jsonObject = new JSONObject(json);
                int index = jsonObject.optInt("index");
                for (int i = 0; i < questionBean.getMatching_img().size(); i++) {
                    mList.add(questionBean.getMatching_img().get(i));
                }
                com.lxj.xpopup.XPopup.Builder xpopView1 = new com.lxj.xpopup.XPopup.Builder(context);
                xpopView1.asImageViewer(null, index, mList, null, new ImageLoader(R.drawable.kaodianhuanyuan)).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * R.string.label2 is used as a format string whose %s receives the rate JSON built in
     * callRateJs.
     */
    public void showLabel() {
        String jsValu = getResources().getString(R.string.label2);
        callRateJs(webView, jsValu);
    }


    /**
     * Uses the same rounding as initQuestionData but sends the raw rate, not a star level. For
     * example, 7 right and 2 wrong send answer_count "9", right_count "7" and right_rate "77.78".
     */
    public void callRateJs(WebView view, String jsValu) {
        try {
            double sum = questionBean.getRight_count() + questionBean.getWrong_count();
            double rate = 0d;
            if (sum > 0) {
                rate = new BigDecimal((double) questionBean.getRight_count() / sum * 100).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            }
            JSONObject mJSONObject = new JSONObject();
            mJSONObject.put("answer_count", (questionBean.getRight_count() + questionBean.getWrong_count()) + "");
            mJSONObject.put("right_count", questionBean.getRight_count() + "");
            mJSONObject.put("right_rate", rate + "");
            //添加标签 百分比
            evaluateJs(view, String.format(jsValu, mJSONObject.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Links with the page's scheme and host load inside the WebView, and all other links go to an
     * external ACTION_VIEW activity. shouldOverrideUrlLoading always returns true, so the WebView
     * never follows a link by itself. If no activity can handle the link, the exception is printed
     * and nothing opens.
     */
    private class PageClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isPageOrigin(url)) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        private boolean isPageOrigin(String target) {
            if (target == null || QuestionMainTestNewFragment.this.url == null) {
                return false;
            }
            Uri base = Uri.parse(QuestionMainTestNewFragment.this.url);
            Uri uri = Uri.parse(target);
            return base.getScheme() != null && base.getScheme().equalsIgnoreCase(uri.getScheme())
                    && base.getHost() != null && base.getHost().equalsIgnoreCase(uri.getHost());
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            onPageReady(view);
            initQuestionData(view);
            initAnalysisData(webView);
            if (flag == 2) {//flag 为 2 时显示正确率标签
                showLabel();
            }
        }

        /**
         * Pages with certificate errors are not loaded.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }
    }

    /**
     * Called from onPageFinished before any payload is pushed. The body here does nothing.
     */
    public void onPageReady(WebView view) {

    }

    public void onErrorRecovery() {
    }

    /**
     * The WebView is torn down after the fragment's own destroy work.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyWebView(webView);
    }

    /**
     * Read from the "isTestEntrance" argument, defaulting to false.
     */
    boolean isTestEntrance;

    /**
     * Detaches the view from its parent, then stops loading, turns off JavaScript, clears history
     * and views, and destroys it. A null WebView is skipped.
     */
    public void destroyWebView(WebView webView) {
        if (webView != null) {
            //从父容器中移除
            ViewParent parent = webView.getParent();
            if (null != parent) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * Supplies the layout that bindViews searches for the ids used above.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_subans;
    }
}
