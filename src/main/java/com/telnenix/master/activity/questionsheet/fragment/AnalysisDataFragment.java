/*
 * Shows an exam's results from the examSubjectiveScore endpoint as a score header above a list of
 * rows. initAdapter reads exam_id, sid and title from the arguments, copies App.questionList and
 * registers this fragment with the hosting StatisticalFractionActivity for sharing. On each resume
 * the refresh layout is asked to refresh, refreshData calls requestData, and a code-200 response
 * replaces scoreData, rebuilds the header through initExtra and swaps in the new rows. share()
 * reads that same scoreData, so it can only build a popup after a successful response.
 */
package com.telnenix.master.activity.questionsheet.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnenix.master.App;
import com.telnenix.master.R;
import com.telnenix.master.activity.questionsheet.estimater.StatisticalFractionActivity;
import com.telnenix.master.activity.questionsheet.estimater.adapter2.AnalysisDataItemBinder;
import com.telnenix.master.activity.questionsheet.estimater.adapter2.ScoreHeaderBinder;
import com.telnenix.master.activity.questionsheet.estimater.esbean.AnalysisDataBean;
import com.telnenix.master.activity.questionsheet.estimater.esbean.ScoreDataBean;
import com.telnenix.master.bean.ActivityBean;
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

public class AnalysisDataFragment extends BaseHeaderFragment implements StatisticalFractionActivity.ShareAction2 {

    /**
     * The Bundle starts empty, so the caller must put exam_id, sid and title into it before
     * initAdapter reads them; a missing key comes back as null.
     */
    public static AnalysisDataFragment newInstance() {
        Bundle args = new Bundle();
        AnalysisDataFragment fragment = new AnalysisDataFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public String rightRate = "0";
    /**
     * Starts as an empty bean so initExtra and share() have an object before the first response;
     * onNext swaps in a new bean rather than editing this one.
     */
    public ScoreDataBean scoreData = new ScoreDataBean();
    /**
     * Collects the subscription of each request so onDestroyView can cancel any that are still
     * running.
     */
    private final CompositeDisposable requestDisposables = new CompositeDisposable();
    /**
     * A private copy of the shared question list, filled once in initAdapter and handed to every
     * AnalysisDataItemBinder.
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
     * Left empty because the row binder is registered in onNext, once the response and the values
     * it needs are known.
     */
    @Override
    protected void registerItemTypes(Context context, RecyclerView recyclerView, HeaderFooterAdapter adapter) {
    }

    @Override
    public void initAdapter(HeaderFooterAdapter adapter) {
        refreshLayout.setPrimaryColorsId(R.color.transparent);
        recyclerView.setBackgroundResource(R.color.transparent);
        mainLayout.setBackgroundResource(R.color.transparent);
        setEnableLoadMore(true);
        setAutoRefresh(false);
        examId = getArguments().getString("exam_id");
        // Unlike the sibling fragments, no default is given, so a missing sid stays null.
        sid = getArguments().getString("sid");
        title = getArguments().getString("title");
        // addAll copies only the questions present now, and throws NullPointerException if
        // App.questionList is null; the cast after it needs the host to be a
        // StatisticalFractionActivity.
        questionList.addAll(App.questionList);
        ((StatisticalFractionActivity) getActivity()).setShareAction(this);
    }

    @Override
    protected void initExtra() {
        // A new ScoreHeaderBinder is built on every call, so the header shows whatever scoreData
        // holds at that moment; onNext calls this only after replacing scoreData.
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
        // Until a response has set a ShareBean, getShare() may be null, and the user gets a wait
        // message instead of the popup.
        if (scoreData != null && scoreData.getShare() != null) {
            ActivityBean.DataBean.ShareInfoBean shareInfo = new ActivityBean.DataBean.ShareInfoBean();
            // Concatenating with "" turns a null url, title or desc into the text "null"; the
            // image value is passed through as it is.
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
        // Refreshes on every resume, so coming back to the screen reloads the scores; requestData
        // ends that refresh in onComplete or onError.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        // clear() disposes any running request so its callbacks no longer touch the adapter or
        // refreshLayout after the view is gone, and unlike dispose() it still accepts the request
        // made when the view is created again.
        requestDisposables.clear();
        super.onDestroyView();
    }

    @SuppressLint("AutoDispose")
    public void requestData() {
        HttpParams params = new HttpParams();
        // With no exam_id argument, the concatenation sends the text "null" as exam_id.
        params.put("exam_id", "" + examId);

        // The request runs on the io scheduler, and its callbacks come back on the main thread,
        // where the adapter and refreshLayout can be touched.
        HttpManagerService.request(context, HttpMethod.GET, ApiUrls.examSubjectiveScore, AnalysisDataBean.class,
                params).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())


                .subscribe(new Observer<AnalysisDataBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        requestDisposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull AnalysisDataBean rankingBean) {
                        // Any code other than 200 leaves scoreData and the rows as they were,
                        // though onComplete still ends the refresh.
                        if (rankingBean.getCode() == 200) {
                            scoreData = new ScoreDataBean();
                            scoreData.setAnswer_number(rankingBean.getData().getAnswer_number());
                            // Long.parseLong throws NumberFormatException when exam_time is null
                            // or not a plain integer, for example "1.5".
                            scoreData.setExam_time(Long.parseLong(rankingBean.getData().getExam_time()));
                            scoreData.setScore(rankingBean.getData().getScore());
                            scoreData.setTitle(rankingBean.getData().getTitle());
                            // The header bean gets type 2 here; AnalysisFragment sets 1 and
                            // StatisticalFractionFragment sets 0 for the same ScoreHeaderBinder.
                            scoreData.setType(2);
                            ScoreDataBean.ShareBean shareBean = new ScoreDataBean.ShareBean();
                            shareBean.setDesc(rankingBean.getData().getShare().getDesc());
                            shareBean.setImg(rankingBean.getData().getShare().getImg());
                            shareBean.setTitle(rankingBean.getData().getShare().getTitle());
                            shareBean.setUrl(rankingBean.getData().getShare().getUrl());
                            scoreData.setShare(shareBean);

                            // rebuild the header, then replace the list items
                            initExtra();
                            adapter.clearItems();
                            adapter.addItems(rankingBean.getData().getList());
                            // Each successful response registers a new AnalysisDataItemBinder with
                            // the current questionList, examId and sid.
                            adapter.register(AnalysisDataBean.DataBean.ListBean.class, new AnalysisDataItemBinder(context, questionList, examId, sid));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // finishRefresh(false) ends the refresh as failed, and rows from an
                        // earlier response stay on screen.
                        refreshLayout.finishRefresh(false);
                    }

                    @Override
                    public void onComplete() {
                        // Runs after onNext, whatever code the response carried.
                        refreshLayout.finishRefresh();
                    }
                });
    }

}
