/*
 * Hosts RankEntranceFragment under a title bar. onCreate reads the "type" and "activity" extras
 * into fields before calling super.onCreate, then passes them to the fragment. initData sends the
 * user to login and closes this screen when no user id is saved. The share icon click is forwarded
 * to whatever ShareListener was registered through setListener.
 */
package com.telnenix.master.activity.rank;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telnenix.master.R;
import com.telnenix.master.activity.LoginActivity;
import com.telnenix.master.activity.rank.fragment.RankEntranceFragment;
import com.telnenix.master.base.BaseActivity;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.PrefsUtil;
import com.telnenix.master.utils.StatusBarUtil;

public class RankEntranceActivity extends BaseActivity {
    @BindView(R.id.backview)
    ImageView backview;
    private String type;
    private String activityName;
    private ShareListener shareListener;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.fximg)
    ImageView fximg;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rank_entrance;
    }

    @Override
    public void initView() {
        String time = "" + ClickUtils.getCurrentTime();
        time.substring(time.length() - 2, time.length());
        // "stat" selects the statistics title. Any other value selects the ranking title,
        // including "" when the screen is launched without extras.
        if(type.equals("stat")){
            title.setText("考研志愿统计");
        }else{
            title.setText("考研志愿排名");
        }
    }

    @Override
    public void initData() {
        // An empty saved user id opens LoginActivity and finishes this activity.
        if (TextUtils.isEmpty(PrefsUtil.get(appContext, AppConstants.userId, "") + "")) {
            startActivity(new Intent(appContext, LoginActivity.class));
            finish();
        }
    }

    public ShareListener getListener() {
        return shareListener;
    }

    public void setListener(ShareListener listener) {
        shareListener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // started without extras from EntranceResultsActivity, so extras may be null
        Bundle extras = getIntent().getExtras();
        // Missing extras fall back to "", so type and activityName are never null after this
        // point.
        type = extras != null ? extras.getString("type", "") : "";
        activityName = extras != null ? extras.getString("activity", "") : "";
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarMode(this, false);
        // Skips adding the fragment when a RankEntranceFragment is already present, so the screen
        // never holds two copies.
        if (findFragment(RankEntranceFragment.class) == null) {
            loadRootFragment(R.id.layout_main, RankEntranceFragment.newInstance(type, activityName));
        }
    }

    /**
     * Implemented by the hosted content and registered through setListener, so the toolbar's share
     * icon can trigger sharing there.
     */
    public interface ShareListener {
        void onShareClick();
    }

    @OnClick({R.id.backview, R.id.fximg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backview:
                finish();
                break;
            case R.id.fximg:
                shareListener.onShareClick();
                break;
        }
    }
}
