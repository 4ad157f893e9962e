/*
 * Binds each chapter group row of a recycler view: the row shows the chapter title and a count
 * label, and an expandable list holds the chapter's children. Tapping the group flips the bean's
 * itemClick flag and expands or collapses the list. Tapping a child with a nonzero total stores
 * its ids and names in fields and calls loadQuestions. loadQuestions decrypts and parses the
 * question list into questionBean and then calls loadUserAnswers, which merges the user's earlier
 * answers into that list, puts it in App.userToken as JSON and opens QuestionListActivity.
 * loadUserAnswers reads questionBean, so it relies on loadQuestions having filled it first.
 */
package com.telnenix.master.adapter2;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnenix.master.App;
import com.telnenix.master.R;
import com.telnenix.master.activity.QuestionListActivity;
import com.telnenix.master.bean.ChapterNewBean;
import com.telnenix.master.bean.QuestionAnswerBean;
import com.telnenix.master.bean.QuestionBean;
import com.telnenix.master.httpManage.HttpManagerService;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.DesUtils;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.expandablelayout.ExpandableLayout;
import com.telnenix.master.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.master.utils.recyclerview.adapter.base.CommViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.ItemViewBinder;
import com.telnenix.master.widget.NestedListView;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * One binder instance serves every row, so the fields below hold the values of whichever child was
 * tapped last, not those of a particular row.
 */
public class ChapterQuestionProvider extends ItemViewBinder<ChapterNewBean.DataBean> {

    /**
     * Built by loadQuestions and then changed in place by loadUserAnswers; it stays null until a
     * question load succeeds with a non-empty list.
     */
    private QuestionBean questionBean;
    /**
     * Chooses the count label in convert, is sent as the type parameter of the question list
     * request, and is passed on to QuestionListActivity; it must not be null, because convert
     * calls equals on it.
     */
    private String type;
    private RecyclerView recyclerView;
    /**
     * These four fields are set together in the child click handler just before loadQuestions
     * runs; both requests and the launched intent read them from here.
     */
    private String chapterId;
    private String subjectName;
    private String childName;
    private String subjectId;


    /**
     * The row layout goes to the base binder, and the recycler view is kept so an expanding row
     * can be scrolled into view.
     */
    public ChapterQuestionProvider(@NonNull Context context, RecyclerView recyclerView, String type) {
        super(context, R.layout.layout_wncquestion_provider);
        this.recyclerView = recyclerView;
        this.type = type;
    }

    /**
     * Expanding turns the indicator from 0 to 180 degrees and collapsing turns it from -180 back
     * to 0, so each call ends at the angle for the new state. A new animator starts on each call
     * and none is cancelled.
     */
    private void rotateIndicator( View indicator, boolean isExpand ) {
        if ( isExpand ) {
            ObjectAnimator.ofFloat( indicator, "rotation", 0, 180 ).start();
        } else {
            ObjectAnimator.ofFloat( indicator, "rotation", -180, 0 ).start();
        }
    }

    @Override
    public void convert(RecyclerViewHolder holder, final ChapterNewBean.DataBean bean, int position) {
        final TextView questiontitle = holder.findView(R.id.questiontitle);
        final TextView main_groups_tv_num = holder.findView(R.id.main_groups_tv_num);
        final RelativeLayout groupview = holder.findView(R.id.groupview);

        final ImageView indicatorBottom = holder.findView(R.id.indicatorbottom);

        final ExpandableLayout expandableLayout = holder.findView( R.id.expandable_layout );
        // With the overshoot interpolator the expansion runs slightly past its end before
        // settling.
        expandableLayout.setInterpolator( new OvershootInterpolator() );
        expandableLayout.setOnExpansionUpdateListener( new ExpandableLayout.OnExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate( float expansionFraction, int state ) {
                // When the listener reports state 2, the recycler scrolls to the holder's current
                // adapter position rather than the bound position, so the target stays right if
                // items have moved since binding.
                if ( state == 2 ) {
                    recyclerView.smoothScrollToPosition( holder.getAdapterPosition() );
                    //在展开过程中滚动
                }
            }
        } );

