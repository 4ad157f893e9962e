/*
 * Asks CirclePresenter.loadExpDetail for the post by id and theme, then fills the title, author
 * line and WebView when the reply reaches showCollectResult. The reply is a JSON envelope whose
 * name must be getExpDetailData and whose value is a second JSON string carrying code, message and
 * data. The comment bar is set up from the intent alone and opens CommentListActivity for the same
 * post id.
 */
package com.telnenix.master.activity.circle;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.telnenix.master.R;
import com.telnenix.master.activity.CommentListActivity;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.contract.CollectContract;
import com.telnenix.master.presenter.CirclePresenter;
import com.telnenix.master.utils.ToastUtils;

import org.json.JSONObject;

/**
 * An experience post ("article_id" in the theme "theme_id"): title, author, time and text. The
 * comment bar shows "comment_count" and opens the post's comments.
 */
public class ExperienceInfoActivity extends BaseMvpActivity<CirclePresenter> implements CollectContract.CollectView<String> {

    private TextView titleView;
    private TextView authorView;
    private WebView contentView;

    @Override
    protected CirclePresenter createPresenter() {
        return new CirclePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_experience_info;
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.title);
        authorView = findViewById(R.id.author);
        contentView = findViewById(R.id.webview);
        TextView commentView = findViewById(R.id.comment);
        commentView.setText("评论(" + getIntent().getStringExtra("comment_count") + ")");
        commentView.setOnClickListener(v -> {
            Intent intent = new Intent(this, CommentListActivity.class);
            intent.putExtra("obj_id", getIntent().getStringExtra("article_id"));
            // CommentListActivity receives the post id as obj_id, together with a fixed
            // module_type and flag.
            intent.putExtra("module_type", "12");
            intent.putExtra("flag", 2);
            startActivity(intent);
        });
        findViewById(R.id.back).setOnClickListener(v -> finish());
    }

    @Override
    public void initData() {
        HttpParams params = new HttpParams();
        params.put("id", getIntent().getStringExtra("article_id"));
        params.put("theme_id", "" + getIntent().getStringExtra("theme_id"));
        // The reply comes back asynchronously through showCollectResult, not as a return value.
        presenter.loadExpDetail(params);
    }

    @Override
    public void showCollectResult(String result) {
        try {
            JSONObject message = new JSONObject(result);
            // Replies with any other name are ignored here.
            if (!"getExpDetailData".equals(message.optString("name"))) {
                return;
            }
            // The value field is itself JSON text, so it is parsed a second time.
            JSONObject response = new JSONObject(message.optString("value"));
            JSONObject data = response.optJSONObject("data");
            // Any code other than 200, or a missing data object, shows the server's message
            // instead of the post.
            if (response.optInt("code") != 200 || data == null) {
                ToastUtils.showToast(response.optString("message"));
                return;
            }
            titleView.setText(data.optString("title"));
            // Two spaces separate the nickname from ctime on the author line.
            authorView.setText(data.optString("nickname") + "  " + data.optString("ctime"));
            // With a null base URL the HTML is loaded as given, so relative links inside it have
            // no page address to resolve against.
            contentView.loadDataWithBaseURL(null, data.optString("content"), "text/html", "utf-8", null);
        } catch (Exception e) {
            // Invalid JSON in either layer lands here and shows a parse-failure toast.
            ToastUtils.showToast("数据解析失败！");
        }
    }
}
