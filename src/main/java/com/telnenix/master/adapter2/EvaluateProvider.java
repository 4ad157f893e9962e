/*
 * Binds one scoring point: its title plus a horizontal row of options drawn by EvaluateAdapter
 * over the point's option list. Tapping an option makes it the only selected one in that list,
 * reports the change through OptionChangeListener and redraws the row. Selection is stored on the
 * option beans themselves, so it survives rebinding.
 */
package com.telnenix.master.adapter2;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnenix.master.R;
import com.telnenix.master.adapter.EvaluateAdapter;
import com.telnenix.master.bean.EvaluateBean;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.ItemViewBinder;

public class EvaluateProvider extends ItemViewBinder<EvaluateBean.DataBean.ScorePointsBean.PointsBean> {

    /**
     * Public and set by the constructor; a tap on an option in any row with options calls it, so
     * it must be non-null before such a tap.
     */
    public OptionChangeListener listener;


    public EvaluateProvider(@NonNull Context context, OptionChangeListener listener) {
        super(context, R.layout.layout_evaluate_provider);
        this.listener = listener;
    }

    @Override
    public void bindExtra(RecyclerViewHolder viewHolder, EvaluateBean.DataBean.ScorePointsBean.PointsBean showdata, int position) {

    }

    @Override
    public void bindView(RecyclerViewHolder viewHolder, final EvaluateBean.DataBean.ScorePointsBean.PointsBean dataBean, int position) {
        TextView title = (TextView) viewHolder.findView(R.id.title);
        RecyclerView recyleid = (RecyclerView) viewHolder.findView(R.id.recyleid);
        title.setText(dataBean.getTitle());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyleid.setLayoutManager(linearLayoutManager);
        // A fresh adapter per bind over the bean's own list, so the marks written by the tap
        // handler are what it draws.
        final EvaluateAdapter evaluateAdapter = new EvaluateAdapter(context, dataBean.getOptionClicks());
        recyleid.setAdapter(evaluateAdapter);

        evaluateAdapter.setItemClickListener(new EvaluateAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int posi) {
                // Null or empty option lists ignore taps and do not notify.
                if (dataBean.getOptionClicks() != null && dataBean.getOptionClicks().size() > 0) {
                    // Called before the flags change, so code reading the beans inside the
                    // callback still sees the previous choice.
                    listener.onOptionChanged();
                    // Single-choice marking: with 4 options and posi 2, option 2 gets 1 and
                    // options 0, 1 and 3 get 0.
                    for (int i = 0; i < dataBean.getOptionClicks().size(); i++) {
                        if (i == posi) {
                            dataBean.getOptionClicks().get(i).setOnItemClick(1);
                        } else {
                            dataBean.getOptionClicks().get(i).setOnItemClick(0);
                        }

                    }

                    // Redraws the whole row, since both the new and the previous selection change
                    // at once.
                    evaluateAdapter.notifyDataSetChanged();
                }
            }
        });


    }

    /**
     * Notified with no arguments; the listener has to read the beans to learn which option is
     * chosen.
     */
    public interface OptionChangeListener {
        void onOptionChanged();
    }
}
