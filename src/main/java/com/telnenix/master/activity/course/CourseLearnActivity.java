/*
 * Shows a single course as a set of tabs. loadData sends one detail request built from the "id"
 * extra and, if present, the "courseComBindId" extra. The "course_detail" reply in onCourseMessage
 * fills courseDetail, sets the assistant icon and builds the tab pages with their titles. Comments
 * are sent through an input popup, and a "playcomment" reply closes the popup and posts
 * COMMENT_ADDED.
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
import com.telnenix.master.activity.course.fragment.CourseLearnDetailFragment;
import com.telnenix.master.activity.course.fragment.CourseLearnIntroductionFragment;
import com.telnenix.master.activity.course.fragment.CourseLearnTeacherIntroductionFragment;
import com.telnenix.master.base.BaseViewPagerAdapter;
import com.telnenix.master.base.PresenterHolder;
import com.telnenix.master.bean.QuestionBean;
import com.telnenix.master.contract.ApiCallback;
import com.telnenix.master.contract.CommentContract;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.presenter.CommentPresenter;
import com.telnenix.master.presenter.CourseDetailPresenter;
import com.telnenix.master.popwondow.DialogInputPopWindow;
import com.telnenix.master.popwondow.TeachAddPopWindow;
import com.telnenix.master.utils.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 听课课程
 */
public class CourseLearnActivity extends BaseComActivity<PresenterHolder> implements ApiCallback.JsMessageListener<String>, CommentContract.Callback<String> {
    /**
     * Stays null until the detail reply is parsed, so the assistant popup cannot open before then.
     */
    private NewCourseDetailBean courseDetail;
    private ImageView rightImage;
    private CourseDetailPresenter coursePresenter;
    private CommentPresenter commentPresenter;
    /**
     * Kept so onCommentPublished can close the popup that sent the comment. Each tap replaces it.
     */
    private DialogInputPopWindow inputPopWindow;

    @Override
    public void initData() {
        super.initData();
        rightImage = (ImageView) findViewById(R.id.imgRight);
        // The icon starts hidden and is shown only when the detail reply's course info turns the
        // assistant flag on.
        rightImage.setVisibility(View.GONE);
        rightImage.setOnClickListener(v -> showAssistantPopup(v));

        commonNavigator.setAdjustMode(true);
    }

