/*
 * Shows a server-loaded list of exams, lets the user pick one, saves the choice in preferences and
 * restarts the main screen. onCreate requests the list through the presenter, and onSuccess fills
 * the adapter and marks the stored exam as selected, or selects and saves the first entry when
 * none is stored. A failed or empty load shows a tappable view that requests the list again. A tap
 * in onItemClick moves the selection, saves menu flags and the exam fields through
 * saveSelectedExam, and opens MainActivity in a new task.
 */
package com.telnenix.master.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.svideo.common.baseAdapter.BaseQuickAdapter;
import com.aliyun.svideo.common.baseAdapter.BaseViewHolder;
import com.telnenix.master.R;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.bean.SwitchExamBean;
import com.telnenix.master.contract.ApiCallbacks;
import com.telnenix.master.presenter.AccountPresenter;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class SwitchingExaminationActivity extends BaseMvpActivity<AccountPresenter> implements ApiCallbacks.ResultListener<SwitchExamBean> {
    public ImageView backView;
    public RecyclerView recyclerView;
    public AccountPresenter presenter;
    public BaseQuickAdapter<SwitchExamBean.DataBean, BaseViewHolder> adapter;
    /**
     * Starts empty and is handed to the adapter in initView; onSuccess replaces it with the server
     * data, which may be null.
     */
    private List<SwitchExamBean.DataBean> examList = new ArrayList<>();

    @Override
    protected AccountPresenter createPresenter() {
        presenter = new AccountPresenter();
        return presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_switch_exam;
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recycle);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        backView = findViewById(R.id.backview);
        backView.setOnClickListener(this::onBackClick);
        adapter = new BaseQuickAdapter<SwitchExamBean.DataBean, BaseViewHolder>(R.layout.item_select_switch, examList) {
            @Override
            protected void convert(BaseViewHolder helper, SwitchExamBean.DataBean item) {
                TextView tv_content = helper.getView(R.id.tv_content);
                tv_content.setText(item.getTitle());
                // Each row's selected state comes from the item's select flag, so rows repaint
                // only after notifyDataSetChanged or setNewData.
                tv_content.setSelected(item.isSelect());
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);

    }

    @Override
    public void initData() {

    }

    private View createEmptyView() {
        View emptyView = getLayoutInflater().inflate(R.layout.error_view, recyclerView, false);
        // Tapping the empty or error view runs the same load request again.
        emptyView.setOnClickListener(this::onEmptyViewClick);
        return emptyView;
    }

    private void onEmptyViewClick(View view) {
        presenter.loadExamList();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Clearing every flag first leaves exactly one highlighted row, the tapped one.
        if (examList != null && examList.size() > 0) {
            for (int i = 0; i < examList.size(); i++) {
                examList.get(i).setSelect(false);
            }
            examList.get(position).setSelect(true);
            adapter.notifyDataSetChanged();
            // The three menu visibility flags of the chosen exam go under plain keys before its
            // other fields are saved.
            SpUtils.put(this, "showCourse", examList.get(position).getIs_show_menu_course());
            SpUtils.put(this, "showCircle", examList.get(position).getIs_show_menu_bbs());
            SpUtils.put(this, "showShop", examList.get(position).getIs_show_menu_shop());
            saveSelectedExam(position);
            navigateToMain();
        }
    }

    public void navigateToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("onClick", false);
        // CLEAR_TASK with NEW_TASK leaves MainActivity alone in a fresh task, so Back cannot
        // return to this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }


    @Override
    public void onSuccess(SwitchExamBean result) {
        examList = result.getData();
        int position = 0;
        if (examList != null && examList.size() > 0) {
            // Exam types are compared as strings; with stored "3" and entries of types 1, 3 and 5,
            // index 1 is selected and scrolled to, and if several match, the last one wins.
            if (!"".equals(SpUtils.get(this, AppConstants.KEY_EXAM_TYPE, "") + "")) {
                for (int i = 0; i < examList.size(); i++) {
                    if (examList.get(i).getExam_type().equals(SpUtils.get(this, AppConstants.KEY_EXAM_TYPE, "") + "")) {
                        examList.get(i).setSelect(true);
                        position = i;
                    }
                }
            } else {
                // With nothing stored, the first entry is selected and saved, which may also sync
                // it to the server.
                examList.get(0).setSelect(true);
                saveSelectedExam(0);
            }
            adapter.setNewData(examList);
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            adapter.setEmptyView(createEmptyView());
        }
    }

    public void saveSelectedExam(int position) {
        // Every value is concatenated with "" so it is stored as a string, and a null field
        // becomes "null"; exam type is also saved as theme and course id, title as both theme
        // names.
        SpUtils.put(this, AppConstants.KEY_EXAM_TYPE, examList.get(position).getExam_type() + "");
        SpUtils.put(this, AppConstants.KEY_EXAM_TITLE, examList.get(position).getTitle() + "");
        SpUtils.put(this, AppConstants.KEY_EXAM_CATEGORY, examList.get(position).getType() + "");
        SpUtils.put(this, "cThemeId", examList.get(position).getExam_type() + "");
        SpUtils.put(this, "cThemeName", examList.get(position).getTitle() + "");
        SpUtils.put(this, "cCourseId", examList.get(position).getExam_type() + "");
        examList.get(position).getTitle();
        SpUtils.put(this, "cCourseThemeName", examList.get(position).getTitle() + "");
        // Sync the chosen exam to the server only when a token is stored
        if (!TextUtils.isEmpty(SpUtils.get(this, AppConstants.KEY_TOKEN, "") + "")) {
            presenter.updateExamType(examList.get(position).getExam_type() + "");
        }
    }


    public void onExit() {
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter field must already be set by createPresenter here, because the callbacks
        // reach it and the adapter.
        presenter.loadExamList();
    }

    @Override
    public void onError(String msg) {
        // The error message is ignored; a failed load shows the same retry view as an empty list.
        adapter.setEmptyView(createEmptyView());
    }
}
