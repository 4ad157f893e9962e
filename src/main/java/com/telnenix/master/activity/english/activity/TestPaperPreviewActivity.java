/*
 * Shows a preview of one English test paper before it is answered. initData puts the done/total
 * extras in the header, clears the static sheets, then asks QuestionPresenter for the full
 * question list of the paper named by the "year" and "sid" extras. showAnalysis parses the reply
 * three ways: into the list adapter with a title-and-score header, into per-section answer-sheet
 * groups kept in sheets, and into App.questionList. Tapping the counter opens the answer-sheet
 * popup with whatever sheets holds at that moment; the enter button starts the answering screen.
 */
package com.telnenix.master.activity.english.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telnenix.master.App;
import com.telnenix.master.R;
import com.telnenix.master.activity.english.adapter.TestPaperPreviewAdapter;
import com.telnenix.master.activity.english.pop.PopAnswerSheet;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.base.CompositePresenter;
import com.telnenix.master.bean.EnglishQuestionInfoBean;
import com.telnenix.master.bean.EnglishQuestionSheetBean;
import com.telnenix.master.bean.QuestionNewListBean;
import com.telnenix.master.contract.DataContract;
import com.telnenix.master.presenter.QuestionPresenter;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TestPaperPreviewActivity extends BaseMvpActivity<CompositePresenter> implements View.OnClickListener, DataContract.AnalysisListener<String> {

    private QuestionPresenter presenter;
    private ImageView ivBack;
    private AppCompatButton btnEnter;
    private RecyclerView recyclerView;
    private TextView tvSheetTitle;
    private TextView tvSheetScore;
    private TextView tvQuestionSheet;
    /**
     * Static, so it is shared by every instance of this screen: nulled in initData and on parse
     * failure, filled by showAnalysis, and handed to the popup on each tap.
     */
    static List<EnglishQuestionSheetBean> sheets;

    @Override
    public int getLayoutId() {
        return R.layout.activity_test_paper_preview;
    }

    @Override
    public void initData() {
        // Shows progress such as "3/20"; a missing "done" or "total" extra becomes an empty
        // string, so both missing gives "/".
        tvQuestionSheet.setText(getIntent().getExtras().getString("done", "") + "/" + getIntent().getExtras().getString("total", ""));
        // Cleared before the request so a popup opened before the reply arrives cannot show an
        // earlier paper's sections.
        sheets = null;
        loadQuestions();
    }

    @Override
    protected CompositePresenter createPresenter() {
        CompositePresenter compositePresenter = new CompositePresenter(this);
        // Keeps the question presenter in a field as well as in the composite, because
        // loadQuestions calls it directly.
        compositePresenter.addPresenters(presenter = new QuestionPresenter());
        return compositePresenter;
    }

    public void loadQuestions() {
        HttpParams params = new HttpParams();
        // The empty-string prefix turns a missing year extra into the text "null" rather than a
        // null value.
        params.put("year", "" + getIntent().getExtras().getString("year"));
        params.put("type", "all");
        params.put("sid", getIntent().getExtras().getString("sid"));
        presenter.loadQuestionList(params);
    }

    /**
     * Errors are ignored; the list, sheets and App.questionList keep whatever they held.
     */
    @Override
    public void onError(String error) {

    }

    @Override
    public void showAnalysis(String data) {
        try {
            JSONObject obj = new JSONObject(data);
            // The paper sits under the reply's "value" key; optString yields its JSON text, which
            // Gson maps to the bean.
            EnglishQuestionInfoBean questionInfoBean = new Gson().fromJson(obj.optString("value"), EnglishQuestionInfoBean.class);
            TestPaperPreviewAdapter testPaperPreviewAdapter = new TestPaperPreviewAdapter(questionInfoBean.getData().getList());
            View root = LayoutInflater.from(this).inflate(R.layout.header_pop_answer_sheet, null);
            tvSheetTitle = root.findViewById(R.id.tv_answer_sheet_title);
            tvSheetScore = root.findViewById(R.id.tv_answer_sheet_score);
            tvSheetTitle.setText(questionInfoBean.getData().getBasic().getTitle());
            // For a paper with 40 questions and 100 points the header reads "总题数：40      总分：100分".
            tvSheetScore.setText("总题数：" + questionInfoBean.getData().getBasic().getQuestion_total() + "      总分：" + questionInfoBean.getData().getBasic().getGrade_total() + "分");
            testPaperPreviewAdapter.setHeaderView(root);
            recyclerView.setAdapter(testPaperPreviewAdapter);
            List<EnglishQuestionInfoBean.DataDTO.ListDTO> data1 = questionInfoBean.getData().getList();
            sheets = new ArrayList<>();
            // Builds one sheet per section, copying its title and total and flattening the inner
            // lists of all its question groups; a section whose groups hold 5 and 1 items gives a
            // sheet of 6 entries.
            for (int i = 0; i < data1.size(); i++) {
                EnglishQuestionInfoBean.DataDTO.ListDTO listDTO = data1.get(i);
                EnglishQuestionSheetBean bean = new EnglishQuestionSheetBean();
                bean.setTitle(listDTO.getTitle());
                bean.setTotal(listDTO.getTotal());
                List<EnglishQuestionInfoBean.DataDTO.ListDTO.QuestionDTO.ListInDTO> infoBeanList = new ArrayList<>();
                for (int j = 0; j < listDTO.getQuestion().size(); j++) {
                    infoBeanList.addAll(listDTO.getQuestion().get(j).getList());
                }
                bean.setList(infoBeanList);
                sheets.add(bean);
            }
            // The answering screen reads the paper's questions, passages included, from App.questionList.
            App.questionList = new ArrayList<>();
            // Re-parses the raw JSON along the same data.list[i].question[j].list[k] path so each
            // item can be mapped to QuestionNewListBean.QuestionBean instead of the preview bean.
            org.json.JSONArray sections = new JSONObject(obj.optString("value")).getJSONObject("data").getJSONArray("list");
            for (int i = 0; i < sections.length(); i++) {
                for (int j = 0; j < sections.getJSONObject(i).getJSONArray("question").length(); j++) {
                    org.json.JSONArray items = sections.getJSONObject(i).getJSONArray("question").getJSONObject(j).getJSONArray("list");
                    for (int k = 0; k < items.length(); k++) {
                        App.questionList.add(new Gson().fromJson(items.getJSONObject(k).toString(), QuestionNewListBean.QuestionBean.class));
                    }
                }
            }
        } catch (Exception e) {
            // Failures are logged, and the sheets and shared question list are cleared so no partial
            // or earlier paper data remains. The adapter may already be set.
            sheets = null;
            App.questionList = new ArrayList<>();
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        // The layout manager is set here so the adapter attached later in showAnalysis can lay out
        // its rows.
        ivBack = findViewById(R.id.iv_back);
        tvQuestionSheet = findViewById(R.id.tv_question_sheet);
        btnEnter = findViewById(R.id.btn_enter);
        ivBack.setOnClickListener(this);
        tvQuestionSheet.setOnClickListener(this);
        btnEnter.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_question_sheet:
                // isDestroyOnDismiss means a new popup is built on every tap, so it always
                // receives the current sheets reference.
                new XPopup.Builder(this).moveUpToKeyboard(false).enableDrag(true).isDestroyOnDismiss(true).asCustom(new PopAnswerSheet(this, true, sheets)).show();
                break;
            case R.id.btn_enter:
                startActivity(new Intent(this, QuestionAnswerMainActivity.class));
                break;
        }
    }
}
