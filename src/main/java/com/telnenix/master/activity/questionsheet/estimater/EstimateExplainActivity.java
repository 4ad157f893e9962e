package com.telnenix.master.activity.questionsheet.estimater;

import android.content.Intent;
import android.widget.TextView;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.telnenix.master.R;
import com.telnenix.master.activity.questionsheet.estimater.esbean.EsexBean;
import com.telnenix.master.base.BaseActivity;
import com.telnenix.master.httpManage.ApiUrls;
import com.telnenix.master.httpManage.HttpManagerService;
import com.telnenix.master.httpManage.RxSchedulers;
import com.telnenix.master.utils.ToastUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

/**
 * Explains an estimate exam ("exam_id" of the set "collection_id"): title, number of questions,
 * full marks, time and notes. Start opens the exam when the user has the right to take it.
 */
public class EstimateExplainActivity extends BaseActivity {

    private TextView titleView;
    private TextView infoView;
    private TextView tipsView;
    private EsexBean.DataBean exam;

    @Override
    public int getLayoutId() {
        return R.layout.activity_estimate_explain;
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.title);
        infoView = findViewById(R.id.info);
        tipsView = findViewById(R.id.tips);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.start).setOnClickListener(v -> startExam());
    }

    @Override
    public void initData() {
        HttpParams params = new HttpParams();
        params.put("exam_id", getIntent().getStringExtra("exam_id"));
        params.put("collection_id", getIntent().getStringExtra("collection_id"));
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.examInfo, EsexBean.class, params)
                .compose(RxSchedulers.<EsexBean>applyObservableSchedulers())
                .as(AutoDispose.<EsexBean>autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::showExam, e -> ToastUtils.showToast("请求失败，请检查网络"));
    }

    private void showExam(EsexBean bean) {
        if (!"200".equals(bean.getCode()) || bean.getData() == null) {
            ToastUtils.showToast(bean.getMessage());
            return;
        }
        exam = bean.getData();
        titleView.setText(exam.getTitle());
        infoView.setText("共" + exam.getQuestion_number() + "题，满分" + exam.getTotal_points() + "分，时长" + exam.getExam_time_lenght() + "分钟");
        tipsView.setText(exam.getTips());
    }

    private void startExam() {
        if (exam == null) {
            return;
        }
        if (!"1".equals(exam.getPermision())) {
            ToastUtils.showToast("暂无该试卷的作答权限");
            return;
        }
        Intent intent = new Intent(this, SubQuestionMainActivity.class);
        intent.putExtra("exam_id", getIntent().getStringExtra("exam_id"));
        intent.putExtra("total", "" + exam.getQuestion_number());
        intent.putExtra("question_file", "" + exam.getQuestion_file());
        intent.putExtra("title", exam.getTitle());
        intent.putExtra("sid", "" + exam.getSid());
        intent.putExtra("score", "" + exam.getScore());
        startActivity(intent);
    }
}
