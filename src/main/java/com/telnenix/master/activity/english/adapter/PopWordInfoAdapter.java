/*
 * Lists a word's meanings, splitting each entry at its dot into a short label and the meaning
 * text, with colours chosen by a flag fixed at construction.
 */
package com.telnenix.master.activity.english.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.master.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PopWordInfoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Picks the colour set used in convert; the one-argument constructor leaves it false.
     */
    boolean darkMode =false;
    public PopWordInfoAdapter(@Nullable List<String> data) {
        super(R.layout.item_pop_word_info, data);
    }
    public PopWordInfoAdapter(@Nullable List<String> data,boolean darkMode) {
        super(R.layout.item_pop_word_info, data);
        this.darkMode = darkMode;
    }
    @Override
    protected void convert(@NotNull BaseViewHolder holder, String s) {
        if(darkMode){
            holder.setTextColor(R.id.tv_word_attribute, Color.parseColor("#898989"));
            holder.setTextColorRes(R.id.tv_word_attribute_content, R.color.black);
        }else{
            holder.setTextColor(R.id.tv_word_attribute, Color.parseColor("#99ffffff"));
            holder.setTextColorRes(R.id.tv_word_attribute_content, R.color.white);
        }

        // split drops trailing empty strings, so "n.apple" gives two parts (label "n.", text
        // "apple"), "v.t.go" gives three and "adj." gives one; only exactly two parts show the
        // label, and any other count shows the whole string with the label hidden.
        String splits[] = s.split("\\.");
        if (splits.length == 2) {
            holder.setText(R.id.tv_word_attribute_content, splits[1]);
            holder.setGone(R.id.tv_word_attribute, false);
            holder.setText(R.id.tv_word_attribute, splits[0] + ".");
        } else {
            holder.setText(R.id.tv_word_attribute_content, s);
            holder.setGone(R.id.tv_word_attribute, true);
        }
    }
}
