/*
 * Shows a list of strings, one row per entry, rendering each entry as HTML into a single text
 * view.
 */
package com.telnenix.master.activity.english.adapter;

import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.master.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OriginalWordAttributeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public OriginalWordAttributeAdapter(@Nullable List<String> data) {
        super(R.layout.item_original_word_attribute, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, String s) {
        // Tags in the string are rendered as styling rather than shown as literal text.
        baseViewHolder.setText(R.id.tv_word_attribute_content, Html.fromHtml(s));
    }
}
