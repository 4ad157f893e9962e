/*
 * Shows a centered popup that summarizes one set of answers from a HandinhandBean. It shows
 * subject and child titles, a rate label chosen by the bean's type, the rate value, and counts for
 * total, answered, right and wrong questions. The constructor stores the bean and onCreate() reads
 * it, so changes made to the bean after the views are filled are not shown.
 */
package com.telnenix.master.popwondow;

import android.content.Context;
import android.widget.TextView;

import com.telnenix.master.R;
import com.telnenix.master.bean.HandinhandBean;
import com.lxj.xpopup.core.CenterPopupView;

public class ScorePopWindow extends CenterPopupView {

    private HandinhandBean statBean;
    private TextView subtitleText, childTitleText, scoreLabel, scoreText, totalText, doneText, rightCountText, wrongCountText;

    public ScorePopWindow(Context context, HandinhandBean statBean) {
        super(context);
        this.statBean = statBean;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        subtitleText = (TextView) findViewById(R.id.subtitle);
        childTitleText = (TextView) findViewById(R.id.childtitle);
        scoreLabel = (TextView) findViewById(R.id.scoretxt);
        scoreText = (TextView)findViewById(R.id.score);
        totalText = (TextView)findViewById(R.id.total);
        doneText = (TextView)findViewById(R.id.done);
        rightCountText = (TextView)findViewById(R.id.rightcount);
        wrongCountText = (TextView)findViewById(R.id.wrongcount);

        subtitleText.setText(statBean.getSubName());
        childTitleText.setText(statBean.getChildName());
        // Type 0 labels the value as accuracy, and any other type labels it as error rate. Both
        // labels show the same getErroRate() value.
        if (statBean.getType() == 0) {
            scoreLabel.setText("正确率" );
        } else {
            scoreLabel.setText("错误率");
        }
        scoreText.setText(statBean.getErroRate());
        // Each count is concatenated into a fixed sentence, so a total of 12 shows as "共计 12 题".
        totalText.setText("共计 " + statBean.getTotal() + " 题");
        doneText.setText("已答 " + statBean.getDone() + " 题");
        rightCountText.setText("答对 " + statBean.getRightCount() + " 题");
        wrongCountText.setText("答错 " + statBean.getWrongCount() + " 题");

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_score_item;
    }
}
