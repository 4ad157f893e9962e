/*
 * Shows one user's circle posts by embedding CircleListNewFragment in the frame, passing it the
 * "toUserId" extra from the launching Intent; the back icon closes the screen.
 */
package com.telnenix.master.activity.circle;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.telnenix.master.R;
import com.telnenix.master.base.BaseActivity;
import com.telnenix.master.fragment.CircleListNewFragment;

public class CircleOtherUserActivity extends BaseActivity {


    @BindView(R.id.fragment_circle)
    FrameLayout fragmentCircle;
    @BindView(R.id.tv_title)
    TextView tvTitle;


    private String toUserId;

    @Override
    public void initData() {
        // A missing extra leaves toUserId null, and that null is what goes into the fragment's
        // bundle.
        toUserId = getIntent().getStringExtra("toUserId");

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("toUserId", toUserId);
        CircleListNewFragment circleListFragment = CircleListNewFragment.newInstance(bundle);
        // The fragment is added once from initData; the frame has no other content.
        transaction.add(R.id.fragment_circle, circleListFragment).commit();

    }

    @Override
    public void initView() {
        
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_other_user;
    }


    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
