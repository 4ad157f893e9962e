/*
 * Hosts the course list and the learning center as two child fragments that share one frame, and
 * switches between them with two tabs. Header buttons open the exam switch screen and the search
 * screen. bindViews wires the four views, marks the course tab selected and then calls
 * setupFragments. setupFragments either creates both children and shows the first, or reuses the
 * existing pair when a course list child is already present. Tab clicks update the selected state
 * and show one child while hiding the other; the learning center tab acts only after the login
 * check passes.
 */
package com.telnenix.master.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garlania.com.supporfragment.base.SupportFragment;

import com.telnenix.master.R;
import com.telnenix.master.activity.SwitchingExaminationActivity;
import com.telnenix.master.activity.course.CourseSearchActivity;
import com.telnenix.master.base.BaseFragment;
import com.telnenix.master.base.CommonViewHolder;

/**
 * 课程模块-课程列表&学习中心
 */
public class CourseCombinationFragment extends BaseFragment implements View.OnClickListener {

    private ImageView filterButton, searchButton;//筛子，搜索
    private TextView allCourseTab, learnCenterTab;//课程和学习中心切换
    /**
     * Index 0 holds the course list and index 1 the learning center; onClick relies on this order
     * when it shows one child and hides the other.
     */
    private SupportFragment[] fragments = new SupportFragment[2];//课程列表Fragment, 学习中心Fragment

    public static CourseCombinationFragment newInstance() {
        CourseCombinationFragment fragment = new CourseCombinationFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_combination;
    }

    @Override
    protected void bindViews(CommonViewHolder finder, View view) {
        filterButton = (ImageView) finder.findView(R.id.course_line_filter);
        searchButton = (ImageView) finder.findView(R.id.course_img_search);
        allCourseTab = (TextView) finder.findView(R.id.course_tv_all_course);
        learnCenterTab = (TextView) finder.findView(R.id.course_tv_learn_center);
        filterButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        allCourseTab.setOnClickListener(this);
        learnCenterTab.setOnClickListener(this);

        // The course tab starts selected, which matches setupFragments showing index 0 when it
        // first loads the children.
        setTabSelected(true, false);
        setupFragments();
    }
    public void setupFragments() {
        // 获取Fragment
        SupportFragment fragment = findChildFragment(CourseListFragment.class);
        // A null result means no children are attached yet, so both are created and added together
        // with index 0 visible. Otherwise the existing instances are looked up so the tabs keep
        // driving the same fragments.
        if (fragment == null) {
            // 创建
            fragments[0] = CourseListFragment.newInstance();
            fragments[1] = CourseLearnCenterFragment.newInstance();
            // 初始化
            loadMultipleRootFragment(R.id.course_frame_layout, 0, fragments);
        } else {
            // 使用
            fragments[0] = fragment;
            fragments[1] = findChildFragment(CourseLearnCenterFragment.class);
        }
    }
    public void setTabSelected(boolean course, boolean learn) {
        allCourseTab.setSelected(course);
        learnCenterTab.setSelected(learn);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.course_line_filter:
                Intent intent = new Intent(getActivity(), SwitchingExaminationActivity.class);
                // Passes false here, while the learning center's own filter button passes true.
                intent.putExtra("flag", false);
                startActivity(intent);
                break;
            case R.id.course_img_search:
                startActivity(new Intent(getActivity(), CourseSearchActivity.class));
                break;
            case R.id.course_tv_all_course:
                setTabSelected(true, false);
                showHideFragment(fragments[0], fragments[1]);
                break;
            case R.id.course_tv_learn_center:
                // If checkLogin returns false, neither the tab state nor the visible fragment
                // changes.
                if (checkLogin()) {
                    setTabSelected(false, true);
                    showHideFragment(fragments[1], fragments[0]);
                }
                break;
        }
    }
}
