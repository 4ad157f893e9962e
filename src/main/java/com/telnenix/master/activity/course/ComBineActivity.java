/*
 * Shows a course that belongs to a combination, as a set of tabs. loadData asks for the
 * combination directory using the "id" extra. onCourseMessage handles the
 * "combine_course_directory" reply first: it stores directoryInfo, sets the assistant icon and
 * only then asks for the course detail. When the "course_detail" reply arrives, that stored
 * directory decides whether the curriculum tab appears, so the two replies must come in that
 * order. Comments are sent from an input popup, and a "playcomment" reply closes the popup and
 * posts COMMENT_ADDED.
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
import com.telnenix.master.activity.course.fragment.CombineSystemFragment;
import com.telnenix.master.activity.course.fragment.CommentLearnPulibFragment;
import com.telnenix.master.activity.course.fragment.CourseLearnIntroductionFragment;
import com.telnenix.master.activity.course.fragment.CourseLearnTeacherIntroductionFragment;
import com.telnenix.master.base.BaseViewPagerAdapter;
import com.telnenix.master.base.PresenterHolder;
import com.telnenix.master.bean.CourseCombineDirectoryInfo;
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
 * 学习（组合里面的课程）
 */
public class ComBineActivity extends BaseComActivity<PresenterHolder> implements ApiCallback.JsMessageListener<String>, CommentContract.Callback<String> {
    /**
     * Set from the directory reply and read later when the detail reply builds the tabs. It is
     * null when that reply's value is empty, and then the curriculum tab is left out.
     */
    private CourseCombineDirectoryInfo directoryInfo;
    private CourseDetailPresenter coursePresenter;
    private CommentPresenter commentPresenter;
    private ImageView rightImage;
    /**
     * Stays null until the detail reply is parsed, so tapping the assistant icon before then does
     * nothing.
     */
    private NewCourseDetailBean courseDetail;
    /**
     * Kept so onCommentPublished can close the popup that sent the comment. Each tap on the
     * add-comment view replaces it.
     */
    private DialogInputPopWindow inputPopWindow;

    @Override
    public void initData() {
        super.initData();
        commonNavigator.setAdjustMode(true);
        rightImage = (ImageView) findViewById(R.id.imgRight);
        // The icon starts hidden and is shown only once the directory reply turns the assistant
        // flag on.
        rightImage.setVisibility(View.GONE);
        rightImage.setOnClickListener(v -> showAssistantPopup(v));
    }

