/*
 * Binds one scoring point into layout_evaluate_provider: its title and a horizontal row of options
 * through EvaluateAdapter. Selection state lives on the option beans as onItemClick, with 1 for
 * chosen and 0 for not chosen. A tap makes the tapped option the only one set to 1, so each point
 * has at most one chosen option. Each tap also notifies the EvaClickListener and then redraws the
 * row.
 */
package com.telnenix.master.provider;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import com.telnenix.master.R;
import com.telnenix.master.adapter.EvaluateAdapter;
import com.telnenix.master.bean.EvaluateBean;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.BaseViewProvider;

public class EvaluateProvider extends BaseViewProvider<EvaluateBean.DataBean.ScorePointsBean.PointsBean> {
    /**
     * A public field set by the constructor. It is called with no arguments on each option tap
     * before the selection flags change.
     */
    public EvaClickListener mEvaClickListeners;

    public EvaluateProvider(@NonNull Context context, EvaClickListener mEvaClickListener) {
        super(context, R.layout.layout_evaluate_provider);
        this.mEvaClickListeners = mEvaClickListener;
    }

    @Override
    public void onBindView(RecyclerViewHolder holder, EvaluateBean.DataBean.ScorePointsBean.PointsBean bean, int position) {
        TextView title = (TextView) holder.get(R.id.title);
        RecyclerView recyleid = (RecyclerView) holder.get(R.id.recyleid);
        title.setText(bean.getTitle());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyleid.setLayoutManager(linearLayoutManager);
        // A new adapter is built on every bind, but it reads the same option beans. The stored
        // selection therefore survives rebinding.
        EvaluateAdapter evaluateAdapter = new EvaluateAdapter(mContext, bean.getOptionClicks());
        recyleid.setAdapter(evaluateAdapter);
        // 子条目的点击事件
        evaluateAdapter.setItemClickListener(new EvaluateAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // 选中点击的选项，其余取消选中
                if (bean.getOptionClicks() != null && bean.getOptionClicks().size() > 0) {
                    // Runs before the flags change and also when the already-chosen option is
                    // tapped again.
                    mEvaClickListeners.onEvaClickListener();
                    // With 4 options, tapping index 2 leaves the flags as 0, 0, 1, 0. Tapping it
                    // again keeps the same result.
                    for (int i = 0; i < bean.getOptionClicks().size(); i++) {
                        if (i == position) {
                            bean.getOptionClicks().get(i).setOnItemClick(1);
                        } else {
                            bean.getOptionClicks().get(i).setOnItemClick(0);
                        }
                    }
                    // A full refresh is used because the newly chosen option and the previously
                    // chosen one both change.
                    evaluateAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public void onBindRefreshView(RecyclerViewHolder holder, EvaluateBean.DataBean.ScorePointsBean.PointsBean pointsBean, int position) {

    }

    public interface EvaClickListener {
        public void onEvaClickListener();
    }
}
