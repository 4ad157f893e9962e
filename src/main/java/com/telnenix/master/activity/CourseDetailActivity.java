/*
 * Shows a course's details as tabs built from one server response, and lets the user post a
 * comment on the course. Two presenters share one CompositePresenter. loadData asks the course
 * presenter for the detail, and the JSON reply reaches showCourseList, which decides which tabs
 * exist. A comment typed into a popup goes through the shop presenter. Its result comes back in
 * showCourseDetail, which closes the popup and tells the comment tab to reload. The course id is
 * always read from the launching intent's "id" extra, so that extra must be present.
 */
package com.telnenix.master.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.telnenix.master.activity.purchase.fragment.CommentPulibFragment;
import com.telnenix.master.base.BaseViewPagerAdapter;
import com.telnenix.master.base.CompositePresenter;
import com.telnenix.master.bean.LiveNewBean;
import com.telnenix.master.bean.QuestionBean;
import com.telnenix.master.contract.CourseDetailCallbacks;
import com.telnenix.master.contract.CourseListContract;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.fragment.CourseDetailFragment;
import com.telnenix.master.fragment.CourseIntroductionFragment;
import com.telnenix.master.fragment.TeacherIntroductionFragment;
import com.telnenix.master.popwondow.DialogInputPopWindow;
import com.telnenix.master.presenter.CoursePresenter;
import com.telnenix.master.presenter.ShopPresenter;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class CourseDetailActivity extends BaseComActivity<CompositePresenter> implements CourseDetailCallbacks.Callback<String>, CourseListContract.CourseListCallback<String> {
    private CoursePresenter coursePresenter;
    private ShopPresenter commentPresenter;
    private DialogInputPopWindow commentPopWindow;

    @Override
    protected CoursePresenter createPresenter() {
        // Both presenters join the composite so both can report to this activity. Only
        // coursePresenter is returned to the base class, while commentPresenter is reached through
        // its own field.
        CompositePresenter compositePresenter = new CompositePresenter(this);
        compositePresenter.addPresenters(coursePresenter = new CoursePresenter());
        compositePresenter.addPresenters(commentPresenter=new ShopPresenter());
        return coursePresenter;
    }

    @Override
    public void showCourseList(String data) {
        // The JSON is parsed again here, so a reply whose data is missing throws before any tab is
        // built.
        LiveNewBean answerBean = new Gson().fromJson(data, LiveNewBean.class);
        List<BaseViewPagerAdapter.PageInfo> viewPageInfos = new ArrayList<>();
        Bundle bundle = new Bundle();
        // The chapter tab is always the first tab and receives the chapters as a JSON string under
        // "list".
        bundle.putString("list", "" + new Gson().toJson(answerBean.getData().getChapter()));
        viewPageInfos.add(new BaseViewPagerAdapter.PageInfo("课表目录", CourseDetailFragment.class, bundle));

        // The introduction tab appears only when the description is non-empty.
        if (!TextUtils.isEmpty(answerBean.getData().getDescription())) {
            Bundle bundle1 = new Bundle();
            bundle1.putString("url", "" + answerBean.getData().getDescription());
            viewPageInfos.add(new BaseViewPagerAdapter.PageInfo("课程介绍", CourseIntroductionFragment.class, bundle1));
        }
        // The teacher tab appears only when at least one teacher is present. With no description
        // and no teachers, only two tabs remain: chapters and comments.
        if (answerBean.getData().getTeachers() != null && answerBean.getData().getTeachers().size() > 0) {
            Bundle bundle2 = new Bundle();
            bundle2.putString("tlist", "" + new Gson().toJson(answerBean.getData().getTeachers()).toString());
            viewPageInfos.add(new BaseViewPagerAdapter.PageInfo("老师介绍", TeacherIntroductionFragment.class, bundle2));
        }
        Bundle bundle3 = new Bundle();
        bundle3.putString("type", "coursedetail");
        bundle3.putString("obj_id", "" + getIntent().getExtras().getString("id"));
        // The comment tab is always last, and its title carries the count, for example "评价(12)".
        // Its fragment gets the type "coursedetail" and the course id as obj_id.
        viewPageInfos.add(new BaseViewPagerAdapter.PageInfo("评价(" + answerBean.getData().getComment() + ")", CommentPulibFragment.class, bundle3));
        // The titles array is rebuilt to match the page list exactly, because the inherited
        // navigator reads its tab labels from it.
        titles = new String[viewPageInfos.size()];
        for (int i = 0; i < viewPageInfos.size(); i++) {
            titles[i] = viewPageInfos.get(i).getTitle();
        }
        // The navigator and the adapter are both refreshed, so the tab strip and the pages show
        // the same count.
        commonNavigator.notifyDataSetChanged();
        pagerAdapter.setPageInfos(viewPageInfos);
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadData() {
        // The indicator is shown before the request is sent; its tabs stay empty until
        // showCourseList fills them.
        magicIndicator.setVisibility(View.VISIBLE);
        HttpParams httpParams = new HttpParams();
        httpParams.put("course_id", "" + getIntent().getExtras().getString("id"));
        coursePresenter.loadCourseDetail(httpParams);

        addCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new popup and stores it, so showCourseDetail closes only the
                // most recent one. Touching outside does not dismiss it, so a draft is not lost by
                // accident.
                commentPopWindow=(DialogInputPopWindow) new XPopup.Builder(CourseDetailActivity.this)
                        .dismissOnTouchOutside(false)
                        .autoOpenSoftInput(true)
                        .asCustom(new DialogInputPopWindow(CourseDetailActivity.this, new DialogInputPopWindow.InputConfirmListener() {
                            @Override
                            public void onInput(String input) {
                                // The comment is tied to this course through obj_id, and
                                // module_type "7" is sent as a fixed value alongside it.
                                HttpParams httpParams=new HttpParams();
                                httpParams.put("obj_id", "" + getIntent().getExtras().getString("id"));
                                httpParams.put("content",input);
                                httpParams.put("module_type","7");
                                commentPresenter.submitPlayComment(httpParams);
                            }
                        }))
                        .show();
            }
        });
    }

    /**
     * This acts only on a result named "playcomment". It calls dismiss() on the popup when isShow() returns
     * true, then posts to courseCommentListKey so the comment list reloads. Bad JSON is caught and
     * only printed.
     */
    @Override
    public void showCourseDetail(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if ("playcomment".equals(jsonObject.optString("name"))) {
                if(commentPopWindow!=null&&commentPopWindow.isShow()){
                    commentPopWindow.dismiss();
                }
                //实现发送评论成功后 刷新评论列表
                com.jeremyliao.liveeventbus.LiveEventBus.get(EventKeys.courseCommentListKey).post("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(List<QuestionBean.DataBean> courseChatList) {
    }
}
