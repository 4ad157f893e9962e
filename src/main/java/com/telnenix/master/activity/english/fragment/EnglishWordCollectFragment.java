/*
 * Lists the user's collected words, grouped under titles, and plays a word's audio when the
 * adapter asks for it. bindViews builds the list, reads sid from the arguments and asks the
 * presenter for the word list. Every presenter reply comes back through listener, which branches
 * on the response "name". A list reply becomes group nodes for the adapter, and a collect reply
 * becomes a toast. Audio goes through a single MediaPlayer field that is replaced on each request
 * and released when playback completes or the fragment is destroyed.
 */
package com.telnenix.master.activity.english.fragment;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnenix.master.App;
import com.telnenix.master.R;
import com.telnenix.master.activity.english.adapter.CollectGroupItem;
import com.telnenix.master.activity.english.adapter.EnglishWordCollectAdapter;
import com.telnenix.master.activity.english.adapter.WordCollectItem;
import com.telnenix.master.activity.english.pop.WordPopupActions;
import com.telnenix.master.activity.english.pop.WordPopupCallback;
import com.telnenix.master.base.BaseFragment;
import com.telnenix.master.base.CommonViewHolder;
import com.telnenix.master.bean.EnglistWordListBean;
import com.telnenix.master.httpManage.ApiUrls;
import com.telnenix.master.presenter.EnglishPresenter;
import com.telnenix.master.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements WordPopupActions so the adapter, which receives this fragment in bindViews, can call
 * fetchWord and collectWord.
 */
public class EnglishWordCollectFragment extends BaseFragment implements WordPopupActions, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    //单词收藏

    private RecyclerView recyclerView;

    private EnglishPresenter presenter;
    private EnglishWordCollectAdapter adapter;

    /**
     * Taken from the "sid" argument in bindViews, with "3" used when the key is absent, and sent
     * with both the list and collect requests.
     */
    private String sid;
    /**
     * Holds at most one player at a time; it is null when nothing is loaded or after playback
     * completes.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Rebuilt on each response: buildWordGroups starts a new list, so a second list response
     * replaces the groups of the first.
     */
    private List<com.chad.library.adapter.base.entity.node.BaseNode> wordGroups = new ArrayList<>();

    /**
     * Puts sId under the "sid" key that bindViews reads back.
     */
    public static EnglishWordCollectFragment newInstance(String sId) {
        Bundle args = new Bundle();
        args.putString("sid", sId);
        EnglishWordCollectFragment fragment = new EnglishWordCollectFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Receives every presenter reply; onResponse tells reply kinds apart by comparing the "name"
     * field with ApiUrls constants.
     */
    WordPopupCallback listener = new WordPopupCallback() {

        @Override
        public void onLoadStart() {

        }

        @Override
        public void onLoadSuccess() {

        }

        @Override
        public void onResponse(JSONObject response) {

            String name = response.optString("name");

            if (ApiUrls.englishWordCollect.equals(name)) {

                JSONObject data = (JSONObject) response.opt("data");
                // For collect replies, "data" is a JSONObject whose "code" 200 means success. The
                // response's "type" then picks the toast: "cancel" means the word was
                // un-collected, and anything else means it was collected.
                if (200 == data.optInt("code")) {


                    if ("cancel".equals(response.optString("type"))) {
                        ToastUtils.showToast("取消收藏成功");
                    } else {
                        ToastUtils.showToast("收藏成功");
                    }


                } else {
                    // On any other code, the server's own message is shown.
                    ToastUtils.showToast(data.optString("message"));
                }

            } else if (ApiUrls.englishWordCollectList.equals(name)) {
                // For list replies, "data" holds an already-parsed bean. setList replaces the
                // adapter's whole content, and scheduleLayoutAnimation replays the RecyclerView's
                // layout animation for the new rows.
                EnglistWordListBean data = (EnglistWordListBean) response.opt("data");
                adapter.setList(buildWordGroups(data));
                recyclerView.scheduleLayoutAnimation();
            }
        }

        @Override
        public void onError(String error) {
            ToastUtils.showToast(error);
        }
    };

    /**
     * Turns each title group in the bean into a CollectGroupItem whose children are one
     * WordCollectItem per word. For example, two groups with 3 and 0 words give two group nodes,
     * the first with 3 children and the second with none. An empty data list yields an empty list,
     * so the adapter shows the empty view set in bindViews.
     */
    private List<com.chad.library.adapter.base.entity.node.BaseNode> buildWordGroups(EnglistWordListBean data) {
        wordGroups = new ArrayList<>();
        for (int i = 0; i < data.getData().size(); i++) {
            List<com.chad.library.adapter.base.entity.node.BaseNode> words = new ArrayList<>();
            for (int j = 0; j < data.getData().get(i).getWordList().size(); j++) {
                words.add(new WordCollectItem(data.getData().get(i).getWordList().get(j)));
            }
            CollectGroupItem chapter = new CollectGroupItem(words, data.getData().get(i).getTitle());
            wordGroups.add(chapter);
        }
        return wordGroups;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_english_collect;

    }


    /**
     * The word argument is used directly as the MediaPlayer data source. Any earlier player is
     * released first so two clips never play at once. Preparation is asynchronous, and playback
     * starts later in onPrepared. Exceptions from setup are caught and only printed.
     */
    @Override
    public void fetchWord(String word) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        try {
            mediaPlayer = new MediaPlayer();// 创建mediaPlayer对象
            mediaPlayer.setDataSource(word);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(this::onPrepared);
            mediaPlayer.setOnCompletionListener(this::onCompletion);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The presenter is created with listener before loadWordList is called, so the list reply has
     * a receiver. The empty view is inflated with the application context and no parent.
     */
    @Override
    protected void bindViews(CommonViewHolder holder, View view) {
        presenter = new EnglishPresenter(listener);
        recyclerView = view.findViewById(R.id.recyclerView);
        DividerItemDecoration itemDecorationHorizontal = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        itemDecorationHorizontal.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.alivc_common_rv_divider_gray_vertical));
        recyclerView.addItemDecoration(itemDecorationHorizontal);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter gets this fragment as its WordPopupActions, which links row actions to
        // fetchWord and collectWord.
        adapter = new EnglishWordCollectAdapter(this);
        View emptyView = LayoutInflater.from(App.instance).inflate(R.layout.layout_empty_view, null);
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);

        sid = getArguments().getString("sid", "3");
        presenter.loadWordList(sid);


    }

    @Override
    public void collectWord(String word, String processType) {
        // Passes the stored sid along with the word and processType; the presenter was built with
        // listener, where collect replies are turned into toasts.
        presenter.queryWordSplit(word, processType, sid);
    }

    /**
     * Stops and releases the finished player and clears the field. notifyDataSetChanged then
     * rebinds every row so the rows redraw after playback ends.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Releases the word player before the base class tears down the fragment.
     */
    @Override
    public void onDestroy() {

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Starts mp only while it is still the field player; a player replaced by a later fetchWord
     * call is not started.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp == mediaPlayer) {
            mp.start();
        }
    }

}
