/*
 * Lists the chapters of a live course, read from a JSON array passed as the "list" argument, with
 * one LiveChapterProvider row per chapter and no refresh or paging. Tapping play on a row calls
 * back onPlayClick, which opens a LiveRoomClient for that chapter's room. Only one client is kept
 * at a time: it is released when another chapter is played and when the fragment is destroyed.
 */
package com.telnenix.master.fragment;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnenix.master.R;
import com.telnenix.master.adapter2.LiveChapterProvider;
import com.telnenix.master.bean.AnswerDataBean;
import com.telnenix.master.bean.LiveBean;
import com.telnenix.master.utils.DesUtils;
import com.telnenix.master.utils.LiveRoomClient;
import com.telnenix.master.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.telnenix.master.utils.recyclerview.layoutmanager.SpeedyLinearLayoutManager;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveDetailListFragment extends BaseHeaderFragment implements LiveChapterProvider.PlayListener {

    private List<LiveBean.DataBean.ChapterBean> chapters;

    private String listJson;

    /**
     * Client for the room of the last chapter played; it is null before any chapter is played.
     */
    public LiveRoomClient liveRoomClient;

    /**
     * Countdown timers keyed by int; cancelCountDownTimers cancels and removes them.
     */
    public SparseArray<CountDownTimer> countDownTimers = new SparseArray<>();

    @Override
    protected void initExtra() {
        // The chapters come with the screen's arguments; no refresh reloads or finishes them.
        setEnableRefresh(false);
    }

    @Override
    public void onPlayClick(LiveBean.DataBean.ChapterBean bean) {
        try {
            String userId = DesUtils.decrypt("YOUR_DES_KEY", bean.getUser_id());
            String appId = DesUtils.decrypt("YOUR_DES_KEY", bean.getApp_id());
            String appSecret = DesUtils.decrypt("YOUR_DES_KEY", bean.getApp_secret());
            String roomId = bean.getRoom_id();
            if (liveRoomClient != null) {
                liveRoomClient.release();
                liveRoomClient = null;
            }
            liveRoomClient = new LiveRoomClient(getActivity(), appId, appSecret, userId, roomId);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void loadMore(int index) {

    }

    @Override
    protected void refreshData() {

    }

    @Override
    @NonNull
    protected RecyclerView.LayoutManager createLayoutManager() {

        return new SpeedyLinearLayoutManager(context);
    }

    @Override
    protected void registerItemTypes(Context context, RecyclerView recyclerView, HeaderFooterAdapter adapter) {
        // Every ChapterBean item is drawn by LiveChapterProvider, with this fragment as its play
        // listener.
        adapter.register(LiveBean.DataBean.ChapterBean.class, new LiveChapterProvider(this.context, this));
    }

    @Override
    public void initAdapter(HeaderFooterAdapter adapter) {

        // The "list" argument must hold a JSON array of chapters; it is parsed once here, and all
        // chapters are added in their array order.
        listJson = getArguments().getString("list");
        recyclerView.setBackgroundColor(context.getResources().getColor(R.color.white));
        chapters = new Gson().fromJson(listJson, new TypeToken<List<LiveBean.DataBean.ChapterBean>>() {
        }.getType());
        adapter.addAll(chapters);

    }

    /**
     * Cancels each non-null timer and drops it from the map; null entries stay in the map.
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

    /**
     * Main-thread subscriber for AnswerDataBean events; its body is empty, so these events change
     * nothing here.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnswerDataBean responseBean) {

    }

    @Override
    public void onDestroy() {
        // Releases the room client before the base class's teardown runs.
        if (liveRoomClient != null) {
            liveRoomClient.release();
        }
        super.onDestroy();
    }
}
