/*
 * Binds each intro string to one text row of the teacher message item layout; TeacherAdapter's
 * intro row shows these as a vertical list.
 */
package com.telnenix.master.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.master.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TeacherMsgInfoItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public TeacherMsgInfoItemAdapter(List<String> data) {
        super(R.layout.item_teacher_msg_layout, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, @NotNull String s) {
        // The string is set unchanged, with no formatting.
        TextView msgInfo = baseViewHolder.getView(R.id.teacher_msg_info_item);
        msgInfo.setText(s);
    }
}
