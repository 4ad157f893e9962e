/*
 * Shows a live course's chapters, parsed from the "list" argument, inside a rounded white card
 * with margins. Each row is drawn by LiveChapterBinder, which calls onEnterLiveRoom. Entering a
 * room decrypts the chapter's user id, app id and app secret and builds a new LiveRoomManager for
 * the chapter's room id, releasing any earlier manager first. onDestroy releases the last one.
 * countDownTimers is a public map from int keys to timers, and cancelAllTimers stops and removes
 * them.
 */
package com.telnenix.master.activity.course.fragment;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.easefun.polyv.livecommon.ui.widget.DensityUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnenix.master.R;
import com.telnenix.master.activity.course.adapter.binder.LiveChapterBinder;
import com.telnenix.master.bean.AnswerDataBean;
import com.telnenix.master.bean.CourseChapterBean;
import com.telnenix.master.fragment.BaseHeaderFragment;
import com.telnenix.master.utils.CryptoUtils;
import com.telnenix.master.utils.LiveRoomManager;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.telnenix.master.utils.recyclerview.layoutmanager.SpeedyLinearLayoutManager;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播详情
 */
public class LiveDetailListNewFragment extends BaseHeaderFragment implements LiveChapterBinder.LiveChapterListener {
    private String password;
    private String listJson;

    private List<CourseChapterBean> chapters;

    /**
     * Holds at most one room at a time: onEnterLiveRoom releases the current manager before it
     * creates the next one.
     */
    public LiveRoomManager liveRoomManager;

    /**
     * cancelAllTimers is the only method in this class that reads or removes its entries.
     */
    public SparseArray<CountDownTimer> countDownTimers = new SparseArray<>();

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new SpeedyLinearLayoutManager(mContext);
    }

    @Override
    public void initAdapter(HeaderFooterAdapter adapter) {
        mainLayout.setBackgroundColor(getResources().getColor(R.color.bg_color));
        listJson = getArguments().getString("list");
        password = getArguments().getString("pass");
        recyclerView.setBackground(mContext.getDrawable(R.drawable.card_bg_white_radius8));
        // These layout params replace the list's own. They keep full width and wrapped height, and
        // give 16dp margins on all four sides so the card background stands clear of the screen
        // edges.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        // dp2px turns 16dp into pixels for the screen density; for example, at density 2 it gives
        // 32px.
        layoutParams.leftMargin = DensityUtils.dp2px(getActivity(), 16.0F);
        layoutParams.rightMargin = DensityUtils.dp2px(getActivity(), 16.0F);
        layoutParams.topMargin = DensityUtils.dp2px(getActivity(), 16.0F);
        layoutParams.bottomMargin = DensityUtils.dp2px(getActivity(), 16.0F);
        recyclerView.setLayoutParams(layoutParams);
        Gson gson = new Gson();
        Type type = new TypeToken<List<CourseChapterBean>>() {
        }.getType();
        chapters = gson.fromJson(listJson, type);
        adapter.addItems(chapters);
    }

    @Override
    public void onError(String errMsg) {
        ToastUtils.show(errMsg);
    }

    @Override
    protected void registerItemTypes(Context context, RecyclerView recyclerView, HeaderFooterAdapter adapter) {
        adapter.register(CourseChapterBean.class, new LiveChapterBinder(mContext, this));
    }

    @Override
    protected void initExtra() {
        // The chapters come with the screen's arguments; no refresh reloads or finishes them.
        setEnableRefresh(false);
    }

    @Override
    protected void loadMore(int page) {

    }

    @Override
    protected void refreshData() {
    }

    /**
     * 点击进入直播间
     */
    @Override
    public void onEnterLiveRoom(CourseChapterBean chapterBean) {
        try {
            // All three credentials are decrypted before the old manager is released, so a failed
            // decryption leaves the current room untouched.
            String user_id = CryptoUtils.decrypt("YOUR_AES_KEY", chapterBean.getUser_id());
            String app_id = CryptoUtils.decrypt("YOUR_AES_KEY", chapterBean.getApp_id());
            String app_secret = CryptoUtils.decrypt("YOUR_AES_KEY", chapterBean.getApp_secret());
            String channelId = chapterBean.getRoom_id();
            if (liveRoomManager != null) {
                liveRoomManager.release();
                liveRoomManager = null;
            }
            // If the constructor throws after the release, the catch leaves liveRoomManager null.
            liveRoomManager = new LiveRoomManager(getActivity(), app_id, app_secret, user_id, channelId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        if (liveRoomManager != null) {
            liveRoomManager.release();
        }
        super.onDestroy();
    }

    public void cancelAllTimers() {
        if (countDownTimers != null) {
            int size = countDownTimers.size();
            // 倒序遍历，删除元素时不影响未遍历的下标
            for (int i = size - 1; i >= 0; i--) {
                // Entries whose value is null are neither cancelled nor removed, so they stay in
                // the map after the loop.
                CountDownTimer countDownTimer = countDownTimers.get(countDownTimers.keyAt(i));
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimers.remove(countDownTimers.keyAt(i));
                }
            }
        }
    }
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnswerDataBean dataBean) {

    }
}
