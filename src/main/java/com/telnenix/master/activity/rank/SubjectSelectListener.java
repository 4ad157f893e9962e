package com.telnenix.master.activity.rank;

import com.telnenix.master.activity.rank.bean.EntransImatBean;
import com.telnenix.master.activity.rank.pop.SelectPopWindow;

/**
 * Applies a pick from the subject picker. It shows the name and marks only that entry with type 1,
 * the mark that submitScores and ScoreTextWatcher look for.
 */
class SubjectSelectListener implements SelectPopWindow.ItemClickListener {
    final SubjectClickListener clickListener;

    SubjectSelectListener(SubjectClickListener subjectClickListener) {
        this.clickListener = subjectClickListener;
    }

    @Override
    public void onItemClick(int i) {
        this.clickListener.textView.setText(((EntransImatBean.DataBean) this.clickListener.list.get(i)).getName());
        // Clearing all marks first keeps one selection per group. A score typed earlier stays on
        // the previously marked entry.
        for (int i2 = 0; i2 < this.clickListener.list.size(); i2++) {
            ((EntransImatBean.DataBean) this.clickListener.list.get(i2)).setType(0);
        }
        ((EntransImatBean.DataBean) this.clickListener.list.get(i)).setType(1);
    }
}
