/*
 * Binds one subject group per row. A group with several entries shows a prompt and an arrow icon,
 * and its label opens a subject picker through SubjectClickListener. A single entry shows its own
 * name, and its icon is hidden. Each binding attaches a new ScoreTextWatcher that writes the typed
 * score into that row's group.
 */
package com.telnenix.master.activity.rank;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnenix.master.R;
import com.telnenix.master.activity.rank.bean.EntransImatBean;
import com.telnenix.master.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.master.utils.recyclerview.adapter.base.CommViewHolder;

import java.util.List;

class ScoreInputAdapter extends CommAdapter<List<EntransImatBean.DataBean>> {
    /**
     * Used by SubjectClickListener to reach the activity that hosts the picker popup.
     */
    final EntranceInputActivity entranceInputActivity;

    ScoreInputAdapter(EntranceInputActivity entranceInputActivity, List list, Context context, int layoutId) {
        super(list, context, layoutId);
        this.entranceInputActivity = entranceInputActivity;
    }

    @Override
    protected void convert(CommViewHolder commViewHolder, List<EntransImatBean.DataBean> model, int position) {
        ImageView imageView = (ImageView) commViewHolder.getView(R.id.bimg);
        TextView textView = (TextView) commViewHolder.getView(R.id.tvText);
        LinearLayout linearLayout = (LinearLayout) commViewHolder.getView(R.id.ll_tv_content);
        EditText editText = (EditText) commViewHolder.getView(R.id.editview);
        if (model.size() > 1) {
            textView.setText("请选择");
            imageView.setVisibility(View.VISIBLE);
        } else {
            textView.setText(model.get(0).getName());
            imageView.setVisibility(View.INVISIBLE);
        }
        // The listener keeps this row's group and label, so a pick updates the right group.
        linearLayout.setOnClickListener(new SubjectClickListener(this, model, textView));
        // Rows are recycled. The watcher from the previous binding is kept in the tag and is
        // removed here, or typing would also write into the group this view showed before.
        if (editText.getTag() instanceof TextWatcher)
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
        ScoreTextWatcher etTextListener = new ScoreTextWatcher(this, editText, model);
        editText.addTextChangedListener(etTextListener);
        editText.setTag(etTextListener);
    }
}
