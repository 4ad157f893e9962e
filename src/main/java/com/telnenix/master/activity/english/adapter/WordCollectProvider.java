/*
 * Draws one saved word per row: its text, its symbols between slashes, its meanings in a nested
 * list, a collect toggle and a play button with a frame animation. The toggle flips the bean's
 * collection flag and reports the change through WordPopupActions. The play button starts or stops
 * the animation, and when it starts, it asks the same object to fetch the pronunciation. A rebind
 * takes the animation state from the bean's isPlay flag, not from what the drawable was doing.
 */
package com.telnenix.master.activity.english.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.master.R;
import com.telnenix.master.activity.english.pop.WordPopupActions;
import com.telnenix.master.bean.EnglistWordListBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class WordCollectProvider extends BaseNodeProvider {
    public WordCollectProvider(WordPopupActions infoPopup) {
        this.infoPopup = infoPopup;
    }

    private WordPopupActions infoPopup;

    /**
     * Returns 2, distinct from the 1 returned by CollectGroupProvider.getItemViewType().
     */
    @Override
    public int getItemViewType() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_english_word_collect;
    }


    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, @NotNull BaseNode baseNode) {
        WordCollectItem wordCollectItem = (WordCollectItem) baseNode;
        //绑定数据
        EnglistWordListBean.DataDTO.WordListDTO wordItem = wordCollectItem.getWordItem();

        ImageView collectView = (ImageView) baseViewHolder.getView(R.id.iv_word_collect);
        ImageView playView = (ImageView) baseViewHolder.getView(R.id.iv_word_paly);
        baseViewHolder.setText(R.id.tv_word_name, wordItem.getWord());

        RecyclerView infoRecyclerView = baseViewHolder.getView(R.id.rv_word_info);
        // Each bind gives the nested list a new layout manager and a new PopWordInfoAdapter with
        // darkMode true, so the meanings get that adapter's #898989 label and black text.
        infoRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        List<String> explains = wordCollectItem.getWordItem().getExplain();


        infoRecyclerView.setAdapter(new PopWordInfoAdapter(explains,true));
        baseViewHolder.setText(R.id.tv_word_symbol, "/" + wordItem.getSymbols() + "/");

        // Only a value of exactly 1 counts as collected; any other value leaves the toggle
        // unselected.
        if(1==wordItem.getIs_collection()){
            collectView.setSelected(true);
        }else{
            collectView.setSelected(false);
        }
        AnimationDrawable animationDrawable = (AnimationDrawable) playView.getDrawable();
        if (wordCollectItem.getWordItem().isPlay()) {
            animationDrawable.start();
        } else {
            animationDrawable.stop();
            // After stop, setVisible with restart true moves the drawable back to its first frame.
            animationDrawable.setVisible(true, true);
        }


        playView.setOnClickListener(view -> playPronunciation(animationDrawable, wordCollectItem, view));
        collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's selected state decides the direction: a tap on a selected toggle
                // clears it, sets the flag to 0 and reports "cancel", and a tap on an unselected
                // toggle sets 1 and reports "collection".
                if(collectView.isSelected()){
                    collectView.setSelected(false);
                    wordItem.setIs_collection(0);
                    infoPopup.collectWord(wordCollectItem.getWordItem().getWord(),"cancel");
                }else{
                    collectView.setSelected(true);
                    wordItem.setIs_collection(1);
                    infoPopup.collectWord(wordCollectItem.getWordItem().getWord(),"collection");

                }
            }
        });
    }


    private void playPronunciation(AnimationDrawable animationDrawable, WordCollectItem wordCollectItem, View view) {
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
            animationDrawable.setVisible(true, true);
        } else {
            animationDrawable.start();
            infoPopup.fetchWord(wordCollectItem.getWordItem().getPronunciation());
        }
    }
}
