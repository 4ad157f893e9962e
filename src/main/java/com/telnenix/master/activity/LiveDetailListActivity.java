/*
 * Shows a live course's detail page as tabs. It requests the course by the "id" extra, then builds
 * a chapter tab, optional introduction and teacher tabs, and a comment tab, and refreshes the
 * indicator titles and the pager. A comment button opens an input popup whose text is sent through
 * ShopPresenter. When a reply named "playcomment" arrives, the popup is dismissed and an empty
 * string is posted on LiveEventBus under courseCommentListKey. Both presenters are grouped into
 * one CompositePresenter in createPresenter.
 */
package com.telnenix.master.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.master.activity.purchase.fragment.CommentPulibFragment;
import com.telnenix.master.base.BaseViewPagerAdapter;
import com.telnenix.master.base.CompositePresenter;
import com.telnenix.master.bean.LiveBean;
import com.telnenix.master.bean.QuestionBean;
import com.telnenix.master.contract.CourseDetailCallbacks;
import com.telnenix.master.contract.CourseListContract;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.fragment.CourseIntroductionFragment;
import com.telnenix.master.fragment.LiveDetailListFragment;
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

public class LiveDetailListActivity extends BaseComActivity<CompositePresenter> implements CourseDetailCallbacks.Callback<String>, CourseListContract.CourseListCallback<String> {
    /**
     * Both presenter fields are assigned in createPresenter and used later by loadData, its click
     * handler and requestCourseDetail.
     */
    private ShopPresenter commentPresenter;
    private CoursePresenter coursePresenter;
    /**
     * Kept so showCourseDetail can dismiss the popup once the comment reply arrives.
     */
    private DialogInputPopWindow inputPopup;

    @Override
    public void loadData() {
        // The indicator is shown before the request; its tabs are filled in only when
        // showCourseList runs.
        magicIndicator.setVisibility(View.VISIBLE);
        requestCourseDetail();
        addCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //输入新评论
                inputPopup = (DialogInputPopWindow) new XPopup.Builder(LiveDetailListActivity.this)
                        .dismissOnTouchOutside(Boolean.FALSE)
                        .autoOpenSoftInput(Boolean.TRUE)
                        .asCustom(new DialogInputPopWindow(LiveDetailListActivity.this, new DialogInputPopWindow.InputConfirmListener() {

                            @Override
                            public void onInput(String comment) {
                                HttpParams params = new HttpParams();
                                // The comment's obj_id is the same course id used for the detail
                                // request.
                                params.put("obj_id", "" + getIntent().getExtras().getString("id"), new boolean[0]);
                                params.put("content", comment, new boolean[0]);
                                params.put("module_type", "7", new boolean[0]);
                                commentPresenter.submitPlayComment(params);
                            }


                        }))
                        .show();
            }
        });

    }

    /**
     * 请求直播课详情
     */
    public void requestCourseDetail() {
        HttpParams params = new HttpParams();
        // A missing "id" extra is sent as the text "null" because of the "" + concatenation.
        params.put("course_id", "" + getIntent().getExtras().getString("id"), new boolean[0]);
        coursePresenter.loadCourseDetail(params);
    }

    //课程章节条目
    @Override
    public void showCourseList(String data) {
        // Parses the whole reply; every tab below reads a part of getData().
        LiveBean chaptersResponse = new Gson().fromJson(data, LiveBean.class);
        List<BaseViewPagerAdapter.PageInfo> pageInfo = new ArrayList<>();
        //课程章节
        Bundle bundle1 = new Bundle();
        // The chapter tab is always added first, with the chapter list serialized back to JSON so
        // the fragment receives it as a string argument.
        bundle1.putString("list", "" + new Gson().toJson(chaptersResponse.getData().getChapter()));
        pageInfo.add(new BaseViewPagerAdapter.PageInfo("课表目录", LiveDetailListFragment.class, bundle1));
        //课程介绍
        if (!TextUtils.isEmpty(chaptersResponse.getData().getDescription())) {
            Bundle bundle = new Bundle();
            bundle.putString("url", "" + chaptersResponse.getData().getDescription());
            pageInfo.add(new BaseViewPagerAdapter.PageInfo("课程介绍", CourseIntroductionFragment.class, bundle));

        }
        //教师列表
        if (chaptersResponse.getData().getTeachers() != null && chaptersResponse.getData().getTeachers().size() > 0) {
            Bundle bundle2 = new Bundle();
            bundle2.putString("tlist", "" + new Gson().toJson(chaptersResponse.getData().getTeachers()).toString());
            pageInfo.add(new BaseViewPagerAdapter.PageInfo("老师介绍", TeacherIntroductionFragment.class, bundle2));

        }
        Bundle commentbundle = new Bundle();
        commentbundle.putString("type", "coursedetail");
        commentbundle.putString("obj_id", "" + getIntent().getExtras().getString("id"));
        // The comment tab is always last, and its title embeds the comment value; for example, 12
        // gives "评价(12)".
        pageInfo.add(new BaseViewPagerAdapter.PageInfo("评价(" + chaptersResponse.getData().getComment() + ")", CommentPulibFragment.class, commentbundle));


        // Titles are rebuilt from pageInfo so the labels match the pages in order and count; with
        // no description and no teachers there are two.
        titles = new String[pageInfo.size()];
        for (int i = 0; i < pageInfo.size(); i++) {
            titles[i] = pageInfo.get(i).getTitle();
        }
        // The navigator is refreshed after the titles are replaced, then the pages are handed to
        // the adapter.
        commonNavigator.notifyDataSetChanged();
        pagerAdapter.setPageInfos(pageInfo);
        pagerAdapter.notifyDataSetChanged();

    }

    @Override
    protected CoursePresenter createPresenter() {
        // The composite takes this activity, and each typed presenter is added to it and also kept
        // in a field for direct calls.
        CompositePresenter presenter = new CompositePresenter<>(this);

        //课程presenter
        coursePresenter = new CoursePresenter();
        presenter.addPresenters(coursePresenter);
        //课程评论
        commentPresenter = new ShopPresenter();
        presenter.addPresenters(commentPresenter);
        return coursePresenter;

    }


    @Override
    public void showCourseDetail(String data) {
        try {
            JSONObject object = new JSONObject(data);
            // Only replies named "playcomment" trigger anything; other names are ignored, and
            // unparsable text has its stack trace printed.
            if ("playcomment".equals(object.optString("name"))) {
                if (inputPopup != null && inputPopup.isShow()) {
                    inputPopup.dismiss();
                }
                // Posts an empty string, and any observer of courseCommentListKey reacts to the
                // post itself.
                LiveEventBus.get(EventKeys.courseCommentListKey).post("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //接收到分发到事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(List<QuestionBean.DataBean> list) {
    }

}
