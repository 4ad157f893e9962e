/*
 * Shows the live list of one channel, whose id comes from the "id" argument. Each refresh cancels
 * all running countdown timers and asks CoursePresenter for the list, sending the stored
 * "cCourseId" preference as theme_id and the channel id as cid. showCourseList then ends the
 * refresh, replaces every row with the parsed data and replays the layout animation. Timers are
 * cancelled again on destroy.
 */
package com.telnenix.master.fragment;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telnenix.master.R;
import com.telnenix.master.bean.AnswerDataBean;
import com.telnenix.master.bean.LiveListBean;
import com.telnenix.master.contract.CourseListContract;
import com.telnenix.master.presenter.CoursePresenter;
import com.telnenix.master.utils.PrefsUtil;
import com.telnenix.master.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.telnenix.master.utils.recyclerview.layoutmanager.SpeedyLinearLayoutManager;
import com.lzy.okgo.model.HttpParams;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveListFragment extends BaseHeaderFragment<CoursePresenter> implements CourseListContract.CourseListCallback<String> {

    /**
     * The same presenter that createPresenter returns, kept here so list requests can be sent.
     */
    private CoursePresenter coursePresenter;

    /**
     * Channel id read in initAdapter; requestLiveList reads the same argument again instead of
     * using this field.
     */
    String channelId;

    public SparseArray<CountDownTimer> countDownTimers = new SparseArray<>();

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new SpeedyLinearLayoutManager(getContext());
    }

    @Override
    protected void registerItemTypes(Context context, RecyclerView recyclerView, HeaderFooterAdapter adapter) {

    }

    @Override
    protected void loadMore(int i) {
        // The whole list comes in one page, so a push ends at once with nothing more to load.
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * Reads the channel id and sets the list's background and layout animation; load more is
     * enabled even though every push ends at once.
     */
    @Override
    public void initAdapter(HeaderFooterAdapter adapter) {
        channelId = getArguments().getString("id");
        setEnableLoadMore(true);
        recyclerView.setBackgroundColor(context.getResources().getColor(R.color.backgroupcolor));
        startLayoutAnimation(false);

    }

    @Override
    protected void refreshData() {

        // Timers are cancelled first, so none started before this refresh outlive it.
        cancelCountDownTimers();
        requestLiveList();
    }

    public void requestLiveList() {
        HttpParams params = new HttpParams();
        params.put("theme_id", PrefsUtil.get(getActivity(), "cCourseId", "") + "");
        params.put("cid", getArguments().getString("id") + "");

        coursePresenter.loadCourseList(params);
    }

    /**
     * Cancels each non-null timer and removes it; null entries are left in the map.
     */
    public void cancelCountDownTimers() {
        if (null != countDownTimers) {
            int size = countDownTimers.size();
            // walk backwards so removing an entry does not shift the ones still to visit
            for (int i = size - 1; i >= 0; i--) {
                CountDownTimer cct = countDownTimers.get(countDownTimers.keyAt(i));
                if (null != cct) {
                    cct.cancel();
                    countDownTimers.remove(countDownTimers.keyAt(i));
                }

            }
        }

    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected CoursePresenter createPresenter() {

        coursePresenter = new CoursePresenter();

        return coursePresenter;
    }

    /**
     * Marks the refresh as successful, then replaces the list outright: if the reply holds 5
     * items, the adapter ends with exactly those 5 and keeps none from before.
     */
    @Override
    public void showCourseList(String result) {
        refreshLayout.finishRefresh(true);

        LiveListBean listResponseBean = new Gson().fromJson(result, LiveListBean.class);
        adapter.clear();
        adapter.addAll(listResponseBean.getData());
        recyclerView.scheduleLayoutAnimation();

    }

    @Override
    public void onEventMainThread(AnswerDataBean responseBean) {

    }

    /**
     * Main-thread subscriber for String events; its body is empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {

    }


    @Override
    public void onDestroy() {

        // Cancels all timers before the base class's teardown runs.
        cancelCountDownTimers();
        super.onDestroy();
    }
}
