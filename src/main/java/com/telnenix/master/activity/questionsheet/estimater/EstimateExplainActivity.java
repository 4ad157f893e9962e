/*
 * Fetches an exam's details from ApiUrls.examInfo using the intent's exam_id and collection_id,
 * shows them, and keeps the result in exam. The start button relies on that saved exam. It checks
 * permission, downloads the question file from the exam's URL, decrypts and parses it into
 * App.questionList, then opens SubQuestionCheshiActivity with the exam's ids, type, deadline and
 * start time. Start does nothing until the first request has succeeded, because exam stays null
 * until then.
 */
package com.telnenix.master.activity.questionsheet.estimater;

import android.content.Intent;
import android.widget.TextView;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnenix.master.App;
import com.telnenix.master.R;
import com.telnenix.master.activity.questionsheet.estimater.esbean.EsexBean;
import com.telnenix.master.base.BaseActivity;
import com.telnenix.master.httpManage.ApiUrls;
import com.telnenix.master.httpManage.HttpManagerService;
import com.telnenix.master.bean.QuestionNewListBean;
import com.telnenix.master.httpManage.RxSchedulers;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.DesUtils;
import com.telnenix.master.utils.ToastUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;

import org.json.JSONObject;

/**
 * Explains an estimate exam ("exam_id" of the set "collection_id"): title, number of questions,
 * full marks, time and notes. Start opens the exam when the user has the right to take it.
 */
public class EstimateExplainActivity extends BaseActivity {

    private TextView titleView;
    private TextView infoView;
    private TextView tipsView;
    /**
     * Set only by a successful showExam; while it is null, start is ignored.
     */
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
        // The code is compared with the string "200". Any other code, or missing data, shows the
        // server message and leaves exam unset.
        if (!"200".equals(bean.getCode()) || bean.getData() == null) {
            ToastUtils.showToast(bean.getMessage());
            return;
        }
        exam = bean.getData();
        titleView.setText(exam.getTitle());
        // For example, 50 questions, 100 points and 90 minutes give 共50题，满分100分，时长90分钟.
        infoView.setText("共" + exam.getQuestion_number() + "题，满分" + exam.getTotal_points() + "分，时长" + exam.getExam_time_lenght() + "分钟");
        tipsView.setText(exam.getTips());
    }

    private void startExam() {
        if (exam == null) {
            return;
        }
        // Permission must be exactly "1". Any other value, null included, shows the no-permission
        // toast.
        if (!"1".equals(exam.getPermision())) {
            ToastUtils.showToast("暂无该试卷的作答权限");
            return;
        }
        // The exam screens read the paper from App.questionList: the question file is its DES-encrypted "data".
        HttpManagerService.request(null, HttpMethod.GET, exam.getQuestion_file(), String.class, new HttpParams())
                .compose(RxSchedulers.<String>applyObservableSchedulers())
                .as(AutoDispose.<String>autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::openExam, e -> ToastUtils.showToast("试卷下载失败，请检查网络"));
    }

    private void openExam(String file) throws Exception {
        // If the body is not JSON, the JSONObject constructor throws before App.questionList is
        // touched, because the list is cleared only after parsing.
        String json = DesUtils.decrypt("YOUR_DECRYPT_KEY", new JSONObject(file).optString("data"));
        List<QuestionNewListBean.QuestionBean> paper = new Gson().fromJson(json, new TypeToken<List<QuestionNewListBean.QuestionBean>>() {
        }.getType());
        // The list is cleared and refilled in place, not replaced, so any other holder of the same
        // list sees the new paper.
        App.questionList.clear();
        App.questionList.addAll(paper);
        // Start time in whole seconds, so 5250 ms becomes 5. It is multiplied back by 1000 for the
        // formatted date, which therefore loses the milliseconds.
        long start = System.currentTimeMillis() / 1000;
        Intent intent = new Intent(this, SubQuestionCheshiActivity.class);
        intent.putExtra("exam_id", getIntent().getStringExtra("exam_id"));
        intent.putExtra("title", exam.getTitle());
        intent.putExtra("sid", "" + exam.getSid());
        intent.putExtra("typeData", "" + exam.getType());
        intent.putExtra("startData", "" + start);
        intent.putExtra("date_start", ClickUtils.formatDate(start * 1000, "yyyy-MM-dd HH:mm:ss"));
        // Like the other extras, the deadline is sent as text through "" + value.
        intent.putExtra("date_end_timestamp", "" + exam.getDate_end_timestamp());
        startActivity(intent);
    }
}
