/*
 * Shows one message in full: its title and body come from the starting intent's extras "title" and
 * "content". A back icon finishes the activity, and the status bar is tinted white.
 */
package com.telnenix.master.activity.mymessage;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnenix.master.R;
import com.telnenix.master.base.BaseActivity;
import com.telnenix.master.utils.StatusBarUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessDetailActivity extends BaseActivity {

    TextView  titleView , contentView ;
    ImageView backView;
    @Override
    public void initView() {
        titleView = findViewById(R.id.title);
        contentView = findViewById(R.id.content);
        backView = findViewById(R.id.backview);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // getExtras() is null when the intent carries no extras, so this activity must be started
        // with them or these lines throw.
        titleView.setText(getIntent().getExtras().getString("title"));
        contentView.setText(getIntent().getExtras().getString("content"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tint runs after super.onCreate, which sets up the content, and only on API 19 and
        // above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setColor(this, mContext.getResources().getColor(R.color.white), 0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mess_detail;
    }

    @Override
    public void initData() {

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {

    }

}
