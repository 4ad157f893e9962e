/*
 * Shows a course's detail page as a row of tabs built from a single course-detail response, plus a
 * comment box and an optional assistant button. loadData sends the detail request through
 * courseDetailPresenter; the reply arrives in onCourseMessage, which stores the parsed bean, sets
 * the assistant button's visibility and rebuilds the tab titles and pages. Comments go out through
 * coursePresenter, and onCommentPublished closes the input popup and broadcasts a refresh.
 * initData must run before a detail reply arrives, because it looks up assistantButton, which
 * updateAssistantVisibility uses.
 */
package com.telnenix.master.activity.course;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.master.R;
import com.telnenix.master.activity.BaseComActivity;
import com.telnenix.master.activity.course.bean.NewCourseDetailBean;
import com.telnenix.master.activity.course.fragment.CommentLearnPulibFragment;
import com.telnenix.master.activity.course.fragment.CourseLearnIntroductionFragment;
import com.telnenix.master.activity.course.fragment.CourseLearnTeacherIntroductionFragment;
import com.telnenix.master.activity.course.fragment.LiveDetailListNewFragment;
import com.telnenix.master.base.BaseViewPagerAdapter;
import com.telnenix.master.base.PresenterHolder;
import com.telnenix.master.bean.QuestionBean;
import com.telnenix.master.contract.ApiCallback;
import com.telnenix.master.contract.CommentContract;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.popwondow.DialogInputPopWindow;
import com.telnenix.master.popwondow.TeachAddPopWindow;
import com.telnenix.master.presenter.CommentPresenter;
import com.telnenix.master.presenter.CourseDetailPresenter;
import com.telnenix.master.utils.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 新课程详情目录页面
 */
public class LiveDetailListNewActivity extends BaseComActivity<PresenterHolder> implements ApiCallback.JsMessageListener<String>, CommentContract.Callback<String> {


    /**
     * Both presenters are created in createPresenter and kept here so each request goes to the
     * presenter that owns it.
     */
    private CourseDetailPresenter courseDetailPresenter;
    private CommentPresenter coursePresenter;
    private DialogInputPopWindow inputPopWindow;
    /**
     * Last parsed detail. It stays null until the first course_detail message arrives, and
     * onAssistantClick checks it for that.
     */
    private NewCourseDetailBean courseDetail;
    private ImageView assistantButton;

    /**
     * Does nothing until a detail has loaded. Otherwise it opens a popup built from the course's
     * assistant data.
     */
    private void onAssistantClick(View v) {
        if (courseDetail != null) {
            TeachAddPopWindow window = new TeachAddPopWindow(this, courseDetail.getData().getCourseInfo().getAssistant());
            new XPopup.Builder(context).asCustom(window).show();
        }
    }

    /**
     * The button shows only when is_open_assistant is exactly the string "1". A null bean, data or
     * courseInfo, or any other value such as "0", hides it.
     */
    private void updateAssistantVisibility(NewCourseDetailBean bean) {
        if (bean != null && bean.getData() != null && bean.getData().getCourseInfo() != null) {
            if ("1".equals(bean.getData().getCourseInfo().getIs_open_assistant())) {
                assistantButton.setVisibility(View.VISIBLE);
            } else {
                assistantButton.setVisibility(View.GONE);
            }
        } else {
            assistantButton.setVisibility(View.GONE);
        }
    }


