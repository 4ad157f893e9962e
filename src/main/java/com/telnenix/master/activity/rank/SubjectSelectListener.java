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
        // Clearing all marks first keeps one selection per group. A score typed earlier moves from
        // the previously marked entry to the new one, as the score field still shows it.
        String score = ((EntransImatBean.DataBean) this.clickListener.list.get(i)).getScore();
        for (int j = 0; j < this.clickListener.list.size(); j++) {
            if (((EntransImatBean.DataBean) this.clickListener.list.get(j)).getType() == 1) {
                score = ((EntransImatBean.DataBean) this.clickListener.list.get(j)).getScore();
            }
            ((EntransImatBean.DataBean) this.clickListener.list.get(j)).setType(0);
        }
        ((EntransImatBean.DataBean) this.clickListener.list.get(i)).setType(1);
        ((EntransImatBean.DataBean) this.clickListener.list.get(i)).setScore(score);
    }
}
