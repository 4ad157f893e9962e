/*
 * Binds each String item as the text of the score view in the layout_evaluate_child_provider row;
 * item clicks do nothing.
 */
package com.telnenix.master.activity.Subjective.provider;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.master.R;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.ItemViewBinder;

public class EvaluateChildProvider extends ItemViewBinder<String> {

    public EvaluateChildProvider(@NonNull Context context) {
        super(context, R.layout.layout_evaluate_child_provider);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, String item, int position) {
        TextView score = (TextView) holder.findView(R.id.score);
        score.setText(item);
    }

    @Override
    public void onItemClick(RecyclerViewHolder holder, String item, int position) {

    }
}
