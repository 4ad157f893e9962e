/*
 * Shows an exam's results from the examObjectiveScore endpoint as a score header above a list of
 * rows. initAdapter reads exam_id, sid (default "0") and title, copies App.questionList and makes
 * this fragment the share action of the hosting StatisticalFractionActivity. Each resume asks for
 * a refresh, refreshData calls requestData, and a code-200 response builds scoreData with type 0,
 * sets mEnglishType from the copied question types, stores right_rate, rebuilds the header and
 * swaps in the rows. share() uses the share fields that response filled in.
 */
package com.telnenix.master.activity.questionsheet.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnenix.master.App;
import com.telnenix.master.R;
import com.telnenix.master.activity.questionsheet.bean.ScoreBean;
import com.telnenix.master.activity.questionsheet.estimater.StatisticalFractionActivity;
import com.telnenix.master.activity.questionsheet.estimater.adapter2.ScoreHeaderBinder;
import com.telnenix.master.activity.questionsheet.estimater.adapter2.StatisticalItemBinder;
import com.telnenix.master.activity.questionsheet.estimater.esbean.ScoreDataBean;
import com.telnenix.master.bean.ActivityBean;
import com.telnenix.master.bean.AnswerDataBean;
import com.telnenix.master.bean.QuestionNewListBean;
import com.telnenix.master.fragment.BaseHeaderFragment;
import com.telnenix.master.httpManage.ApiUrls;
import com.telnenix.master.httpManage.HttpManagerService;
import com.telnenix.master.popwondow.SharePopWindow;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.telnenix.master.utils.recyclerview.layoutmanager.SpeedyLinearLayoutManager;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StatisticalFractionFragment extends BaseHeaderFragment implements StatisticalFractionActivity.ShareAction2 {

    /**
     * The arguments start empty; the caller adds exam_id, sid and title before initAdapter reads
     * them.
     */
    public static StatisticalFractionFragment newInstance() {
        Bundle args = new Bundle();
        StatisticalFractionFragment fragment = new StatisticalFractionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stays "0" until a successful response stores right_rate, and is handed to each
     * StatisticalItemBinder.
     */
    public String rightRate = "0";
    /**
     * Gives initExtra and share() an object before the first response; onNext swaps in a new
     * instance.
     */
    public ScoreDataBean scoreData = new ScoreDataBean();
    /**
     * Subscriptions of requests go here so onDestroyView can cancel the ones still in flight.
     */
    private final CompositeDisposable requestDisposables = new CompositeDisposable();
    /**
     * The copy of App.questionList that onNext scans for type "10" and passes to
     * StatisticalItemBinder.
     */
    private List<QuestionNewListBean.QuestionBean> questionList = new ArrayList<>();
    public String examId;
    public String sid;
    public String title;

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new SpeedyLinearLayoutManager(getContext());
    }

    /**
     * Empty because the row binder is registered in onNext with values known only after the
     * response.
     */
    @Override
    protected void registerItemTypes(Context context, RecyclerView recyclerView, HeaderFooterAdapter adapter) {
    }

    @Override
    public void initAdapter(HeaderFooterAdapter adapter) {

        mainLayout.setBackgroundResource(R.color.transparent);
        setEnableLoadMore(true);
        setAutoRefresh(false);
        examId = getArguments().getString("exam_id");
        // A missing sid becomes "0"; a missing exam_id or title stays null.
        sid = getArguments().getString("sid", "0");
        title = getArguments().getString("title");
        // Copies only the questions present at this moment and throws NullPointerException if
        // App.questionList is null; the following cast needs a StatisticalFractionActivity host.
        questionList.addAll(App.questionList);
        ((StatisticalFractionActivity) getActivity()).setShareAction(this);
    }

    @Override
    protected void initExtra() {
        // Each call builds a new ScoreHeaderBinder for the current scoreData, so onNext must
        // replace scoreData first.
        adapter.setHeader(scoreData, new ScoreHeaderBinder(context, examId, title));
    }

    @Override
    protected void loadMore(int page) {
        // The whole list comes in one page, so a push ends at once with nothing more to load.
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    protected void refreshData() {
        requestData();
    }

    @Override
    public void share() {
        // Before a ShareBean has been set, getShare() may be null and a wait message is shown
        // instead.
        if (scoreData != null && scoreData.getShare() != null) {
            ActivityBean.DataBean.ShareInfoBean shareInfo = new ActivityBean.DataBean.ShareInfoBean();
            // "" concatenation turns a null url, title or desc into the text "null"; the image is
            // not converted.
            shareInfo.setShare_url("" + scoreData.getShare().getUrl());
            shareInfo.setShare_title(scoreData.getShare().getTitle() + "");
            shareInfo.setShare_content(scoreData.getShare().getDesc() + "");
            shareInfo.setShare_img(scoreData.getShare().getImg());
            SharePopWindow popWindow = new SharePopWindow(getActivity(), shareInfo);
            new XPopup.Builder(getActivity()).moveUpToKeyboard
                    (false)
                    .asCustom(popWindow)
                    .show();
        } else {
            ToastUtils.showToast("数据加载中请稍后");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the results; requestData's onComplete or onError finishes the
        // refresh.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        // clear() disposes requests still running so they can't reach the destroyed view, while
        // leaving the container open for requests made when the view is recreated.
        requestDisposables.clear();
        super.onDestroyView();
    }

    @SuppressLint("AutoDispose")
    public void requestData() {
        HttpParams params = new HttpParams();
        // An absent exam_id is sent as the text "null".
        params.put("exam_id", "" + examId);

        // The request runs on the io scheduler, and its callbacks are moved to the main thread
        // before they touch the adapter.
        HttpManagerService.request(context, HttpMethod.GET, ApiUrls.examObjectiveScore, ScoreBean.class,
                params).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())


                .subscribe(new Observer<ScoreBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        requestDisposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull ScoreBean rankingBean) {
                        // Any other code keeps the previous header, rows and rightRate, and
                        // onComplete still ends the refresh.
                        if (rankingBean.getCode() == 200) {
                            scoreData = new ScoreDataBean();
                            scoreData.setAnswer_number(rankingBean.getData().getAnswer_number());
                            // Throws NumberFormatException if exam_time is null or not an integer
                            // string.
                            scoreData.setExam_time(Long.parseLong(rankingBean.getData().getExam_time()));
                            scoreData.setScore(rankingBean.getData().getScore());
                            scoreData.setTitle(rankingBean.getData().getTitle());
                            // Type 0 is set here, while the two sibling fragments use 1 and 2 for
                            // the same header binder.
                            scoreData.setType(0);

                            // questions of type "10" switch the header to the English layout
                            boolean isHaveText = false;
                            // An empty list skips the scan and leaves mEnglishType at the bean's
                            // default.
                            if (questionList != null && questionList.size() > 0) {
                                // The loop has no break and scans the whole list; a question whose
                                // type is null throws NullPointerException at equals.
                                for (int i = 0; i < questionList.size(); i++) {
                                    if (questionList.get(i).getType().equals("10")) {
                                        isHaveText = true;
                                    }
                                }
                                // For example, with types "1", "10" and "2" the second question
                                // sets the flag, so mEnglishType becomes 1.
                                if (isHaveText) {
                                    scoreData.setmEnglishType(1);
                                }
                            }

                            ScoreDataBean.ShareBean shareBean = new ScoreDataBean.ShareBean();
                            shareBean.setDesc(rankingBean.getData().getShare().getDesc());
                            shareBean.setImg(rankingBean.getData().getShare().getImg());
                            shareBean.setTitle(rankingBean.getData().getShare().getTitle());
                            shareBean.setUrl(rankingBean.getData().getShare().getUrl());
                            scoreData.setShare(shareBean);

                            // rebuild the header, then replace the list items
                            initExtra();
                            // Assigned before the binder below is built, so the binder receives
                            // this response's rate rather than the earlier value.
                            rightRate = rankingBean.getData().getRight_rate();
                            adapter.clearItems();
                            adapter.addItems(rankingBean.getData().getList());
                            // A new StatisticalItemBinder is registered on every successful
                            // response with the current rightRate, questionList, examId and sid.
                            adapter.register(ScoreBean.DataBean.ListBean.class, new StatisticalItemBinder(context, rightRate, questionList, examId, sid));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Ends the refresh as failed and leaves the earlier rows and header in
                        // place.
                        refreshLayout.finishRefresh(false);
                    }

                    @Override
                    public void onComplete() {
                        // Called after onNext, including when the code was not 200.
                        refreshLayout.finishRefresh();
                    }
                });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnswerDataBean object) {
    }
}
