/*
 * Shows a comment header built from an analysis item passed in the launching Intent and, on
 * submit, sends that item's id with a question id to CommentModel. The Intent must carry the
 * serialized item and the "keyName", "sid" and "question_id" extras. On a successful reply in
 * showAnswer, two LiveEventBus events are posted and the screen closes.
 */
package com.telnenix.master.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.master.R;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.bean.AnalySisBean;
import com.telnenix.master.contract.SubListContract;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.presenter.CommentModel;
import com.telnenix.master.widget.AnasislyCommentHeader;
import com.lzy.okgo.model.HttpParams;

public class AnalysisPrivateActivity extends BaseMvpActivity<CommentModel> implements SubListContract.StringCallback<String> {

    private ImageView backView;
    private TextView  titleView;
    private FrameLayout container;
    private TextView submitButton;

    private CommentModel presenter;

    @Override
    protected CommentModel createPresenter() {
        return presenter = new CommentModel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_analysis_private_item;
    }

    @Override
    public void showAnswer(String result) {
        // Posting on a key that ends in the question id lets only listeners for that question
        // react, while the second, fixed key reaches all listeners for a general refresh.
        LiveEventBus.get(EventKeys.ANALYSIS_CHANGED+ getIntent().getExtras().getString("question_id")).post("");
        LiveEventBus.get(EventKeys.ANALYSIS_REFRESH).post("");
        finish();
    }

    @Override
    public void initData() {
        // The header is built from the serialized item under "mAnalySisBean", so the launcher must
        // put it there.
        AnalySisBean.DataBean mAnalySisBean = (AnalySisBean.DataBean) getIntent().getSerializableExtra("mAnalySisBean");
        AnasislyCommentHeader privateHeader = new AnasislyCommentHeader(this, mAnalySisBean);
        // Clearing the container first keeps a repeated initData from stacking a second header.
        container.removeAllViews();
        container.addView(privateHeader);
    }

    @Override
    public void initView() {
        backView = findViewById(R.id.backview);
        titleView = findViewById(R.id.title);
        container = findViewById(R.id.fragid);
        submitButton = findViewById(R.id.textchilcl);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HttpParams params = new HttpParams();
                // Both the parameter name and its value come from the Intent, so the caller
                // decides which id field is sent.
                params.put(getIntent().getExtras().getString("keyName"), getIntent().getExtras().getString("sid"), new boolean[0]);
                params.put("question_id", getIntent().getExtras().getString("question_id"), new boolean[0]);
                // The visibility flag is always sent as "0" from this screen.
                params.put("is_hide", "0", new boolean[0]);
                presenter.submitComment(params);
            }
        });


    }

    @Override
    public void onError(String errMsg) {

    }
}
