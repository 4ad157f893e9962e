/*
 * Binds a list of OptionClick items as rows with a check icon and a score, and passes row taps to
 * an ItemClickListener. Whether the icon shows as checked depends only on each item's onItemClick
 * value, which the adapter itself never changes. To change the selection, the owner updates those
 * values and rebinds.
 */
package com.telnenix.master.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnenix.master.R;
import com.telnenix.master.bean.EvaluateBean;
import com.telnenix.master.widget.CircleImageView;

import java.util.List;

public class EvaluateAdapter extends RecyclerView.Adapter<EvaluateAdapter.EvaluateViewHolder> {
    private Context context;
    private List<EvaluateBean.DataBean.ScorePointsBean.PointsBean.OptionClick> options;

    public EvaluateAdapter(Context context, List<EvaluateBean.DataBean.ScorePointsBean.PointsBean.OptionClick> options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return options == null ? 0 : options.size();
    }

    public ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull EvaluateViewHolder holder, int position) {
        final EvaluateBean.DataBean.ScorePointsBean.PointsBean.OptionClick item = options.get(position);
        // A value of 0 shows the unchecked drawable; any other value shows the checked one.
        if (item.getOnItemClick() == 0) {
            com.bumptech.glide.Glide.with(context).load(R.drawable.check).centerCrop().into(holder.checkIcon);
        } else {
            com.bumptech.glide.Glide.with(context).load(R.drawable.checked).centerCrop().into(holder.checkIcon);
        }
        holder.scoreView.setText(item.getScore());
        // The position is the one captured at bind time, and the listener is looked up on tap, so
        // it must be set through setItemClickListener before the first tap.
        holder.lineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(position);
            }
        });
    }

    @NonNull
    @Override
    public EvaluateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_evaluate_child_provider, parent, false);
        return new EvaluateAdapter.EvaluateViewHolder(rootView);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private ItemClickListener itemClickListener;

    public interface ItemClickListener {
        public void onItemClick(int position);
    }

    /**
     * Holds the three views found once per inflated row, so binding does not search the layout
     * again.
     */
    static class EvaluateViewHolder extends RecyclerView.ViewHolder {
        CircleImageView checkIcon;
        TextView scoreView;
        LinearLayout lineLayout;

        public EvaluateViewHolder(View itemView) {
            super(itemView);
            checkIcon = itemView.findViewById(R.id.checkid);
            scoreView = itemView.findViewById(R.id.score);
            lineLayout = itemView.findViewById(R.id.lineview);
        }
    }
}
