/*
 * Starts the app's course screens through explicit intents: learning screens, course detail, video
 * with comments, picture preview, teacher page, payment and the order list. Most launches pass
 * through start, which adapts to non-Activity contexts, while startPay and navigateAfterPay call
 * the activity directly. The course openers share openCourse, and the two preview variants share
 * previewIntent. share first fetches the unlock activity's data over HTTP, then builds share info
 * from it and hands it to ClickUtils.share.
 */
package com.telnenix.master.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.telnenix.master.activity.CommentListActivity;
import com.telnenix.master.activity.TeacherActivity;
import com.telnenix.master.activity.course.ComBineActivity;
import com.telnenix.master.activity.course.CourseLearnActivity;
import com.telnenix.master.activity.course.LiveDetailListNewActivity;
import com.telnenix.master.activity.course.NewCourseDetailActivity;
import com.telnenix.master.activity.course.PayCourseActivity;
import com.telnenix.master.activity.course.VideoViewPageActivity;
import com.telnenix.master.activity.course.order.OrderListActivity;
import com.telnenix.master.activity.purchase.beans.CreateOrderBean;
import com.telnenix.master.bean.ActivityBean;
import com.telnenix.master.httpManage.HttpManagerService;
import com.telnenix.master.presenter.CourseDetailPresenter;
import com.telnenix.master.utils.interfaceIml.ShareListener;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the course screens. Course types: 1 is a video course (chapter list), 2 an article
 * course, 3 a combined course made of other courses.
 */
public class CourseNavigator {

    /**
     * Android refuses to start an activity from a non-Activity context, such as the application
     * context, unless FLAG_ACTIVITY_NEW_TASK is set, so the flag is added only in that case.
     */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The id always goes under "id". courseComBindId is added only when combineId is non-null, so
     * a course opened on its own carries no combined-course extra at all.
     */
    private static void openCourse(Context context, Class<?> screen, String id, String combineId) {
        Intent intent = new Intent(context, screen);
        intent.putExtra("id", id);
        if (combineId != null) {
            intent.putExtra("courseComBindId", combineId);
        }
        start(context, intent);
    }

    public static void learnLiveCourse(Context context, String id) {
        openCourse(context, LiveDetailListNewActivity.class, id, null);
    }

    public static void learnCourse(Context context, String id) {
        openCourse(context, CourseLearnActivity.class, id, null);
    }

    public static void learnCombineCourse(Context context, String id) {
        openCourse(context, ComBineActivity.class, id, null);
    }

    /**
     * Alias of learnLiveCourse; both open LiveDetailListNewActivity with no combined-course id.
     */
    public static void openVideoCourse(Context context, String id) {
        learnLiveCourse(context, id);
    }

    /**
     * Alias of learnCourse, which opens CourseLearnActivity.
     */
    public static void openArticleCourse(Context context, String id) {
        learnCourse(context, id);
    }

    /**
     * Alias of learnCombineCourse, which opens ComBineActivity.
     */
    public static void openCertificateCourse(Context context, String id) {
        learnCombineCourse(context, id);
    }

    /** A video course inside the combined course combineId. */
    public static void openChapter(Context context, String id, String combineId) {
        // Opens the same screen as openVideoCourse, and also sends combineId so the screen
        // receives the parent course.
        openCourse(context, LiveDetailListNewActivity.class, id, combineId);
    }

    /** An article course inside the combined course combineId. */
    public static void openSubChapter(Context context, String id, String combineId) {
        openCourse(context, CourseLearnActivity.class, id, combineId);
    }

    public static void openCourseDetail(Context context, String courseId, int type) {
        Intent intent = new Intent(context, NewCourseDetailActivity.class);
        intent.putExtra("course_id", courseId);
        // type travels as a String such as "1", not an int, so the receiver must read it with
        // getStringExtra.
        intent.putExtra("type", String.valueOf(type));
        start(context, intent);
    }

    /** Plays a course video, with its comments under it. */
    public static void openVideo(Context context, String videoId) {
        Intent intent = new Intent(context, CommentListActivity.class);
        intent.putExtra("obj_id", videoId);
        // module_type is the String "8", while type 1 and flag 3 are ints; the receiving screen
        // must read each one with the getter of that same type.
        intent.putExtra("module_type", "8");
        intent.putExtra("type", 1);
        intent.putExtra("flag", 3);
        start(context, intent);
    }

