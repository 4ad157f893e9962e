/*
 * Collects a title, body and board id, checks all three, and sends them to
 * CircleBlockPresenter.pushData. The board id comes from the cid extra at start or from the board
 * picker's result, and setColumns keeps the field and its label in step. The presenter's reply
 * arrives in onCircleBlockSuccess as JSON. A reply named push shows a toast, posts a refresh on
 * the Refreshcircle channel and closes the screen with RESULT_OK.
 */
package com.telnenix.master.activity.circle;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.model.HttpParams;
import com.telnenix.master.R;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.contract.CircleBlockContract;
import com.telnenix.master.presenter.CircleBlockPresenter;
import com.telnenix.master.utils.ToastUtils;

import org.json.JSONObject;

/**
 * Writes a post: title, text and the boards ("cid", chosen on CirclePushSelectColumnActivity) it
 * goes to. "htmlTitle", "htmlContent" and "bodys" prefill the editor.
 */
public class CirclePushActivity extends BaseMvpActivity<CircleBlockPresenter> implements CircleBlockContract.CircleBlockView<String> {

    /**
     * Request code that onActivityResult matches to recognise the board picker's reply.
     */
    private static final int REQUEST_COLUMN = 1;

    private EditText titleEdit;
    private EditText contentEdit;
    private TextView columnView;
    /**
     * The selected board id; an empty or null value means no board is chosen, which blocks
     * posting.
     */
    private String cid;

    @Override
    protected CircleBlockPresenter createPresenter() {
        return new CircleBlockPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_push;
    }

    @Override
    public void initView() {
        titleEdit = findViewById(R.id.et_title);
        contentEdit = findViewById(R.id.et_content);
        columnView = findViewById(R.id.select_column);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        columnView.setOnClickListener(v -> {
            Intent intent = new Intent(this, CirclePushSelectColumnActivity.class);
            // Sends the body typed so far to the picker under the bodys key.
            intent.putExtra("bodys", contentEdit.getText().toString());
            startActivityForResult(intent, REQUEST_COLUMN);
        });
        findViewById(R.id.push).setOnClickListener(v -> push());
    }

    @Override
    public void initData() {
        titleEdit.setText(getIntent().getStringExtra("htmlTitle"));
        String body = getIntent().getStringExtra("bodys");
        // An empty or missing bodys extra falls back to htmlContent, so a draft body wins over the
        // HTML content when both are given.
        contentEdit.setText(TextUtils.isEmpty(body) ? getIntent().getStringExtra("htmlContent") : body);
        setColumns(getIntent().getStringExtra("cid"));
    }

    private void setColumns(String cid) {
        this.cid = cid;
        // The label only says whether a board is chosen, not which one.
        columnView.setText(TextUtils.isEmpty(cid) ? "选择版块" : "已选择版块");
    }

    private void push() {
        // Trimming makes a whitespace-only title or body count as empty, so the check below
        // rejects it.
        String title = titleEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            ToastUtils.showToast("请填写标题和内容");
            return;
        }
        if (TextUtils.isEmpty(cid)) {
            ToastUtils.showToast("请选择版块");
            return;
        }
        HttpParams params = new HttpParams();
        params.put("title", title);
        params.put("content", content);
        params.put("cid", cid);
        presenter.pushData(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker reply that carries data updates the board; a cancelled picker
        // keeps the previous choice.
        if (requestCode == REQUEST_COLUMN && resultCode == RESULT_OK && data != null) {
            setColumns(data.getStringExtra("cid"));
        }
    }

    @Override
    public void onCircleBlockSuccess(String data) {
        try {
            // A reply with any other name is ignored and the screen stays open; malformed JSON
            // goes to the catch block.
            if ("push".equals(new JSONObject(data).optString("name"))) {
                ToastUtils.showToast("发布成功");
                // The payload is empty, so the post itself serves as the signal.
                LiveEventBus.get("Refreshcircle").post("");
                // Tells a caller that started this screen for a result that the post went out.
                setResult(RESULT_OK);
                finish();
            }
        } catch (Exception e) {
            ToastUtils.showToast("数据解析失败！");
        }
    }
}