    @Override
    public void loadData() {
        //设置目录标签是否可见
        magicIndicator.setVisibility(View.VISIBLE);

        // The request is asynchronous, so tabs are filled later in onCourseMessage and not here.
        requestCourseDetail();

        //添加评论
        addCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is kept in inputPopWindow so onCommentPublished can close it once the
                // server confirms the comment. Because dismissOnTouchOutside is false, a tap
                // outside does not discard the typed text.
                inputPopWindow = (DialogInputPopWindow) new XPopup.Builder(LiveDetailListNewActivity.this)
                        .dismissOnTouchOutside(false)
                        .autoOpenSoftInput(true)
                        .asCustom(new DialogInputPopWindow(LiveDetailListNewActivity.this, new DialogInputPopWindow.InputCallback() {
                            @Override
                            public void onInput(String content) {
                                HttpParams param = new HttpParams();
                                // Concatenating with "" turns a missing "id" extra into the text
                                // "null" rather than a null value.
                                param.put("obj_id", "" + getIntent().getExtras().getString("id"));
                                param.put("content", content);
                                param.put("module_type", "7");
                                coursePresenter.addComment(param);
                            }
                        }))
                        .show();
            }
        });
    }

    /**
     * Both presenters are registered on one holder so they share this view. Only the detail
     * presenter is returned as the main presenter.
     */
    @Override
    protected CourseDetailPresenter createPresenter() {
        PresenterHolder presenterHolder = new PresenterHolder(this);
        presenterHolder.addPresenter(courseDetailPresenter = new CourseDetailPresenter());
        presenterHolder.addPresenter(coursePresenter = new CommentPresenter());
        return courseDetailPresenter;
    }

    public void requestCourseDetail() {
        HttpParams param = new HttpParams();
        // The course id comes from the "id" extra. pcourse_id is added only when a non-empty
        // courseComBindId extra was passed.
        param.put("course_id", "" + getIntent().getExtras().getString("id"));
        String courseComBindId = getIntent().getExtras().getString("courseComBindId");
        if (!TextUtils.isEmpty(courseComBindId)) {
            param.put("pcourse_id", courseComBindId);
        }
        courseDetailPresenter.getCourseDetail(param);
    }

    @Override
    public void onCourseMessage(String data) {
        try {
            // Any other message name is ignored. Malformed JSON or a null field further down
            // throws into the catch below, which leaves the existing tabs unchanged.
            String type = new JSONObject(data).getString("name");
            if ("course_detail".equals(type)) {
                String value = new JSONObject(data).optString("value");
                NewCourseDetailBean bean = new Gson().fromJson(value, NewCourseDetailBean.class);

                // 更新按钮状态
                this.courseDetail = bean;
                updateAssistantVisibility(bean);

                // Tabs are added in a fixed order: catalogue, introduction, teachers, then
                // comments. Each of the first three is skipped when its data is absent, so the
                // list holds one to four pages.
                List<BaseViewPagerAdapter.PageItem> infos = new ArrayList<>();
                if (bean == null || bean.getData() == null || bean.getData().getLive_chapter() == null) {

                } else {
                    Bundle bundle1 = new Bundle();
                    // The chapter list is serialized back to JSON because a Bundle carries it only
                    // as a string. The catalogue page also gets the course's pass value as text.
                    bundle1.putString("list", bean.getData().getLive_chapter() == null ? "" : new Gson().toJson(bean.getData().getLive_chapter()));
                    bundle1.putString("pass", bean.getData().getCourseInfo().getPass() + "");

                    infos.add(new BaseViewPagerAdapter.PageItem("课表目录", LiveDetailListNewFragment.class, bundle1));
                }

                // The introduction tab appears only when the description is non-empty, and that
                // description is passed to the page under the key "url".
                if (bean.getData() == null || bean.getData().getCourseInfo() == null || TextUtils.isEmpty(bean.getData().getCourseInfo().getDescription())) {
                } else {
                    Bundle courseLearnIntroductionBundle = new Bundle();
                    courseLearnIntroductionBundle.putString("url", bean.getData().getCourseInfo().getDescription() + "");
                    infos.add(new BaseViewPagerAdapter.PageItem("课程介绍", CourseLearnIntroductionFragment.class, courseLearnIntroductionBundle));
                }


                if (bean.getData() == null || bean.getData().getTeachers() == null) {
                } else {
                    // A teacher list that is present but empty is treated like a missing one, so
                    // no teacher tab appears.
                    if (bean.getData().getTeachers() == null || bean.getData().getTeachers().size() <= 0) {

                    } else {
                        Bundle bdTeacher = new Bundle();
                        bdTeacher.putString("tlist", bean.getData().getTeachers() == null ? "" : new Gson().toJson(bean.getData().getTeachers()).toString());
                        infos.add(new BaseViewPagerAdapter.PageItem("老师介绍", CourseLearnTeacherIntroductionFragment.class, bdTeacher));
                    }

                }

                {
                    // The comment tab is always added and its title carries the comment count. For
                    // example, chapters present, no description, two teachers and a count of 5
                    // give the tabs 课表目录, 老师介绍, 评价(5).
                    Bundle courseCommentBundle = new Bundle();
                    courseCommentBundle.putString("type", "coursedetail");
                    courseCommentBundle.putString("obj_id", "" + getIntent().getExtras().getString("id"));
                    infos.add(new BaseViewPagerAdapter.PageItem("评价(" + bean.getData().getComment() + ")", CommentLearnPulibFragment.class, courseCommentBundle));
                }
                // titles is rebuilt from the same list as the pages, so each label matches the
                // page at the same index.
                titles = new String[infos.size()];
                for (int i = 0; i < infos.size(); i++) {
                    titles[i] = infos.get(i).getTitle();
                }
                // The navigator and adapter are told to refresh only after titles and items are
                // both replaced.
                commonNavigator.notifyDataSetChanged();
                commonNavigator.setAdjustMode(true);
                pagerAdapter.setItems(infos);
                pagerAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 播放器评论
    @Override
    public void onCommentPublished(String data) {
        try {
            // optString yields an empty string for a missing name, so such a message falls through
            // without effect.
            String type = new JSONObject(data).optString("name");
            if ("playcomment".equals(type)) {
                if (inputPopWindow != null && inputPopWindow.isShow()) {
                    inputPopWindow.dismiss();
                }
                // Subscribers to REFRESH_COMMENT receive an empty payload. The key itself is the
                // signal.
                LiveEventBus.get(EventKeys.REFRESH_COMMENT).post("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        // super.initData runs first so commonNavigator exists before adjust mode is set on it.
        super.initData();
        commonNavigator.setAdjustMode(true);

        // The button stays hidden until a detail reply decides its visibility.
        assistantButton = findViewById(R.id.imgRight);
        assistantButton.setVisibility(View.GONE);

        // 设置点击监听
        assistantButton.setOnClickListener(this::onAssistantClick);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(List<QuestionBean.DataBean> event) {
    }

    @Override
    public void onError(String errorMessage) {
        ToastUtils.showToast(errorMessage);
    }
}