    /** Pictures (and, at videoIndex, the video described by videoInfo) in a swipeable viewer. */
    public static void openImagePreview(Context context, List<String> images, int position, String videoInfo, int videoIndex) {
        // putExtra returns the same Intent, so the video info and its index in the list are
        // chained onto the intent built by previewIntent.
        start(context, previewIntent(context, images, position)
                .putExtra(VideoViewPageActivity.INFO_EXTRA, videoInfo)
                .putExtra(VideoViewPageActivity.INFO_INDEX_EXTRA, videoIndex));
    }

    /**
     * Alias of the video variant of openImagePreview.
     */
    public static void previewImages(Context context, List<String> images, int position, String videoInfo, int videoIndex) {
        openImagePreview(context, images, position, videoInfo, videoIndex);
    }

    /** Pictures of a course lesson; viewing them counts as studying the lesson objId. */
    public static void openImagePreview(Context context, List<String> images, int position, String courseId, String chapterId, String objId) {
        // Instead of video extras, this variant attaches the course, chapter and lesson ids.
        start(context, previewIntent(context, images, position)
                .putExtra("course_id", courseId)
                .putExtra("chapter_id", chapterId)
                .putExtra("obj_id", objId));
    }

    private static Intent previewIntent(Context context, List<String> images, int position) {
        Intent intent = new Intent(context, VideoViewPageActivity.class);
        // putStringArrayListExtra needs an ArrayList, so images is copied into one; a null list
        // throws NullPointerException here.
        intent.putStringArrayListExtra(VideoViewPageActivity.IMG_LIST_EXTRA, new ArrayList<>(images));
        intent.putExtra(VideoViewPageActivity.POSITION_EXTRA, position);
        return intent;
    }

    public static void openTeacherDetail(Context context, String teacherId, String courseId) {
        Intent intent = new Intent(context, TeacherActivity.class);
        intent.putExtra("teacher_id", teacherId);
        intent.putExtra("course_id", courseId);
        start(context, intent);
    }

    /** Pays an existing order. */
    public static void startPay(Activity activity, String orderNo, String amount) {
        // Calls activity.startActivity directly, so it needs an Activity. type 1 marks an existing
        // order, against 2 in openTeamPay.
        Intent intent = new Intent(activity, PayCourseActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("order_no", orderNo);
        intent.putExtra("total_amount", amount);
        activity.startActivity(intent);
    }

    /** Pays a group-buy order the server has already signed. */
    public static void openTeamPay(Context context, String courseId, String teamId, String orderId, String amountFen, CreateOrderBean order) {
        Intent intent = new Intent(context, PayCourseActivity.class);
        // type 2 is sent together with the whole CreateOrderBean. The amount goes under the same
        // total_amount key that startPay uses.
        intent.putExtra("type", 2);
        intent.putExtra("order_no", orderId);
        intent.putExtra("total_amount", amountFen);
        intent.putExtra("CreateOrderBean", order);
        start(context, intent);
    }

    /** After a payment: the user's orders. */
    public static void navigateAfterPay(Activity activity) {
        Intent intent = new Intent(activity, OrderListActivity.class);
        // index is sent as the String "0", not an int.
        intent.putExtra("index", "0");
        activity.startActivity(intent);
    }

    /** Shares the page of the unlock activity {@code activityId} to the platform of the given share type. */
    public static void share(Activity activity, String activityId, int type) {
        HttpParams params = new HttpParams();
        params.put("activity_id", activityId);
        // The request runs on the io scheduler and the result is observed on the main thread,
        // because the share dialog and the toasts must run on the UI thread.
        HttpManagerService.request(activity, HttpMethod.GET, CourseDetailPresenter.courseActivity, ActivityBean.class, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    ActivityBean.DataBean.ShareInfoBean info = new ActivityBean.DataBean.ShareInfoBean();
                    info.setShare_type(type);
                    // The "" prefix turns a null name or description into the text "null" instead
                    // of passing null. For example, getName() returning null yields the title
                    // "null".
                    info.setShare_title("" + bean.getData().getName());
                    info.setShare_content("" + bean.getData().getActivity_description());
                    info.setShare_url(bean.getData().getShare_url());
                    info.setShare_img(bean.getData().getShare_img());
                    // Each outcome except onStart shows a toast, for success, failure or a user
                    // cancel. The url and image are passed as they are.
                    ClickUtils.share(activity, null, info, new ShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA platform) {
                        }

                        @Override
                        public void onResult(SHARE_MEDIA platform) {
                            ToastUtils.show("分享成功");
                        }

                        @Override
                        public void onError(SHARE_MEDIA platform, Throwable t) {
                            ToastUtils.show("分享失败");
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA platform) {
                            ToastUtils.show("用户取消分享");
                        }
                    });
                }, Throwable::printStackTrace);
    }
}
