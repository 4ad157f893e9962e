/*
 * Lets the user score each sub-question of a question, one tab page per sub-question, and then
 * submits the chosen scores. initView builds one EvaluateFragment page per entry in the "ans" list
 * and one tab title per page. collectScores walks the same minorTopics objects and reads which
 * scoring option is flagged as clicked for each point. It checks the result against topicOption,
 * then passes it to submitScores. That method posts the scores as JSON; on a "200" code it
 * broadcasts the list on LiveEventBus under a key tied to the question and closes the screen.
 */
package com.telnenix.master.activity.Subjective;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.garlania.com.supporfragment.tablayout.MagicIndicator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.CommonNavigator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abs.IPagerIndicator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abs.IPagerTitleView;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.indicators.LinePagerIndicator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;

import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.master.R;
import com.telnenix.master.activity.Subjective.fragment.EvaluateFragment;
import com.telnenix.master.activity.questionsheet.estimater.esbean.SubmitEvaluateBean;
import com.telnenix.master.base.BaseActivity;
import com.telnenix.master.base.BaseViewPagerAdapter;
import com.telnenix.master.bean.EvaluateBean.DataBean.ScorePointsBean.PointsBean;
import com.telnenix.master.bean.QuestionNewListBean.QuestionBean;
import com.telnenix.master.event.EventThing;
import com.telnenix.master.httpManage.ApiUrls;
import com.telnenix.master.httpManage.HttpManagerService;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.ToastUtils;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class EvaluateAnsActivity extends BaseActivity {
    public MagicIndicator magicIndicator;
    public ViewPager viewPager;
    public CommonNavigator navigator;
    public BaseViewPagerAdapter pagerAdapter;
    public ImageView backIcon;
    public List<BaseViewPagerAdapter.PageInfo> pageInfos = new ArrayList<>();
    /**
     * Starts as an empty array, so the navigator reports zero tabs when no sub-questions arrive.
     */
    public String[] titles = {};
    public List<QuestionBean.MinorTopic> minorTopics = new ArrayList<>();
    public TextView submitView;
    public String examId;
    public String questionId;
    /**
     * A value of 1 hides the tab bar and lets a submission through when at least one point is
     * scored; any other value requires every point to be scored.
     */
    public int topicOption;
    public String questionType;    //问题类型

    @Override
    public int getLayoutId() {
        return R.layout.activity_evaluate_ans;
    }

    @Override
    public void initView() {
        // Unchecked cast of the "ans" extra. It is null when the extra is absent, and then no
        // pages or titles are built.
        minorTopics = (List<QuestionBean.MinorTopic>) getIntent().getSerializableExtra("ans");
        questionId = getIntent().getExtras().getString("question_id");
        examId = getIntent().getExtras().getString("exam_id");
        topicOption = getIntent().getExtras().getInt("topic_option");
        questionType = getIntent().getExtras().getString("question_type");
        if (minorTopics != null && minorTopics.size() > 0) {
            pageInfos = new ArrayList<>();
            titles = new String[minorTopics.size()];
            for (int i = 0; i < minorTopics.size(); i++) {
                // Tab titles count from one: index 0 gives "第1问" and index 1 gives "第2问".
                titles[i] = "第" + (i + 1) + "问";
                Bundle bundle = new Bundle();
                // Each page receives its own sub-question along with the question id, topic option
                // and question type.
                bundle.putSerializable("model", minorTopics.get(i));
                bundle.putString("questionId", "" + questionId);
                bundle.putInt("topic_option",topicOption);
                bundle.putString("question_type",questionType);
                pageInfos.add(new BaseViewPagerAdapter.PageInfo(titles[i], EvaluateFragment.class, bundle));
            }
        }
        magicIndicator = findViewById(R.id.magic_indicator);
        // With topicOption 1 the tab bar is hidden and the pages can only be changed by swiping.
        if (topicOption == 1) {
            magicIndicator.setVisibility(View.GONE);
        } else {
            magicIndicator.setVisibility(View.VISIBLE);
        }
        backIcon = findViewById(R.id.leftimg);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitView = findViewById(R.id.submit);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectScores();
            }
        });
        viewPager = findViewById(R.id.viewpager);
        navigator = new CommonNavigator(this);
        navigator.setScrollPivotX(0.65f);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Guards against a null titles array. Otherwise the tab count equals the number of
                // sub-questions.
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // The underline is 4dp high, 20dp wide, with a 2dp corner radius, each converted
                // to pixels for this context.
                linePagerIndicator.setLineHeight(cn.garlania.com.supporfragment.tablayout.util.UIUtil.dip2px(context, 4));
                linePagerIndicator.setLineWidth(cn.garlania.com.supporfragment.tablayout.util.UIUtil.dip2px(context, 20));
                linePagerIndicator.setRoundRadius(cn.garlania.com.supporfragment.tablayout.util.UIUtil.dip2px(context, 2));
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                linePagerIndicator.setColors(appContext.getResources().getColor(R.color.indicatorselectcolor));
                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = ClickUtils.dp2px(appContext, 10);
                lp.rightMargin = ClickUtils.dp2px(appContext, 20);
                ScaleTransitionPagerTitleView scalePagerTitleView = new ScaleTransitionPagerTitleView(context);
                scalePagerTitleView.setText(titles[position]);
                scalePagerTitleView.setLayoutParams(lp);
                scalePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_normal_size));
                scalePagerTitleView.setNormalColor(appContext.getResources().getColor(R.color.indicatornormalcolor));
                // Normal and selected colors use the same resource, so a tab's text color does not
                // change when it is selected.
                scalePagerTitleView.setSelectedColor(appContext.getResources().getColor(R.color.indicatornormalcolor));
                scalePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab title moves the pager to that page.
                        viewPager.setCurrentItem(position);
                    }
                });
                return scalePagerTitleView;
            }
        });
        magicIndicator.setNavigator(navigator);
        pagerAdapter = new BaseViewPagerAdapter(appContext, getSupportFragmentManager(), pageInfos);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to five pages on each side of the current one alive instead of rebuilding them
        // while the user pages.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        cn.garlania.com.supporfragment.tablayout.ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * 收集各小问所选的评分，校验后提交
     */
    public void collectScores() {
        // Builds one SubmitEvaluateBean per sub-question, holding one ScoreBean per scoring point.
        // getPoints() and getOptionClicks() must be non-null for each entry.
        List<SubmitEvaluateBean> spbList = new ArrayList<>();
        for (int i = 0; minorTopics != null && i < minorTopics.size(); i++) {
            SubmitEvaluateBean spb = new SubmitEvaluateBean();
            spb.setTopic_id(minorTopics.get(i).getId());
            List<SubmitEvaluateBean.ScoreBean> scoreBeans = new ArrayList<>();
            for (int j = 0; j < minorTopics.get(i).getPoints().size(); j++) {
                SubmitEvaluateBean.ScoreBean sbean = new SubmitEvaluateBean.ScoreBean();
                PointsBean pointsBean = minorTopics.get(i).getPoints().get(j);
                sbean.setPoint_id(pointsBean.getId());
                for (int k = 0; k < pointsBean.getOptionClicks().size(); k++) {
                    // The option whose getOnItemClick() is 1 counts as chosen. If several are
                    // flagged, the last one wins, because later matches overwrite the score.
                    if (pointsBean.getOptionClicks().get(k).getOnItemClick() == 1) {
                        // Keeps only the text before the first "分": "5分" becomes "5", and a score
                        // with no "分" stays as it is.
                        sbean.setScore(pointsBean.getOptionClicks().get(k).getScore().split("分")[0]);
                    }
                }
                scoreBeans.add(sbean);
            }
            spb.setScore(scoreBeans);
            spbList.add(spb);
        }
        // With topicOption 1, only points with a non-empty score are kept. someCheck becomes true
        // as soon as any point in any sub-question has a score. Example: the first sub-question
        // has scores "3" and "", the second has "" and "". The submission then holds [3] and an
        // empty list, and it still passes.
        if (topicOption == 1) {
            List<SubmitEvaluateBean> list = new ArrayList<>();
            boolean someCheck = false;
            for (int i = 0; i < spbList.size(); i++) {
                SubmitEvaluateBean spb = spbList.get(i);
                //遍历移除未选的sbean
                List<SubmitEvaluateBean.ScoreBean> scoreBeans = new ArrayList<>();
                for (int j = 0; j < spbList.get(i).getScore().size(); j++) {
                    if (!spbList.get(i).getScore().get(j).getScore().equals("")) {
                        scoreBeans.add(spbList.get(i).getScore().get(j));
                        someCheck = true;
                    }
                }
                // spb is the same object that is stored in spbList, so this updates it directly.
                // The clear and addAll below then refill spbList with those same filtered objects.
                spb.setScore(scoreBeans);
                list.add(spb);
            }
            if (!someCheck) {
                ToastUtils.show("请认真选择完所有评分！");
                return;
            } else {
                spbList.clear();
                spbList.addAll(list);
            }
        } else {
            // Otherwise every point of every sub-question must have a non-empty score. The first
            // empty one shows the toast and stops before anything is submitted.
            for (int i = 0; i < spbList.size(); i++) {
                for (int j = 0; j < spbList.get(i).getScore().size(); j++) {
                    if (spbList.get(i).getScore().get(j).getScore().equals("")) {
                        ToastUtils.show("请认真选择完所有评分！");
                        return;
                    }
                }
            }
        }
        submitScores(spbList);
    }

    /**
     * 分数提交接口
     */
    public void submitScores(final List<SubmitEvaluateBean> ejbList) {
        HttpParams params = new HttpParams();
        // The "" prefix sends "null" when the id is missing. The empty boolean array adds no extra
        // flags to the parameter.
        params.put("question_id", "" + questionId, new boolean[0]);//题目id
        // The score parameter carries the whole list as a Gson JSON array of topic ids, each with
        // its point id and score pairs.
        params.put("score", "" + new Gson().toJson(ejbList).toString(), new boolean[0]);//评分json
        params.put("exam_id", "" + examId, new boolean[0]);
        // The request runs on the IO scheduler, and results come back on the main thread, where
        // the toasts and finish() touch the UI.
        HttpManagerService.request(appContext, HttpMethod.POST, ApiUrls.examSelfRating, String.class, params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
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
                    public void onNext(String s) {
                        try {
                            JSONObject object = new JSONObject(s);
                            // Success requires the "code" field to equal the string "200".
                            // optString gives "" for a missing field, so a missing code counts as
                            // a failure.
                            if (object.optString("code").equals("200")) {
                                // 发送事件
                                EventThing eventThing = new EventThing<List<SubmitEvaluateBean>>();
                                eventThing.setOnEventMessage(ejbList);
                                // The key includes the question id, so only listeners on
                                // "evaluething" plus this id receive the list that was sent.
                                LiveEventBus.get("evaluething" + questionId).post(eventThing);
                                // The screen closes only after a successful submission. On any
                                // failure it stays open with the choices intact, so the user can
                                // submit again.
                                finish();//关闭界面
                            } else {
                                ToastUtils.show("提交分数失败！");
                            }
                        } catch (Exception e) {
                            // A response that fails to parse as JSON shows the same failure toast
                            // as a non-200 code.
                            e.printStackTrace();
                            ToastUtils.show("提交分数失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or request errors show the same failure message and leave the
                        // screen open.
                        ToastUtils.show("提交分数失败！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String string) {
    }
}
