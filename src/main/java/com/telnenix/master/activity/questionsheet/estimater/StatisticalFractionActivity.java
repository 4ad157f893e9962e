/*
 * Hosts one of three statistics fragments for an exam under a fixed "统计" title bar. The "flag"
 * extra chooses the fragment, and the exam_id, sid and title extras are copied into its arguments.
 * The share icon hands its work to a ShareAction2. Something else must register that through
 * setShareAction before the icon is tapped, because the click calls it directly.
 */
package com.telnenix.master.activity.questionsheet.estimater;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnenix.master.R;
import com.telnenix.master.activity.questionsheet.fragment.AnalysisDataFragment;
import com.telnenix.master.activity.questionsheet.fragment.AnalysisFragment;
import com.telnenix.master.activity.questionsheet.fragment.StatisticalFractionFragment;
import com.telnenix.master.base.BaseActivity;
import com.telnenix.master.fragment.WNCSubjectAssignFragment;
import com.telnenix.master.utils.StatusBarUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StatisticalFractionActivity extends BaseActivity {
    private RelativeLayout rootLayout;
    private ImageView backView;
    private ImageView shareView;

    private TextView titleView;
    /**
     * The callback run by the share icon. It stays null until setShareAction is called.
     */
    private ShareAction2 shareAction;

    public ShareAction2 getShareAction() {
        return shareAction;
    }

    public void setShareAction(ShareAction2 shareAction) {
        this.shareAction = shareAction;
    }

    /**
     * Receives String events on the main thread and ignores them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        rootLayout=(RelativeLayout) findViewById(R.id.relView);
        backView = (ImageView) findViewById(R.id.backview);
        shareView = (ImageView) findViewById(R.id.fximg);

        titleView = (TextView) findViewById(R.id.title);
        // The title is fixed, whatever the title extra holds; the extra is only passed on to the
        // fragment.
        titleView.setText("统计");

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAction.share();
            }
        });

        // 顶部留出状态栏的高度
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // 步骤1，拿到状态栏的高度
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(appContext);
            // 步骤2，按原布局参数新建RelativeLayout.LayoutParams
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rootLayout.getLayoutParams());
            // 步骤3，设置给指定的view控件即可
            params.setMargins(0, statusBarHeight, 0, 0); // left, top, right, bottom
            // As on the ranking screen, this sets only a top margin equal to the status bar height
            // and zeroes the others, and only above API 19.
            rootLayout.setLayoutParams(params);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarMode(this, false);

        // The fragment is added only on a fresh start. After a recreation, the fragment restored
        // by the system stays alone, and no second copy is stacked over it.
        if (savedInstanceState == null) {
            // A missing flag counts as 1. Flag 1 or no flag loads AnalysisFragment, 0 loads
            // StatisticalFractionFragment, and any other value, for example 2, loads
            // AnalysisDataFragment.
            if (getIntent().getExtras().getInt("flag", 1) == 1) {
                AnalysisFragment analysisFragment = AnalysisFragment.newInstance();
                Bundle mBundle = new Bundle();
                // Appending "" stores "null" for any missing extra, so the fragment always finds a
                // non-null string under each of the three keys.
                mBundle.putString("exam_id", getIntent().getExtras().getString("exam_id")+"");
                mBundle.putString("sid", getIntent().getExtras().getString("sid")+"");
                mBundle.putString("title", getIntent().getExtras().getString("title")+"");
                analysisFragment.setArguments(mBundle);
                loadRootFragment(R.id.layout_main, analysisFragment);
            } else if (getIntent().getExtras().getInt("flag", 1) == 0) {
                StatisticalFractionFragment wncSubjectAssignFragment = StatisticalFractionFragment.newInstance();
                Bundle mBundle = new Bundle();
                mBundle.putString("exam_id", getIntent().getExtras().getString("exam_id")+"");
                mBundle.putString("sid", getIntent().getExtras().getString("sid")+"");
                mBundle.putString("title", getIntent().getExtras().getString("title")+"");
                wncSubjectAssignFragment.setArguments(mBundle);
                loadRootFragment(R.id.layout_main, wncSubjectAssignFragment);
            } else {
                AnalysisDataFragment analysisDataFragment = AnalysisDataFragment.newInstance();
                Bundle mBundle = new Bundle();
                mBundle.putString("exam_id", getIntent().getExtras().getString("exam_id")+"");
                mBundle.putString("sid", getIntent().getExtras().getString("sid")+"");
                mBundle.putString("title", getIntent().getExtras().getString("title")+"");
                analysisDataFragment.setArguments(mBundle);
                loadRootFragment(R.id.layout_main, analysisDataFragment);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_statistical_fraction;
    }

    /**
     * Implemented by whatever supplies the share behaviour. The activity calls share() once for
     * each tap on the share icon.
     */
    public interface ShareAction2 {
        void share();
    }
}
