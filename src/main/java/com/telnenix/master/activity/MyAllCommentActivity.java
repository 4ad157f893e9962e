/*
 * Shows how many comments a given user has made and links to that user's comment lists. initView
 * reads the target user id from the launching intent and wires the buttons; initData asks the
 * presenter for comment counts with that id. The presenter returns a JSON string through
 * showComments, which fills two count labels, or a message through onError, which is shown as a
 * toast. Two of the three list buttons open CommentListActivity for the same user with different
 * module types.
 */
package com.telnenix.master.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnenix.master.R;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.presenter.UserPresenter;
import com.telnenix.master.contract.CommentContract;
import com.telnenix.master.utils.StatusBarUtil;
import com.telnenix.master.utils.ToastUtils;
import com.lzy.okgo.model.HttpParams;


import org.json.JSONObject;

public class MyAllCommentActivity extends BaseMvpActivity<UserPresenter> implements CommentContract.CommentView<String> {


    public TextView circlenum;
    public TextView questionnum;
    public TextView title;
    public TextView tikupinglun;
    public TextView jingyanpinglun;
    public TextView tiezipinglun;
    public UserPresenter userPresenter;


    /**
     * Taken from the intent extras in initView and reused by the stats request and both list
     * buttons.
     */
    public String target_user_id;

    @Override
    protected UserPresenter createPresenter() {
        userPresenter = new UserPresenter();
        return userPresenter;
    }

    @Override
    public void initData() {
        // Relies on target_user_id already being read in initView; if it is still null, the
        // request sends the text "null".
        loadCommentStat();
    }

    /**
     * 获取参与话题和提问数量
     */
    public void loadCommentStat() {
        HttpParams httpParams = new HttpParams();
        // The id is the only request parameter.
        httpParams.put("target_user_id", target_user_id + "");
        userPresenter.getCommentStat(httpParams);
    }
    @Override
    public void showComments(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String name = jsonObject.optString("name");
            // Only a reply named userCommentStat updates the screen; any other name is ignored.
            if ("userCommentStat".equals(name)) {
                // The value field holds JSON encoded as a string, so it is parsed a second time.
                JSONObject stat = new JSONObject(jsonObject.optString("value"));
                // optString yields an empty string for a missing key, which blanks that label.
                questionnum.setText(stat.optString("question_comment"));
                circlenum.setText(stat.optString("bbs_comment"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String msg) {
        ToastUtils.showToast(msg);
    }

    public ImageView backview;

    @Override
    public void initView() {
        backview = (ImageView) findViewById(R.id.backview);
        circlenum = (TextView) findViewById(R.id.circlenum);
        questionnum = (TextView) findViewById(R.id.questionnum);
        title = (TextView) findViewById(R.id.title);
        tikupinglun = (TextView) findViewById(R.id.tikupinglun);
        jingyanpinglun = (TextView) findViewById(R.id.jingyanpinglun);
        tiezipinglun = (TextView) findViewById(R.id.tiezipinglun);

        // The launching intent must carry extras; with none, getExtras returns null and reading
        // the id throws.
        Bundle getIntent = getIntent().getExtras();
        target_user_id = getIntent.getString("target_user_id");

        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tikupinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyAllCommentActivity.this, CommentListActivity.class);
                intent.putExtra("target_user_id", target_user_id + "");
                // The two list buttons differ only in module_type, "1" here and "12" below; both
                // pass the same flag of 5.
                intent.putExtra("module_type", "1");
                intent.putExtra("flag", 5);
                startActivity(intent);
            }
        });
        jingyanpinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tiezipinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MyAllCommentActivity.this, CommentListActivity.class);
                intent.putExtra("target_user_id", target_user_id + "");
                intent.putExtra("module_type", "12");
                intent.putExtra("flag", 5);
                startActivity(intent);
            }
        });


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_all_comment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the status bar to the white color resource only on KitKat and later; earlier
        // versions keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setColor(this, appContext.getResources().getColor(R.color.white), 0);
        }

    }

}