        // The bean's itemClick flag is restored without animation, so a recycled view shows the
        // state of its new item; any nonzero value counts as expanded.
        expandableLayout.setExpanded(bean.getItemClick() != 0, false);
        final NestedListView childListview = holder.findView(R.id.childListview);
        // This also runs on every bind, so an expanded row replays the 0 to 180 turn each time it
        // is bound.
        rotateIndicator( indicatorBottom, bean.getItemClick() != 0 );
        groupview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag on the bean, not the view, holds the state, and it toggles between 0
                // and 1 so that the state survives recycling.
                if (bean.getItemClick() == 0) {

                    bean.setItemClick(1);
                    expandableLayout.expand();
                    rotateIndicator( indicatorBottom, true );
                } else {
                    bean.setItemClick(0);
                    expandableLayout.collapse();
                    rotateIndicator( indicatorBottom, false );
                }

            }
        });

        questiontitle.setText(bean.getTitle());
        // The label text depends on type; for any other type this text view is not set here.
        if (type.equals("error")) {
            main_groups_tv_num.setText("错" + bean.getTotal() + "题");
        } else if (type.equals("collection")) {
            main_groups_tv_num.setText("收藏" + bean.getTotal() + "题");
        } else if (type.equals("comment")) {
            main_groups_tv_num.setText(bean.getTotal() + "条评论");
        } else if (type.equals("praise")) {
            main_groups_tv_num.setText(bean.getTotal() + "条点赞");
        } else if (type.equals("note")) {
            main_groups_tv_num.setText(bean.getTotal() + "条笔记");
        }

        // A new adapter over the bean's children is created on each bind; each child row shows the
        // child's title and its total.
        childListview.setAdapter(new CommAdapter<ChapterNewBean.DataBean.ChildrenBean>(bean.getChildren(), context, R.layout.layout_wncq_provider) {
            @Override
            protected void convert(CommViewHolder holder, ChapterNewBean.DataBean.ChildrenBean m, final int position) {

                TextView questionchildtitle = holder.getView(R.id.questionchildtitle);
                TextView childprocessnum = holder.getView(R.id.childprocessnum);

                questionchildtitle.setText(m.getTitle());
                // The total is set directly as text and compared with "0" below, so it is handled
                // as a string.
                childprocessnum.setText(m.getTotal());
            }

        });

        childListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A child whose total is exactly "0" only gets a toast, and no request is made.
                if (TextUtils.equals(bean.getChildren().get(position).getTotal(), "0")) {
                    ToastUtils.show("此章节下无真题！");
                    return;
                }

                // The child's chapter id becomes chapterId and the group's chapter id becomes
                // subjectId; the group title and the child title become the subject and child
                // names for the next screen.
                chapterId = bean.getChildren().get(position).getChapter_id();
                subjectName = bean.getTitle();
                childName = bean.getChildren().get(position).getTitle();
                subjectId = bean.getChapter_id();

                //章节练习加载真题题目
                loadQuestions();
            }
        });
    }

    /**
     * Progress updates change nothing in this row.
     */
    @Override
    public void updateProgress(RecyclerViewHolder holder, ChapterNewBean.DataBean bean, int position) {

    }

    /**
     * Expects questionBean to hold data, which loadQuestions ensures before calling this. Posts
     * the stored chapter id; string concatenation turns a null id into "null".
     */
    public void loadUserAnswers() {//获取用户做题记录
        HttpParams param = new HttpParams();
        param.put("chapter_id", ""+chapterId);
        HttpManagerService.request(context, HttpMethod.POST, "https://api.exam-app.example/index.php/question/main/getUserAnswer",
                QuestionAnswerBean.class, param)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QuestionAnswerBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(QuestionAnswerBean data) {
                        // Only code 200 leads to the merge and to navigation; any other code ends
                        // here with no message.
                        if (data.getCode() == 200) {
                            if (data.getData() != null && data.getData().size() > 0) {
                                for (int i = 0; i < data.getData().size(); i++) {
                                    // Each answer is checked against every question by
                                    // question_id, so the cost is answers times questions. If one
                                    // question has several matching answers, they are all applied
                                    // in order and the last one wins.
                                    for (int j = 0; j < questionBean.getData().size(); j++) {
                                        if (questionBean.getData().get(j).getQuestion_id().equals(data.getData().get(i).getQuestion_id())) {

                                            // A question counts as done only when the answer is
                                            // non-empty and re_do is "0".
                                            if (!TextUtils.isEmpty(data.getData().get(i).getAnswer()) && data.getData().get(i).getRe_do().equals("0")) {
                                                questionBean.getData().get(j).setmDoNormal(1);
                                            }

                                            // Answers with re_do other than "0" leave the question
                                            // unchanged.
                                            if (data.getData().get(i).getRe_do().equals("0")) {
                                                // For question types "3" and "4", the answer text is
                                                // parsed as the isRight value: "1" gives 1, and a
                                                // non-numeric or null answer throws and falls back
                                                // to 0. Sub-answers are then copied onto minor
                                                // topics whose id equals the topic_id.
                                                if (questionBean.getData().get(j).getType().equals("3") || questionBean.getData().get(j).getType().equals("4")) {
                                                    questionBean.getData().get(j).setOwnerAnswer(data.getData().get(i).getAnswer());
                                                    try {
                                                        questionBean.getData().get(j).setIsRight(Integer.parseInt(data.getData().get(i).getAnswer()));
                                                    } catch (Exception e) {
                                                        questionBean.getData().get(j).setIsRight(0);
                                                    }

                                                    if (data.getData().get(i).getTopics() != null && data.getData().get(i).getTopics().size() > 0) {
                                                        for (int k = 0; k < data.getData().get(i).getTopics().size(); k++) {
                                                            for (int l = 0; l < questionBean.getData().get(j).getMinor_topic().size(); l++) {
                                                                if (questionBean.getData().get(j).getMinor_topic().get(l).getId().equals(data.getData().get(i).getTopics().get(k).getTopic_id())) {
                                                                    questionBean.getData().get(j).getMinor_topic().get(l).setContent(data.getData().get(i).getTopics().get(k).getAnswer());
                                                                    questionBean.getData().get(j).getMinor_topic().get(l).setImgs(data.getData().get(i).getTopics().get(k).getAnswer_img());
                                                                    questionBean.getData().get(j).getMinor_topic().get(l).setIsRight(data.getData().get(i).getTopics().get(k).getIs_right());
                                                                    questionBean.getData().get(j).getMinor_topic().get(l).setIs_answer(data.getData().get(i).getTopics().get(k).getIs_answer());
                                                                }
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    questionBean.getData().get(j).setOwnerAnswer(data.getData().get(i).getAnswer());
                                                    // Other types are judged by comparing answers with
                                                    // commas removed: "A,B" and "AB" both become "AB"
                                                    // and count as right, but "B,A" becomes "BA" and
                                                    // counts as wrong.
                                                    if (questionBean.getData().get(j).getAnswer().replaceAll(",", "").equals(data.getData().get(i).getAnswer().replaceAll(",", ""))) {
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

                            // The intent carries only names, ids and type; the merged question
                            // list is put in App.userToken as JSON.
                            App.userToken = new Gson().toJson(questionBean.getData()).toString();
                            // The context is cast to Activity, so this binder must be built with
                            // an Activity context.
                            if (ClickUtils.canStartActivity( ( Activity )context )) {
                                Intent intent = new Intent(context, QuestionListActivity.class);
                                intent.putExtra("subName", "" + subjectName);
                                intent.putExtra("childName", "" + childName);
                                intent.putExtra("subject_id", "" + subjectId);
                                intent.putExtra("chapter_id", "" + chapterId);
                                intent.putExtra("type", type);
                                context.startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // If the answer request fails, the screen still opens, with the questions
                        // as loaded and no answers merged in.
                        App.userToken = new Gson().toJson(questionBean.getData()).toString();
                        if (ClickUtils.canStartActivity( ( Activity )context )) {
                            Intent intent = new Intent(context, QuestionListActivity.class);
                            intent.putExtra("subName", "" + subjectName);
                            intent.putExtra("childName", "" + childName);
                            intent.putExtra("subject_id", "" + subjectId);
                            intent.putExtra("chapter_id", "" + chapterId);
                            intent.putExtra("type", type);
                            context.startActivity(intent);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the question list for the stored chapter and type as a raw string, since its data
     * field must be decrypted before it can be parsed.
     */
    public void loadQuestions() {
        HttpParams params = new HttpParams();
        params.put("chapter_id", "" + chapterId);
        params.put("type", "" + type);
        HttpManagerService.request(context, HttpMethod.POST, "https://api.exam-app.example/index.php/api/question/lists", String.class, params)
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
                    public void onNext(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // optString turns a numeric code into text, so both 200 and "200" pass
                            // this check.
                            if (jsonObject.optString("code").equals("200")) {

                                // Each load replaces the earlier question list, so answers merged
                                // on a previous tap are discarded.
                                questionBean = new QuestionBean();
                                List<QuestionBean.DataBean> questionBeanList = new ArrayList<>();
                                Gson gson=new Gson();
                                // The encrypted data field is decrypted with DesUtils into a JSON
                                // array of questions.
                                String result = DesUtils.decrypt("YOUR_DATA_KEY",new JSONObject( data ).optString( "data" ));

                                questionBeanList = gson.fromJson(result, new TypeToken<List<QuestionBean.DataBean>>() {}.getType());
                                // A null or empty list stops the chain: answers are not loaded, no
                                // screen opens, and no message is shown.
                                if (questionBeanList!=null&&questionBeanList.size()>0) {
                                    questionBean.setData(questionBeanList);
                                    loadUserAnswers();
                                }
                            }
                        } catch (Exception e) {
                            // A failure in JSON parsing, decryption or Gson conversion shows the
                            // retry toast.
                            ToastUtils.show("加载失败，请重试");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Network or request errors show the same retry toast as parse failures.
                        ToastUtils.show("加载失败，请重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
