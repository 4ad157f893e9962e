/*
 * Collects a user's correction to a question (stem, knowledge point and explanation) and submits
 * it through the question presenter. A shared TextWatcher enables the submit button once any of
 * the three fields has text. The button's click calls submitCorrection, which sends only the
 * filled fields plus ids from the launching intent. A successful reply in showAnalysis closes the
 * screen, and an error is shown as a toast.
 */
package com.telnenix.master.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.telnenix.master.R;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.contract.DataContract;
import com.telnenix.master.presenter.QuestionPresenter;
import com.telnenix.master.utils.StatusBarUtil;
import com.telnenix.master.utils.ToastUtils;
import com.lzy.okgo.model.HttpParams;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ErrorCorrectionActivity extends BaseMvpActivity<QuestionPresenter> implements DataContract.AnalysisListener<String>, View.OnClickListener {

    private EditText etTitle;
    private EditText etKnowledgePoint;
    private EditText etExplanation;
    private Button btnSubmit;
    private ImageView ivBack;
    private QuestionPresenter errorPresenter;

    @Override
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.backview);
        etTitle = (EditText) findViewById(R.id.tigan);
        etKnowledgePoint = (EditText) findViewById(R.id.kaodian);
        etExplanation = (EditText) findViewById(R.id.daanjiexi);
        btnSubmit = (Button) findViewById(R.id.commitbtn);
        // setOnClickListener makes the button clickable again, so the setClickable(false) call
        // below must come after it for the button to start disabled.
        btnSubmit.setOnClickListener(this);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnSubmit.setClickable(false);
        btnSubmit.setBackgroundResource(R.drawable.shape_round_login_hint);
        etTitle.addTextChangedListener(textWatcher);
        etKnowledgePoint.addTextChangedListener(textWatcher);
        etExplanation.addTextChangedListener(textWatcher);
    }

    /**
     * A single watcher serves all three fields. It re-checks every field on each change rather
     * than only the one that changed.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // The button stays disabled only when all three fields are empty; text in any one
            // field enables it.
            if (etTitle.getText().toString().isEmpty() && etKnowledgePoint.getText().toString().isEmpty() && etExplanation.getText().toString().isEmpty()) {
                btnSubmit.setClickable(false);
                btnSubmit.setBackgroundResource(R.drawable.shape_round_login_hint);
            } else {
                btnSubmit.setClickable(true);
                btnSubmit.setBackgroundResource(R.drawable.shape_round_login);
            }
        }
        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    public void initData() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The status bar is tinted white here, but only on API level 19 and above.
            StatusBarUtil.setColor(this, appContext.getResources().getColor(R.color.white), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showAnalysis(String error) {
        finish();
    }

    @Override
    public void onError(String error) {
        ToastUtils.show(error);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_error_correction;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commitbtn:
                submitCorrection();
                break;
        }
    }

    public void submitCorrection() {
        // The emptiness check is repeated here because the button can be clicked whenever any
        // field has text, so this rejects a submit when all fields are empty.
        if (etTitle.getText().toString().isEmpty() && etKnowledgePoint.getText().toString().isEmpty() && etExplanation.getText().toString().isEmpty()) {
            ToastUtils.show("纠错内容不能为空!");
        } else {
            HttpParams httpParams = new HttpParams();
            // Each field is added only when non-empty, so a correction with only an explanation
            // sends just "explain" and none of "title" or "restore".
            if (!etTitle.getText().toString().isEmpty()) {
                httpParams.put("title", "" + etTitle.getText().toString());
            }
            if (!etKnowledgePoint.getText().toString().isEmpty()) {
                httpParams.put("restore", "" + etKnowledgePoint.getText().toString());
            }
            if (!etExplanation.getText().toString().isEmpty()) {
                httpParams.put("explain", "" + etExplanation.getText().toString());
            }
            // The parameter name itself comes from the "keyName" extra, with "sid" as its value.
            // If that extra is absent, the name becomes the string "null".
            httpParams.put("" + getIntent().getExtras().getString("keyName"), "" + getIntent().getExtras().getString("sid"));
            httpParams.put("question_id", "" + getIntent().getExtras().getString("question_id"));
            errorPresenter.recordQuestionError(httpParams);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String message) {
    }


    @Override
    protected QuestionPresenter createPresenter() {
        errorPresenter = new QuestionPresenter();
        return errorPresenter;
    }
}
