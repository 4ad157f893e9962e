/*
 * Shows the chapter tree of a question collection and, when a chapter is tapped, fetches that
 * chapter's questions, merges the user's saved answers into them and opens
 * QuestionSetChildListActivity. initData calls loadChapters, which fills the expandable list and
 * installs the click listeners. A tap calls loadQuestions, which decrypts and parses the question
 * list into the shared questionBean field and, only when that list is non-empty, chains into
 * loadUserAnswers. loadUserAnswers marks each question with the user's answer and correctness,
 * then serializes the list into the static App.channel before starting the next screen, because
 * the intent carries only names and ids. The "series" extra decides whether groups or children are
 * the tappable items.
 */
package com.telnenix.master.activity.questionsheet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnenix.master.App;
import com.telnenix.master.R;
import com.telnenix.master.activity.questionsheet.adapter.ChapterExpandAdapter;
import com.telnenix.master.base.BaseActivity;
import com.telnenix.master.bean.ChapterNewBean;
import com.telnenix.master.bean.QuestionAnswerBean;
import com.telnenix.master.bean.QuestionBean;
import com.telnenix.master.bean.QuestionDataStaticSetListBean;
import com.telnenix.master.httpManage.ApiUrls;
import com.telnenix.master.httpManage.HttpManagerService;
import com.telnenix.master.utils.DesUtils;
import com.telnenix.master.utils.StatusBarUtil;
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