    @Override
    public void loadData() {
        magicIndicator.setVisibility(View.VISIBLE);
        HttpParams httpParams = new HttpParams();
        httpParams.put("course_id", "" + getIntent().getExtras().getString("id"));
        // The "courseComBindId" extra is sent as pcourse_id only when it is non-empty. Otherwise
        // the request carries just course_id.
        String clickPCourseId = getIntent().getExtras().getString("courseComBindId");
        if (!TextUtils.isEmpty(clickPCourseId)) {
            httpParams.put("pcourse_id", clickPCourseId);
        }
        // This is the only load on this screen. Tabs and the assistant icon both come from its
        // reply.
        coursePresenter.getCourseDetail(httpParams);

        addCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new popup is built on every tap. Touching outside does not close it, and the
                // keyboard opens at once.
                inputPopWindow = (DialogInputPopWindow) new XPopup.Builder(CourseLearnActivity.this)
                        .dismissOnTouchOutside(Boolean.FALSE)
                        .autoOpenSoftInput(Boolean.TRUE)
                        .asCustom(new DialogInputPopWindow(CourseLearnActivity.this, new DialogInputPopWindow.InputCallback() {
                            @Override
                            public void onInputConfirm(String content) {
                                HttpParams httpParams = new HttpParams();
                                // The comment is filed under the same id the course was loaded
                                // with.
                                httpParams.put("obj_id", "" + getIntent().getExtras().getString("id"));
                                httpParams.put("content", content);
                                httpParams.put("module_type", "7");
                                commentPresenter.addComment(httpParams);
                            }
                        })).show();

            }
        });
    }

    @Override
    protected CourseDetailPresenter createPresenter() {
        PresenterHolder presenters = new PresenterHolder<>(this);
        {
            // The presenter fields are assigned inline so that loadData and the comment callback
            // can call each presenter directly.
            presenters.addPresenter(coursePresenter = new CourseDetailPresenter());
            presenters.addPresenter(commentPresenter = new CommentPresenter());
        }
        return coursePresenter;
    }

    @Override
    public void onError(String msg) {
        ToastUtils.showToast(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(List<QuestionBean.DataBean> list) {

    }

    @Override
    public void onCourseMessage(String message) {
        try {
            // getString throws when "name" is missing, and the catch below absorbs it.
            if ("course_detail".equals(new JSONObject(message).getString("name"))) {
                // optString gives "" for a missing value. Gson then yields null, and the getData()
                // call that follows throws into the catch, leaving the tabs unchanged.
                String course = new JSONObject(message).optString("value");
                NewCourseDetailBean courseBean = new Gson().fromJson(course, NewCourseDetailBean.class);
                courseDetail = courseBean;
                // The icon is set before any tab is built, using the is_open_assistant flag in the
                // course info.
                updateAssistantVisibility(courseBean);
                List<BaseViewPagerAdapter.PageItem> pageItems = new ArrayList<>();
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("list", "" + new Gson().toJson(courseBean.getData().getRecord_chapter()));
                    // Here course_id comes from the intent extra, not from the reply.
                    bundle.putString("course_id", "" + getIntent().getExtras().getString("id"));
                    pageItems.add(new BaseViewPagerAdapter.PageItem("课表目录", CourseLearnDetailFragment.class, bundle));
                }
                // The introduction tab needs a non-empty description, which is passed under "url".
                if (!TextUtils.isEmpty(courseBean.getData().getCourseInfo().getDescription())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", "" + courseBean.getData().getCourseInfo().getDescription());
                    pageItems.add(new BaseViewPagerAdapter.PageItem("课程介绍", CourseLearnIntroductionFragment.class, bundle));
                }

                // The teacher tab needs at least one teacher. The teacher list is passed as JSON
                // under "tlist".
                if (courseBean.getData().getTeachers() != null && courseBean.getData().getTeachers().size() > 0) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("tlist", "" + new Gson().toJson(courseBean.getData().getTeachers()).toString());
                    pageItems.add(new BaseViewPagerAdapter.PageItem("老师介绍", CourseLearnTeacherIntroductionFragment.class, bundle2));
                }
                Bundle bundle3 = new Bundle();
                bundle3.putString("type", "coursedetail");
                bundle3.putString("obj_id", "" + getIntent().getExtras().getString("id"));
                // The comment tab always comes last, and its title shows the count, for example
                // "评价(3)".
                pageItems.add(new BaseViewPagerAdapter.PageItem("评价(" + courseBean.getData().getComment() + ")", CommentLearnPulibFragment.class, bundle3));
                // The titles array runs parallel to pageItems. With an empty description and no
                // teachers it holds two entries: the directory title and the comment title.
                titles = new String[pageItems.size()];
                for (int i = 0; i < pageItems.size(); i++) {
                    titles[i] = pageItems.get(i).getTitle();
                }
                commonNavigator.notifyDataSetChanged();

                pagerAdapter.setPageItems(pageItems);
                pagerAdapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 评论发表成功
     *
     * @param message
     */
    @Override
    public void onCommentPublished(String message) {
        try {
            // Only a "playcomment" reply closes the popup and posts the event. Any other name is
            // ignored.
            if ("playcomment".equals(new JSONObject(message).optString("name"))) {
                if (null != inputPopWindow && inputPopWindow.isShow()) {
                    inputPopWindow.dismiss();
                }
                // The event carries an empty string, so the event itself is the signal.
                LiveEventBus.get(EventKeys.COMMENT_ADDED).post("");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the assistant popup from the loaded course info. The anchor view is not used.
     */
    private void showAssistantPopup(View anchor) {
        if (courseDetail != null) {
            TeachAddPopWindow teachAddDialog = new TeachAddPopWindow(CourseLearnActivity.this, courseDetail.getData().getCourseInfo().getAssistant());
            new XPopup.Builder(mContext).asCustom(teachAddDialog).show();
        }
    }

    /**
     * The icon is visible only when the course info's is_open_assistant is "1". A null bean, data
     * or course info hides it.
     */
    private void updateAssistantVisibility(NewCourseDetailBean bean) {
        if (bean != null && bean.getData() != null && bean.getData().getCourseInfo() != null) {
            if ("1".equals(bean.getData().getCourseInfo().getIs_open_assistant())) {

                rightImage.setVisibility(View.VISIBLE);

            } else {
                rightImage.setVisibility(View.GONE);
            }
        } else {
            rightImage.setVisibility(View.GONE);
        }
    }
}