    @Override
    public void loadData() {
        magicIndicator.setVisibility(View.VISIBLE);
        HttpParams httpParams = new HttpParams();

        // getExtras() must not be null here. Prefixing "" turns a missing "id" extra into the text
        // "null".
        httpParams.put("course_id", "" + getIntent().getExtras().getString("id"));
        // Only the directory is requested here. The course detail request is sent from
        // onCourseMessage after the directory reply, which keeps the two loads in order.
        coursePresenter.getCombineDirectory(httpParams);

        addCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new popup is built on every tap. Touching outside does not close it, and the
                // keyboard opens at once.
                inputPopWindow = (DialogInputPopWindow) new XPopup.Builder(ComBineActivity.this)
                        .dismissOnTouchOutside(Boolean.FALSE)
                        .autoOpenSoftInput(Boolean.TRUE)
                        .asCustom(new DialogInputPopWindow(ComBineActivity.this, new DialogInputPopWindow.InputCallback() {
                            @Override
                            public void onInputConfirm(String content) {
                                HttpParams httpParams = new HttpParams();
                                // The comment targets the same id the course was loaded with.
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
    protected PresenterHolder createPresenter() {
        // The presenter fields are assigned in the same statements that register them with the
        // holder.
        PresenterHolder presenters = new PresenterHolder<>(this);
        {

            // The fields are assigned inline so that loadData and the callbacks can call each
            // presenter directly. The holder is the one returned.
            presenters.addPresenter(coursePresenter = new CourseDetailPresenter());
            presenters.addPresenter(commentPresenter = new CommentPresenter());
        }
        return presenters;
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
            // Each reply is a JSON object whose "name" picks the branch. getString throws when
            // "name" is missing, and the catch below absorbs it.
            if ("combine_course_directory".equals(new JSONObject(message).getString("name"))) {
                String value = new JSONObject(message).optString("value");
                if (!TextUtils.isEmpty(value)) {
                    // An empty value leaves directoryInfo null, which hides the assistant icon and
                    // drops the curriculum tab.
                    directoryInfo = new Gson().fromJson(value, CourseCombineDirectoryInfo.class);
                } else {
                    directoryInfo = null;
                }
                HttpParams httpParams = new HttpParams();
                httpParams.put("course_id", "" + getIntent().getExtras().getString("id"));
                // The detail request goes out only after directoryInfo is assigned, so the detail
                // branch always sees the latest directory.
                coursePresenter.getCourseDetail(httpParams);
                updateAssistantVisibility(directoryInfo);
            } else if ("course_detail".equals(new JSONObject(message).getString("name"))) {
                String course = new JSONObject(message).getString("value");
                NewCourseDetailBean courseBean = new Gson().fromJson(course, NewCourseDetailBean.class);
                courseDetail = courseBean;
                List<BaseViewPagerAdapter.PageItem> pageItems = new ArrayList<>();
                // The curriculum tab needs a non-empty chapter list. That list is passed to the
                // fragment as a JSON string under "list", together with the course id taken from
                // the detail reply.
                if (directoryInfo != null && directoryInfo.getData() != null && directoryInfo.getData().getCollection_chapter() != null && directoryInfo.getData().getCollection_chapter().size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("list", "" + new Gson().toJson(directoryInfo.getData().getCollection_chapter()));
                    bundle.putString("course_id", "" + courseBean.getData().getCourseInfo().getId());
                    pageItems.add(new BaseViewPagerAdapter.PageItem("课表体系", CombineSystemFragment.class, bundle));
                }
                // The introduction tab is added only when the description is non-empty, and the
                // description is passed under the "url" key.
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
                // The comment tab is always added last, and its title carries the count: a count
                // of 12 gives "评价(12)".
                pageItems.add(new BaseViewPagerAdapter.PageItem("评价(" + courseBean.getData().getComment() + ")", CommentLearnPulibFragment.class, bundle3));
                // The titles are rebuilt in the same order as pageItems so each indicator label
                // matches its page. For example, with no directory, no description and two
                // teachers, the titles are ["老师介绍", "评价(n)"].
                titles = new String[pageItems.size()];
                for (int i = 0; i < pageItems.size(); i++) {
                    titles[i] = pageItems.get(i).getTitle();
                }

                commonNavigator.notifyDataSetChanged();
                commonNavigator.setAdjustMode(true);
                pagerAdapter.setPageItems(pageItems);
                pagerAdapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            // A parse failure, or a null anywhere in a getData() chain, ends up here. In that case
            // the tabs and the adapter are left as they were.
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
            // Only a "playcomment" reply is handled. optString returns "" for a missing name, so
            // such a reply is ignored.
            if ("playcomment".equals(new JSONObject(message).optString("name"))) {
                if (null != inputPopWindow && inputPopWindow.isShow()) {
                    inputPopWindow.dismiss();
                }
                // The event carries an empty string, so the event itself is the signal and the
                // payload means nothing.
                LiveEventBus.get(EventKeys.COMMENT_ADDED).post("");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the assistant popup built from the loaded course info. The anchor view is not used.
     */
    private void showAssistantPopup(View anchor) {
        if (courseDetail != null) {
            TeachAddPopWindow teachAddDialog = new TeachAddPopWindow(ComBineActivity.this, courseDetail.getData().getCourseInfo().getAssistant());
            new XPopup.Builder(mContext).asCustom(teachAddDialog).show();
        }
    }

    /**
     * The icon is visible only when is_open_assistant equals "1". Any other value, a null bean or
     * null data hides it.
     */
    private void updateAssistantVisibility(CourseCombineDirectoryInfo bean) {
        if (bean != null && bean.getData() != null) {
            if ("1".equals(bean.getData().getIs_open_assistant())) {

                rightImage.setVisibility(View.VISIBLE);

            } else {
                rightImage.setVisibility(View.GONE);
            }
        } else {
            rightImage.setVisibility(View.GONE);
        }
    }
}