public class SubRecdationActivity extends BaseActivity {
    private ImageView backView;
    private TextView titleView;
    private ExpandableListView expandableListView;
    private ChapterExpandAdapter chapterAdapter;
    private ChapterNewBean chapterBean;
    /**
     * Replaced by the server's chapter list in loadChapters; the click listeners index it with the
     * group and child positions they receive.
     */
    private List<ChapterNewBean.DataBean> chapters = new ArrayList<>();
    /**
     * Rebuilt by loadQuestions on each successful tap and then mutated by loadUserAnswers, so each
     * tap overwrites the previous chapter's questions.
     */
    private QuestionBean questionBean;
    private QuestionDataStaticSetListBean staticSetListBean;
    List<QuestionDataStaticSetListBean.DataBean> staticSetList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_sub_recdation;
    }

    @Override
    public void initData() {
        // The chapter request starts as soon as the activity's data setup runs.
        loadChapters();
    }

    /**
     * 获取用户的答案
     */
    public void loadUserAnswers(String chapter_id, ChapterNewBean.DataBean chapter, int position) {
        // module_type is fixed to "1"; collection_id and type come from the launching intent, and
        // a missing extra becomes the string "null" through the + "" concatenation.
        HttpParams params = new HttpParams();
        params.put("module_type", "1", new boolean[0]);
        params.put("collection_id", getIntent().getStringExtra("collection_id") + "", new boolean[0]);
        params.put("chapter_id", chapter_id + "", new boolean[0]);
        params.put("type", getIntent().getStringExtra("type") + "", new boolean[0]);
        // Callbacks run on the main thread so they can start activities. Both onNext and onError
        // open the next screen, so a failed answer fetch still shows the questions, just without
        // the user's answers merged in.
        HttpManagerService.request(appContext, HttpMethod.POST, "https://newapi.exam-app.example/index.php/question/sets/getUserAnswer", QuestionAnswerBean.class, params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QuestionAnswerBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(QuestionAnswerBean value) {
                        // Answers are merged only for code 200 with non-empty data; otherwise
                        // questionBean goes forward exactly as loadQuestions left it.
                        if (value.getCode() == 200) {
                            if (value.getData() != null && value.getData().size() > 0) {
                                for (int i = 0; i < value.getData().size(); i++) {
                                    for (int j = 0; j < questionBean.getData().size(); j++) {
                                        // Every answer record is compared with every question by
                                        // question_id, and only records whose re_do is "0" are
                                        // applied; if several records match one question, the last
                                        // one in the list wins.
                                        if (questionBean.getData().get(j).getQuestion_id().equals(value.getData().get(i).getQuestion_id()) && value.getData().get(i).getRe_do().equals("0")) {
                                            // For types other than "3" and "4", correctness is a
                                            // string comparison with commas removed on both sides,
                                            // e.g. key "A,C" and answer "AC" both become "AC", so
                                            // the question gets isRight 1.
                                            if (!questionBean.getData().get(j).getType().equals("3") && !questionBean.getData().get(j).getType().equals("4")) {
                                                questionBean.getData().get(j).setOwnerAnswer(value.getData().get(i).getAnswer());
                                                if (questionBean.getData().get(j).getAnswer().replaceAll(",", "").equals(value.getData().get(i).getAnswer().replaceAll(",", ""))) {
                                                    questionBean.getData().get(j).setIsRight(1);
                                                } else {
                                                    questionBean.getData().get(j).setIsRight(0);
                                                }
                                            } else {
                                                // For types 3 and 4 the answer is parsed as the right flag and minor topics are merged
                                                questionBean.getData().get(j).setOwnerAnswer(value.getData().get(i).getAnswer());
                                                // An answer that Integer.parseInt rejects, including
                                                // a null answer, sets the flag to 0 instead of
                                                // aborting the merge.
                                                try {
                                                    questionBean.getData().get(j).setIsRight(Integer.parseInt(value.getData().get(i).getAnswer()));
                                                } catch (Exception e) {
                                                    questionBean.getData().get(j).setIsRight(0);
                                                }

                                                // Sub-answers are matched to minor topics by
                                                // topic_id; for each match the text, images, right
                                                // flag and answered flag are copied over, and
                                                // unmatched topics are left unchanged.
                                                if (value.getData().get(i).getTopics() != null && value.getData().get(i).getTopics().size() > 0) {
                                                    for (int k = 0; k < value.getData().get(i).getTopics().size(); k++) {
                                                        for (int m = 0; m < questionBean.getData().get(j).getMinor_topic().size(); m++) {
                                                            if (questionBean.getData().get(j).getMinor_topic().get(m).getId().equals(value.getData().get(i).getTopics().get(k).getTopic_id())) {
                                                                questionBean.getData().get(j).getMinor_topic().get(m).setContent(value.getData().get(i).getTopics().get(k).getAnswer());
                                                                questionBean.getData().get(j).getMinor_topic().get(m).setImgs(value.getData().get(i).getTopics().get(k).getAnswer_img());
                                                                questionBean.getData().get(j).getMinor_topic().get(m).setIsRight(value.getData().get(i).getTopics().get(k).getIs_right());
                                                                questionBean.getData().get(j).getMinor_topic().get(m).setIs_answer(value.getData().get(i).getTopics().get(k).getIs_answer());
                                                            }
                                                        }
                                                    }

                                                }


                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // With series "1" the tapped item was a group, so the group's own title
                        // and chapter_id are sent with an empty chapter name; otherwise the child
                        // at position supplies the chapter name and id.
                        if (getIntent().getExtras().getString("series").equals("1")) {
                            // The whole list, merged or not, is written to App.channel as JSON
                            // just before the activity starts.
                            App.channel = new Gson().toJson(questionBean.getData()).toString();
                            Intent intent = new Intent(SubRecdationActivity.this, QuestionSetChildListActivity.class);
                            intent.putExtra("subject_name", chapter.getTitle());
                            intent.putExtra("chapter_name", "");
                            intent.putExtra("chapter_id", chapter.getChapter_id());
                            intent.putExtra("collection_id", getIntent().getStringExtra("collection_id") + "");
                            intent.putExtra("type", getIntent().getStringExtra("type") + "");
                            intent.putExtra("series", getIntent().getExtras().getString("series") + "");
                            startActivity(intent);
                        } else {
                            App.channel = new Gson().toJson(questionBean.getData()).toString();
                            Intent intent = new Intent(SubRecdationActivity.this, QuestionSetChildListActivity.class);
                            intent.putExtra("subject_name", chapter.getTitle());
                            intent.putExtra("chapter_name", chapter.getChildren().get(position).getTitle());
                            intent.putExtra("chapter_id", chapter.getChildren().get(position).getChapter_id());
                            intent.putExtra("collection_id", getIntent().getStringExtra("collection_id") + "");
                            intent.putExtra("type", getIntent().getStringExtra("type") + "");
                            intent.putExtra("series", getIntent().getExtras().getString("series") + "");
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Ends the loading state begun in loadQuestions, then opens the same
                        // screen with the questions as parsed, with no answers merged.
                        onLoadSuccess();
                        if (getIntent().getExtras().getString("series").equals("1")) {
                            App.channel = new Gson().toJson(questionBean.getData()).toString();
                            Intent intent = new Intent(SubRecdationActivity.this, QuestionSetChildListActivity.class);
                            intent.putExtra("subject_name", chapter.getTitle());
                            intent.putExtra("chapter_name", "");
                            intent.putExtra("chapter_id", chapter.getChapter_id());
                            intent.putExtra("collection_id", getIntent().getStringExtra("collection_id") + "");
                            intent.putExtra("type", getIntent().getStringExtra("type") + "");
                            intent.putExtra("series", getIntent().getExtras().getString("series") + "");
                            startActivity(intent);
                        } else {
                            App.channel = new Gson().toJson(questionBean.getData()).toString();
                            Intent intent = new Intent(SubRecdationActivity.this, QuestionSetChildListActivity.class);
                            intent.putExtra("subject_name", chapter.getTitle());
                            intent.putExtra("chapter_name", chapter.getChildren().get(position).getTitle());
                            intent.putExtra("chapter_id", chapter.getChildren().get(position).getChapter_id());
                            intent.putExtra("collection_id", getIntent().getStringExtra("collection_id") + "");
                            intent.putExtra("type", getIntent().getStringExtra("type") + "");
                            intent.putExtra("series", getIntent().getExtras().getString("series") + "");
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // On the success path this is what ends the loading state that
                        // loadQuestions started.
                        onLoadSuccess();
                    }
                });
    }

    /**
     * 开始展示子题目
     */
    public void loadQuestions(String chapter_id, List<QuestionDataStaticSetListBean.DataBean> staticSetList,
                              ChapterNewBean.DataBean chapter, int position) {
        // The response is read as a raw String because its data field must be decrypted before
        // Gson can parse it.
        HttpParams params = new HttpParams();
        params.put("collection_id", getIntent().getStringExtra("collection_id") + "", new boolean[0]);
        params.put("chapter_id", chapter_id + "", new boolean[0]);
        params.put("type", getIntent().getStringExtra("type") + "", new boolean[0]);
        HttpManagerService.request(appContext, HttpMethod.POST, ApiUrls.questionSetQuestion, String.class, params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The loading state started here is ended by onLoadSuccess in
                        // loadUserAnswers's callbacks, or below when nothing is opened.
                        onLoadStart();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        try {
                            // optString returns the code as text, so a numeric 200 and a string
                            // "200" both pass.
                            if (new JSONObject(value).optString("code").equals("200")) {
                                // The data field is decrypted with DesUtils.decrypt, and the plain
                                // text is parsed below as a JSON array of QuestionBean.DataBean.
                                String result = DesUtils.decrypt("DECRYPT_KEY_HERE", new JSONObject(value).optString("data"));
                                // Replaced before the list is checked, so an empty result leaves
                                // questionBean without data, but nothing is opened in that case.
                                questionBean = new QuestionBean();
                                List<QuestionBean.DataBean> userSelectedList = new ArrayList<>();
                                List<QuestionBean.DataBean> result1 = new Gson().fromJson(result, new TypeToken<List<QuestionBean.DataBean>>() {
                                }.getType());
                                if (result1 != null && result1.size() > 0) {
                                    questionBean.setData(result1);
                                    for (int i = 0; i < questionBean.getData().size(); i++) {
                                        // Every question is given isNotAll 1 before the answer
                                        // merge runs.
                                        questionBean.getData().get(i).setIsNotAll(1);
                                    }
                                    // The loading state stays on across this second request;
                                    // loadUserAnswers's onComplete or onError ends it.
                                    loadUserAnswers(chapter_id, chapter, position);
                                } else {
                                    // An empty or null question list ends loading and the tap does
                                    // nothing further.
                                    onLoadSuccess();
                                }
                            } else {
                                onLoadSuccess();
                            }
                        } catch (Exception e) {
                            // Decryption and parsing errors are printed and end the loading state,
                            // and the tap then opens nothing.
                            e.printStackTrace();
                            onLoadSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onLoadSuccess();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 开始加载章节列表
     */
    @SuppressLint("AutoDispose")
    public void loadChapters() {
        // Requests the chapter tree for the collection_id and type passed by the launching
        // activity.
        HttpParams params = new HttpParams();
        params.put("collection_id", getIntent().getStringExtra("collection_id") + "", new boolean[0]);
        params.put("type", getIntent().getStringExtra("type") + "", new boolean[0]);
        HttpManagerService.request(appContext, HttpMethod.POST, ApiUrls.unitInfo, ChapterNewBean.class, params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        onLoadStart();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChapterNewBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ChapterNewBean value) {
                        chapterBean = value;
                        // With any code other than 200 no adapter or listeners are set, so the
                        // list shows nothing tappable.
                        if (chapterBean.getCode() == 200) {
                            chapters = chapterBean.getData();
                            chapterAdapter = new ChapterExpandAdapter(getApplicationContext(), chapters, getIntent().getStringExtra("type"), getIntent().getExtras().getString("series"));
                            expandableListView.setAdapter(chapterAdapter);
                            expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                                @Override
                                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                                    // A child tap loads the child's own chapter_id and passes the
                                    // group bean and childPosition, so loadUserAnswers can later
                                    // read that child's title and id at the same position.
                                    // Returning true marks the click as handled.
                                    loadQuestions(chapters.get(groupPosition).getChildren().get(childPosition).getChapter_id(), staticSetList, chapters.get(groupPosition), childPosition);
                                    return true;
                                }
                            });


                            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                                @Override
                                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                                    // With series "1" a group tap loads the group's own questions
                                    // with position 0 and returns true, which stops the group from
                                    // expanding. Any other series returns false, so the list
                                    // expands or collapses the group as usual.
                                    if (getIntent().getExtras().getString("series").equals("1")) {
                                        loadQuestions(chapters.get(groupPosition).getChapter_id(), staticSetList, chapters.get(groupPosition), 0);
                                        return true;
                                    } else {
                                        return false;
                                    }

                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onLoadSuccess();
                    }

                    @Override
                    public void onComplete() {
                        // Ends the loading state begun when this request was subscribed.
                        onLoadSuccess();
                    }
                });

    }

    @Override
    public void initView() {
        expandableListView = findViewById(R.id.elv_tiku_question);
        backView = findViewById(R.id.backview);
        titleView = findViewById(R.id.title);
        // The header title comes from the "title" extra of the launching intent.
        titleView.setText(getIntent().getExtras().getString("title"));
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is tinted with toolbar_start_color only on API 19 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setColor(this, appContext.getResources().getColor(R.color.toolbar_start_color), 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String msg) {

    }
}
