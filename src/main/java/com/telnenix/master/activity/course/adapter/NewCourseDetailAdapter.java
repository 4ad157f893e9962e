/*
 * Fills the rows of a course detail screen, where every row uses one layout and the row's item
 * type decides which of six sections is shown: banner, countdown price, course info, chapter
 * directory, system chapters or comments. convert hides every section but one, then hands the
 * holder to a bind method that builds nested lists, a pager or a WebView from the item's data. The
 * chapter directory's expand state is stored on the item's data, so directory clicks and later
 * binds share it. Click listeners are injected through setters. A partial bind carrying the
 * "teamwork" payload refreshes the group-buy pager without a full rebind.
 */
package com.telnenix.master.activity.course.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import cn.dalvavex.infiniteindicator.IndicatorConfiguration;
import cn.dalvavex.infiniteindicator.InfiniteIndicator;
import cn.dalvavex.infiniteindicator.OnPageClickListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.master.R;
import com.telnenix.master.activity.course.CourseMoreCommentActivity;
import com.telnenix.master.activity.course.adapter.binder.SystemChapterBinder;
import com.telnenix.master.activity.course.bean.NewCourseDetailBean;
import com.telnenix.master.activity.purchase.beans.CommentPublishBean;
import com.telnenix.master.activity.purchase.beans.GoodsBean;
import com.telnenix.master.bean.CourseChapterBean;
import com.telnenix.master.bean.GoodImgBean;
import com.telnenix.master.binder.CommentItemBinder;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.utils.BannerImageLoader;
import com.telnenix.master.utils.CourseUtils;
import com.telnenix.master.utils.SpanUtils;
import com.telnenix.master.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.telnenix.master.widget.FlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Every row inflates R.layout.item_course_info_layout; which section shows is decided per bind
 * from the item type, not by separate view types.
 */
public class NewCourseDetailAdapter extends BaseQuickAdapter<NewCourseDetailBean, BaseViewHolder> {
    /**
     * String id given at construction; passed to CourseDirectoryAdapter.setCourseInfo and to the
     * more-comments intent. The system chapter and teacher sections use the numeric id from course
     * info instead.
     */
    private String courseId;
    /**
     * Context from the constructor; convert passes it to every bind method, while openMoreComment
     * uses the base adapter's getContext() instead.
     */
    private Context context;
    /**
     * Counts "teamwork" partial binds across all holders; onBindViewHolder moves the group-buy
     * pager only when this count is even.
     */
    private int bindCount = 0;

    /**
     * Read at click time and null-checked there, so it may be set or replaced after rows are
     * bound.
     */
    private TeamworkClickListener teamworkClickListener;
    /**
     * Copied into every LiveCourseDirectoryAdapter when it is built, at bind or on an expand
     * click; adapters already attached keep the listener they were given.
     */
    private LiveCourseDirectoryAdapter.OnLiveClickListener onLiveClickListener;
    /**
     * Read when a banner page is clicked, so a listener set after binding still takes effect.
     */
    private BannerClickListener bannerClickListener;

    public NewCourseDetailAdapter(String courseId, Context context) {
        super(R.layout.item_course_info_layout);
        this.context = context;
        this.courseId = courseId;
    }

    /**
     * Public route to the private recorded-chapter toggle. Its first six parameters match, in
     * order, the values bindRecordChapters hands to DirectoryMoreClickListener.
     */
    public void onChapterToggle(NewCourseDetailBean item, Context context, List<CourseChapterBean> chapterList,
                                int pass, RecyclerView recyclerView, ImageView imgMore, View ll) {
        onBtnMoreCourseDirectoryClick(item, context, chapterList, pass, recyclerView, imgMore, ll);
    }

    /**
     * Because holders are recycled, each case must hide the five other sections a previous bind
     * may have shown. An item type other than 1, 2, 3, 5, 6 or 7 changes no visibility and binds
     * nothing, so such a row keeps whatever was bound before.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, NewCourseDetailBean item) {
        View ly_1 = helper.getView(R.id.ly_course_detail_info_1);
        View ly_2 = helper.getView(R.id.ly_course_detail_info_2);
        View ly_3 = helper.getView(R.id.ly_course_detail_info_3);
        View ly4 = helper.getView(R.id.ly_course_detail_directory);
        View ly5 = helper.getView(R.id.ly_course_detail_system);
        View ly7 = helper.getView(R.id.ly_course_detail_comment);

        switch (item.getItemType()) {
            case 1:
                ly_1.setVisibility(View.VISIBLE);
                ly_2.setVisibility(View.GONE);
                ly_3.setVisibility(View.GONE);
                ly4.setVisibility(View.GONE);
                ly5.setVisibility(View.GONE);
                ly7.setVisibility(View.GONE);
                bindBanner(helper, item, context);
                break;
            case 3:
                ly_1.setVisibility(View.GONE);
                ly_2.setVisibility(View.GONE);
                ly_3.setVisibility(View.VISIBLE);
                ly4.setVisibility(View.GONE);
                ly5.setVisibility(View.GONE);
                ly7.setVisibility(View.GONE);
                bindCourseInfo(helper, item, context);

                break;
            case 2:
                ly_1.setVisibility(View.GONE);
                ly_2.setVisibility(View.VISIBLE);
                ly_3.setVisibility(View.GONE);
                ly4.setVisibility(View.GONE);
                ly5.setVisibility(View.GONE);
                ly7.setVisibility(View.GONE);
                bindCountdownPrice(helper, item, context, ly_2);
                break;
            case 5:
                ly_1.setVisibility(View.GONE);
                ly_2.setVisibility(View.GONE);
                ly_3.setVisibility(View.GONE);
                ly4.setVisibility(View.VISIBLE);
                ly5.setVisibility(View.GONE);
                ly7.setVisibility(View.GONE);
                /*是否为直播课件类型：是：直播类型的视图*/
                int courseType = item.getData().getCourseInfo().getType();
                // Only type 1 gets the live directory; any other value, including unknown ones,
                // falls through to the recorded directory.
                if (courseType == 1) {
                    bindLiveChapters(helper, item, context);
                } else {
                    bindRecordChapters(helper, item, context);
                }


                break;
            case 6:
                ly_1.setVisibility(View.GONE);
                ly_2.setVisibility(View.GONE);
                ly_3.setVisibility(View.GONE);
                ly4.setVisibility(View.GONE);
                ly5.setVisibility(View.VISIBLE);
                ly7.setVisibility(View.GONE);
                bindSystemChapters(helper, item, context);
                break;
            case 7:
                ly_1.setVisibility(View.GONE);
                ly_2.setVisibility(View.GONE);
                ly_3.setVisibility(View.GONE);
                ly4.setVisibility(View.GONE);
                ly5.setVisibility(View.GONE);
                ly7.setVisibility(View.VISIBLE);
                //课程评价
                bindComments(helper, item, context);
                break;
        }

    }

    /**
     * Builds a new layout manager and HeaderFooterAdapter on every bind, with SystemChapterBinder
     * registered to render each CourseChapterBean in collection_chapter.
     */
    private void bindSystemChapters(BaseViewHolder helper, NewCourseDetailBean item, Context context) {
        TextView tvSystem = helper.findView(R.id.tvNoSystemDetail);
        RecyclerView recycleCourseSystem = helper.findView(R.id.recycleCourseSystem);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recycleCourseSystem.setLayoutManager(llm);


        HeaderFooterAdapter adapter = new HeaderFooterAdapter();
        // Numeric course id from the course info, turned into a string for the binder, e.g. 42
        // becomes "42"; this is not the constructor's courseId field.
        int courseId = item.getData().getCourseInfo().getId();
        SystemChapterBinder systemChapterBinder = new SystemChapterBinder(adapter, context, null);
        systemChapterBinder.setCourseId(courseId + "");
        adapter.register(CourseChapterBean.class, systemChapterBinder);

        adapter.setItems(item.getData().getCollection_chapter());
        recycleCourseSystem.setAdapter(adapter);

        // An empty chapter list shows the placeholder text, but the RecyclerView itself is left
        // visible with no rows.
        tvSystem.setVisibility(item.getData().getCollection_chapter().size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 评论
     *
     * @param helper
     * @param item
     * @param context
     */
    private void bindComments(BaseViewHolder helper, NewCourseDetailBean item, Context context) {
        // Shows at most ten comments, a title with the total count, and a "more" link when the
        // total is above ten.
        RecyclerView recyclerView = helper.getView(R.id.recyclerviewComment);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(context);
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager2);

        //：课程评价：+总数
        TextView tv_title_num = helper.getView(R.id.tv_title_num);
        // The total arrives as a string and is used three times: in the title, in the more label
        // and, parsed, in the more threshold.
        String allNum = item.getCommentPublishBean().getData().getCount().getAll();
        tv_title_num.setText("课程评价（" + allNum + "）");

        //查看更多评论
        LinearLayout ly_look_more = helper.getView(R.id.ly_look_more);
        TextView tv_value = helper.getView(R.id.tv_value);
        tv_value.setText("查看更多评论(" + allNum + ")");
        ly_look_more.setOnClickListener((view) -> {
            openMoreComment(view);
        });

        // allNum must be a decimal integer string for parseInt; "12" shows the link and "10" hides
        // it, since only totals above ten leave comments unseen.
        ly_look_more.setVisibility(Integer.parseInt(allNum) > 10 ? View.VISIBLE : View.GONE);

        //无课程评价的UI显示
        LinearLayout ly_no_data = helper.getView(R.id.ly_no_data);


        //获取课程评论的数量，如果课程评论的数量大于10条就选择前十条
        CommentPublishBean commentPublishBean = item.getCommentPublishBean();
        List<CommentPublishBean.DataBean.TimeLineBean> time_line = commentPublishBean.getData().getTime_line();
        // Copies the first ten timeline entries; with 25 entries ten rows are shown while the
        // title still reports the server total.
        List<CommentPublishBean.DataBean.TimeLineBean> topTimeLine = new ArrayList();
        for (int i = 0; i < time_line.size(); i++) {
            if (i < 10) {
                topTimeLine.add(time_line.get(i));
            }
        }


        HeaderFooterAdapter commentAdapter = new HeaderFooterAdapter();
        CommentItemBinder commentItemBinder = new CommentItemBinder(context);
        // The binder is told the trimmed row count, which is never more than ten.
        commentItemBinder.setItemCount(topTimeLine.size());
        commentAdapter.register(CommentPublishBean.DataBean.TimeLineBean.class, commentItemBinder);

        if (topTimeLine.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            ly_no_data.setVisibility(View.GONE);
            commentAdapter.clearItems();
            commentAdapter.setItems(topTimeLine);
            CommentPublishBean.DataBean.CountBean count = commentPublishBean.getData().getCount();
            // The count is posted on every bind that has at least one comment, so each rebind of
            // this row posts it again; with no comments nothing is posted.
            if (count != null) {
                /*设置总共的评论数为新的*/
                com.jeremyliao.liveeventbus.LiveEventBus.get(EventKeys.COURSE_COMMENT_COUNT).post(count);
            }
        } else {
            ly_no_data.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        // The adapter is attached even when the list is hidden for having no comments.
        recyclerView.setAdapter(commentAdapter);
    }

    /**
     * Opens the full comment list for the constructor's courseId, passing the literal "7"
     * unchanged as the second argument.
     */
    private void openMoreComment(View view) {
        getContext().startActivity(CourseMoreCommentActivity.newIntent(getContext(), courseId, "7"));
    }

    /**
     * 课程目录 直播
     */
    private void bindLiveChapters(BaseViewHolder helper, NewCourseDetailBean item, Context context) {
        // Collapsed, the live directory shows the first six chapters; the expanded flag on the
        // item's data switches it to all of them.
        TextView tvDetail = helper.findView(R.id.tvNoDetail);
        RecyclerView recyclerViewTeacher = helper.findView(R.id.recycleTeacherDirectory);
        // Both directory lists sit in the same section, so the recorded list must be hidden here
        // in case this holder last showed a recorded course.
        recyclerViewTeacher.setVisibility(View.GONE);
        RecyclerView recycleLivingTeacherDirectory = helper.findView(R.id.recycleLivingTeacherDirectory);
        recycleLivingTeacherDirectory.setVisibility(View.VISIBLE);
        RelativeLayout rl_course_more = helper.findView(R.id.CourseDirectoryMore);
        ImageView imgMore = helper.findView(R.id.imgDirectoryMore);

        //课程目录
        LiveCourseDirectoryAdapter directoryAdapter;
        recycleLivingTeacherDirectory.setBackground(context.getResources().getDrawable(R.drawable.ffffff_10));
        LinearLayoutManager llmTeacher2 = new LinearLayoutManager(context);
        llmTeacher2.setOrientation(LinearLayoutManager.VERTICAL);
        recycleLivingTeacherDirectory.setLayoutManager(llmTeacher2);

        // The course's pass value goes to each live directory adapter as its watch permission.
        int pass = item.getData().getCourseInfo().getPass();

        List<CourseChapterBean> chapterList = item.getData().getLive_chapter();
        List<CourseChapterBean> chapterListOne = new ArrayList();
        // Builds the collapsed list from the first six chapters; with four chapters it holds all
        // four.
        for (int i1 = 0; i1 < chapterList.size(); i1++) {
            if (i1 < 6) {
                chapterListOne.add(chapterList.get(i1));
            }
        }

        // The expand control appears only above six chapters, e.g. eight chapters show six rows
        // plus the control, while exactly six show no control.
        rl_course_more.setVisibility(chapterList.size() > 6 ? View.VISIBLE : View.GONE);
        // With no chapters the placeholder shows but, unlike the recorded directory, the live list
        // stays visible.
        tvDetail.setVisibility(chapterList.size() == 0 ? View.VISIBLE : View.GONE);


        // Each click flips the shared flag and installs a new adapter over the full or six-item
        // list captured at this bind, swapping the arrow icon to match.
        rl_course_more.setOnClickListener(view -> {
            boolean isExpand = item.getData().isExpandChapter();
            if (isExpand) {
                isExpand = false;
            } else {
                isExpand = true;
            }
            item.getData().setExpandChapter(isExpand);
            if (item.getData().isExpandChapter()) {
                final LiveCourseDirectoryAdapter directoryAdapter1 = new LiveCourseDirectoryAdapter(chapterList, context);
                directoryAdapter1.setWatchPermission(pass);
                directoryAdapter1.setOnLiveClickListener(onLiveClickListener);
                recycleLivingTeacherDirectory.setAdapter(directoryAdapter1);

                imgMore.setImageResource(R.drawable.icon_top_back_svg);
            } else {
                LiveCourseDirectoryAdapter directoryAdapter1 = new LiveCourseDirectoryAdapter(chapterListOne, context);
                directoryAdapter1.setWatchPermission(pass);
                directoryAdapter1.setOnLiveClickListener(onLiveClickListener);
                recycleLivingTeacherDirectory.setAdapter(directoryAdapter1);
                imgMore.setImageResource(R.drawable.icon_bottom_svg);
            }
        });

        // Every bind follows the stored expand flag, showing all chapters or the first 6.
        boolean expanded = item.getData().isExpandChapter();
        // Because this reads the same flag the click listener writes, a row that scrolls away
        // after being expanded comes back expanded.
        directoryAdapter = new LiveCourseDirectoryAdapter(expanded ? chapterList : chapterListOne, context);
        imgMore.setImageResource(expanded ? R.drawable.icon_top_back_svg : R.drawable.icon_bottom_svg);
        directoryAdapter.setWatchPermission(pass);
        directoryAdapter.setOnLiveClickListener(onLiveClickListener);
        recycleLivingTeacherDirectory.setAdapter(directoryAdapter);
    }


    /**
     * Recorded chapters are sorted, cut to five for the collapsed view, and the full list is
     * handed to the expand listener. This bind always starts collapsed without reading the expand
     * flag.
     */
    private void bindRecordChapters(BaseViewHolder helper, NewCourseDetailBean item, Context context) {
        TextView tvDetail = helper.findView(R.id.tvNoDetail);
        RecyclerView recycleLivingTeacherDirectory = helper.findView(R.id.recycleLivingTeacherDirectory);
        recycleLivingTeacherDirectory.setVisibility(View.GONE);
        RecyclerView recycleTeacherDirectory = helper.findView(R.id.recycleTeacherDirectory);
        recycleTeacherDirectory.setVisibility(View.VISIBLE);
        RelativeLayout rl_course_more = helper.findView(R.id.CourseDirectoryMore);
        ImageView imgMore = helper.findView(R.id.imgDirectoryMore);

        //课程目录
        CourseDirectoryAdapter directoryAdapter;
        LinearLayoutManager llmTeacher2 = new LinearLayoutManager(context);
        llmTeacher2.setOrientation(LinearLayoutManager.VERTICAL);
        recycleTeacherDirectory.setLayoutManager(llmTeacher2);

        int pass = item.getData().getCourseInfo().getPass();

        List<CourseChapterBean> chapterListAll = item.getData().getRecord_chapter();

        // Sorts the item's own list in place, before the first five are taken and before the list
        // reaches the click listener, so collapsed and expanded views share one order.
        sortChapters(chapterListAll);

        // The control appears only above five chapters; e.g. seven chapters show five rows and the
        // control.
        rl_course_more.setVisibility(chapterListAll.size() > 5 ? View.VISIBLE : View.GONE);
        tvDetail.setVisibility(chapterListAll.size() == 0 ? View.VISIBLE : View.GONE);
        // With no chapters the list is hidden and only the placeholder remains.
        recycleTeacherDirectory.setVisibility(chapterListAll.size() == 0 ? View.GONE : View.VISIBLE);


        // The listener receives this adapter together with the sorted full list, pass, the
        // recorded RecyclerView and the arrow icon, so later toggles can rebuild the list.
        rl_course_more.setOnClickListener(new DirectoryMoreClickListener(this, item, context, chapterListAll, pass, recycleTeacherDirectory, imgMore));

        List<CourseChapterBean> chapterListOne = new ArrayList();
        for (int i1 = 0; i1 < chapterListAll.size(); i1++) {
            if (i1 < 5) {
                chapterListOne.add(chapterListAll.get(i1));
            }
        }

        // The collapsed adapter gets the constructor's courseId and the pass value; an expand
        // click later replaces it.
        directoryAdapter = new CourseDirectoryAdapter(context, chapterListOne);
        directoryAdapter.setCourseInfo(courseId, pass);
        recycleTeacherDirectory.setAdapter(directoryAdapter);
    }

    /**
     * Flips the expand flag on the item's data and installs a new adapter over all chapters or the
     * first five. For example, with seven chapters, expanding shows seven rows with the up arrow
     * and collapsing shows five with the down arrow.
     */
    private void onBtnMoreCourseDirectoryClick(NewCourseDetailBean item, Context context,
                                               List<CourseChapterBean> chapterListAll,
                                               int pass, RecyclerView recycleLivingTeacherDirectory,
                                               ImageView imgMore, View v) {
        boolean isExpand = item.getData().isExpandChapter();
        if (isExpand) {
            isExpand = false;
        } else {
            isExpand = true;
        }
        item.getData().setExpandChapter(isExpand);
        CourseDirectoryAdapter directoryAdapter;
        if (item.getData().isExpandChapter()) {
            directoryAdapter = new CourseDirectoryAdapter(context, chapterListAll);
            directoryAdapter.setCourseInfo(courseId, pass);
            recycleLivingTeacherDirectory.setAdapter(directoryAdapter);

            imgMore.setImageResource(R.drawable.icon_top_back_svg);
        } else {
            List<CourseChapterBean> chapterListOne = new ArrayList();
            for (int i1 = 0; i1 < chapterListAll.size(); i1++) {
                if (i1 < 5) {
                    chapterListOne.add(chapterListAll.get(i1));
                }
            }

            directoryAdapter = new CourseDirectoryAdapter(context, chapterListOne);
            directoryAdapter.setCourseInfo(courseId, pass);
            recycleLivingTeacherDirectory.setAdapter(directoryAdapter);

            imgMore.setImageResource(R.drawable.icon_bottom_svg);
        }
    }

    /**
     * 课程基本信息
     *
     * @param helper
     * @param item
     * @param context
     */

    private void bindCourseInfo(BaseViewHolder helper, NewCourseDetailBean item, Context context) {
        // Fills the group-buy block, title, price lines, expiry, sales, labels, description,
        // teachers and the web introduction.
        LinearLayout lll = helper.findView(R.id.lll);
        /*过期时间*/
        TextView tvCourseExpirationDate = helper.findView(R.id.tvCourseExpirationDate);

        TextView tv_title = helper.findView(R.id.tv_title);
        TextView tv_new_price = helper.findView(R.id.tv_new_price);
        TextView tv_old_price = helper.findView(R.id.tv_old_price);
        TextView tv_buy_num = helper.findView(R.id.tv_buy_num);
        FlowLayout layout = helper.findView(R.id.course_tv_tags); //标签
        View view = helper.findView(R.id.view3);
        RelativeLayout layoutTeamWorkNum = helper.findView(R.id.layoutTeamWorkNum);
        /*团队拼团*/
        RelativeLayout layoutTeamWork = helper.findView(R.id.layoutTeamWork);
        TextView tvTeamworkCount = helper.findView(R.id.tvTeamworkCount);
        ImageView teamworkMore = helper.findView(R.id.teamworkMore);
        ViewPager2 viewPager2 = helper.findView(R.id.viewPager2);

        // The group-buy block is hidden when team info is missing, its detail list is null, or the
        // list is empty.
        if (item.getData().getCourseInfo().getTeamInfo() == null ||
                item.getData().getCourseInfo().getTeamInfo().getDetail() == null ||
                item.getData().getCourseInfo().getTeamInfo().getDetail().size() <= 0) {
            layoutTeamWork.setVisibility(View.GONE);
        } else {
            layoutTeamWork.setVisibility(View.VISIBLE);
            NewCourseDetailBean.TeamInfo teamInfo = item.getData().getCourseInfo().getTeamInfo();
            // The block height is fixed by group count: one group gives 98dp; two or more give
            // 142dp.
            if (teamInfo.getDetail().size() == 1) {
                ViewGroup.LayoutParams layoutParams = layoutTeamWork.getLayoutParams();
                layoutParams.height = com.easefun.polyv.livecommon.ui.widget.DensityUtils.dp2px(context, 98.0F);
                layoutTeamWork.setLayoutParams(layoutParams);
            } else {
                ViewGroup.LayoutParams layoutParams = layoutTeamWork.getLayoutParams();
                layoutParams.height = com.easefun.polyv.livecommon.ui.widget.DensityUtils.dp2px(context, 142.0F);
                layoutTeamWork.setLayoutParams(layoutParams);
            }
            /*拼团人数*/
            tvTeamworkCount.setText(teamInfo.getTeam_number() + "人在拼团");
            List detailList = item.getData().getCourseInfo().getTeamInfo().getDetail();
            // The more arrow appears only above two groups, matching the check in
            // onTeamworkMoreClick.
            teamworkMore.setVisibility(detailList.size() > 2 ? View.VISIBLE : View.GONE);
            ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(detailList, context);
            viewPager2.setAdapter(viewPagerAdapter);
            // A tap on a pager item passes that group's id to the listener if one is set at that
            // moment.
            viewPagerAdapter.setOnItemClickListener(new ViewPagerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(String id) {
                    if (teamworkClickListener != null) {
                        teamworkClickListener.onTeamworkItemClick(id);
                    }
                }
            });
            // Tapping the count row asks for the full group list, which is forwarded only when
            // more than two groups exist.
            layoutTeamWorkNum.setOnClickListener((v) -> {
                onTeamworkMoreClick(detailList, v);
            });
        }

        tv_title.setText(item.getData().getCourseInfo().getTitle());


        NewCourseDetailBean.CourseInfo courseInfo = item.getData().getCourseInfo();
        int promoteType = courseInfo.getPromote_type();
        String priceStr = "";
        // Group-buy pricing applies only when team info exists and its end_time is positive; team
        // info with end_time 0 keeps the normal price.
        boolean isTeamProcessing = item.getData().getCourseInfo().getTeamInfo() != null &&
                item.getData().getCourseInfo().getTeamInfo().getEnd_time() > 0;
        if (isTeamProcessing) {
            priceStr = courseInfo.getTeamInfo().getTeam_price();
        } else {
            priceStr = courseInfo.getNow_price();
        }
        // A price of "0.00" or an empty string clears the label instead of showing a currency
        // amount.
        if ("0.00".equals(priceStr) || TextUtils.isEmpty(priceStr)) {
            tv_new_price.setText("");
        } else {
            tv_new_price.setText(SpanUtils.sizeSpan("¥ " + priceStr, 0, 1, 11));
        }
        String validTime = courseInfo.getValidate_time();
        if (TextUtils.isEmpty(validTime)) {
            tvCourseExpirationDate.setVisibility(View.GONE);
        } else {
            tvCourseExpirationDate.setVisibility(View.VISIBLE);
            tvCourseExpirationDate.setText("课程有效期：" + validTime);
        }
        // The struck-through original price shows for promote types 2 and 4 or during a running
        // group buy.
        if (promoteType == 2 || promoteType == 4 || isTeamProcessing) {
            tv_old_price.setVisibility(View.VISIBLE);
            tv_old_price.setText("¥ " + item.getData().getCourseInfo().getOriginal_price());
            tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            tv_old_price.setVisibility(View.GONE);
        }
        tv_buy_num.setText("已销售" + item.getData().getCourseInfo().getSales_volume());
        // Labels are cleared first because a recycled row would otherwise keep labels from its
        // previous bind alongside the new ones.
        layout.removeAllViews();
        CourseUtils.addLabels(layout, item.getData().getCourseInfo().getLabel(), context);
        // The divider follows the label layout's visibility as CourseUtils.addLabels leaves it:
        // visible with it, gone when it is gone or invisible.
        if (layout.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        if (layout.getVisibility() == View.GONE || layout.getVisibility() == View.INVISIBLE) {
            view.setVisibility(View.GONE);
        }

        // The numeric course id as a string, handed to the teacher adapter as its source.
        String collection = "" + item.getData().getCourseInfo().getId();


        TextView tvCourseIntroduce = helper.findView(R.id.tvCourseIntroduce);
        String introduce = item.getData().getCourseInfo().getTips();
        if (TextUtils.isEmpty(introduce)) {
            tvCourseIntroduce.setText("暂无介绍");
        } else {
            tvCourseIntroduce.setText(introduce);
        }

        TextView tvTeacherNoData = helper.findView(R.id.tvTeacherNoData);
        RecyclerView recyclerViewTeacher = helper.findView(R.id.recycleTeacherIntroduce);
        // A null or empty teacher list shows the placeholder and hides the list.
        if (item.getData().getTeachers() == null || item.getData().getTeachers().size() == 0) {
            recyclerViewTeacher.setVisibility(View.GONE);
            tvTeacherNoData.setVisibility(View.VISIBLE);
        } else {
            tvTeacherNoData.setVisibility(View.GONE);
            recyclerViewTeacher.setVisibility(View.VISIBLE);

            LinearLayoutManager llmTeacher = new LinearLayoutManager(context);
            llmTeacher.setOrientation(LinearLayoutManager.VERTICAL);

            recyclerViewTeacher.setLayoutManager(llmTeacher);

            CourseDetailTeacherIntroduceAdapter teacherIntroduceAdapter = new CourseDetailTeacherIntroduceAdapter();
            teacherIntroduceAdapter.setSource(collection);
            teacherIntroduceAdapter.addData(item.getData().getTeachers());
            recyclerViewTeacher.setAdapter(teacherIntroduceAdapter);
        }


        LinearLayout layoutCourseDetialTitle = helper.findView(R.id.layoutCourseDetialTitle);
        RelativeLayout layoutCourseDetail = helper.findView(R.id.layoutCourseDetail);
        WebView course_detail_web = helper.getView(R.id.course_detail_web);


        if (item.getData() == null || item.getData().getCourseInfo() == null) {
            layoutCourseDetialTitle.setVisibility(View.GONE);
            layoutCourseDetail.setVisibility(View.GONE);
        } else {
            // An empty introduction URL hides the title and the web container, but the settings
            // and loadUrl below still run.
            String introduceUrl = item.getData().getCourseInfo().getIntroduce_url();
            if (TextUtils.isEmpty(introduceUrl)) {
                layoutCourseDetialTitle.setVisibility(View.GONE);
                layoutCourseDetail.setVisibility(View.GONE);
            } else {
                layoutCourseDetialTitle.setVisibility(View.VISIBLE);
                layoutCourseDetail.setVisibility(View.VISIBLE);
            }


            WebSettings webSettings = course_detail_web.getSettings();
            webSettings.setDefaultFontSize(15);
            // Removes any interface registered under this name before JavaScript is enabled in the
            // next line.
            course_detail_web.removeJavascriptInterface("searchBoxJavaBridge_");
            webSettings.setJavaScriptEnabled(true);// 支持js
            webSettings.setAllowFileAccess(false); // 不允许访问文件
            webSettings.setSupportZoom(true);// 支持缩放
            webSettings.setBuiltInZoomControls(true);// 设置出现缩放工具
            webSettings.setDisplayZoomControls(false);// 不显示webview缩放按钮
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setBlockNetworkImage(false);
            // setMixedContentMode exists only from Lollipop, hence the version guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            // The page is loaded again on every bind of this row, so scrolling it back into view
            // reloads the introduction.
            course_detail_web.loadUrl(item.getData().getCourseInfo().getIntroduce_url());
            // Links followed inside the page load in this same WebView; returning true tells the
            // WebView the navigation has been handled here.
            course_detail_web.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
        }

    }

    /**
     * 价格
     *
     * @param helper
     * @param item
     * @param context
     */
    private void bindCountdownPrice(BaseViewHolder helper, NewCourseDetailBean item, Context context, View ll2) {
        RelativeLayout courseCountdownRoot = helper.findView(R.id.courseCountdownRoot);
        RelativeLayout relayoutDown = helper.findView(R.id.relayoutDown);
        TextView tvActiveNewPrice = helper.findView(R.id.tvActiveNewPrice);
        TextView courseDetailOldPrice = helper.findView(R.id.courseDetailOldPrice);
        TextView tvOriginPriceHint = helper.findView(R.id.tvOriginPriceHint);
        TextView tvShowEndHind = helper.findView(R.id.tvShowEndHind);
        TextView tvCourseDetailCountdowTtimeH1 = helper.findView(R.id.tvCourseDetailCountdownTimeH1);
        TextView tvCourseDetailCountdowTtimeH2 = helper.findView(R.id.tvCourseDetailCountdownTimeH2);
        TextView tvCourseDetailCountdowTtimeM1 = helper.findView(R.id.tvCourseDetailCountdownTimeM1);
        TextView tvCourseDetailCountdowTtimeM2 = helper.findView(R.id.tvCourseDetailCountdownTimeM2);
        TextView tvCourseDetailCountdowTtimeS1 = helper.findView(R.id.tvCourseDetailCountdownTimeS1);
        TextView tvCourseDetailCountdowTtimeS2 = helper.findView(R.id.tvCourseDetailCountdownTimeS2);
        TextView tvActiveTeamWork = helper.findView(R.id.tvActiveTeamWork);
        TextView tvCourseDetailCountdowTtimeDay3 = helper.findView(R.id.tvCourseDetailCountdownTimeDay3);
        TextView tvCourseDetailCountdowTtimeDayHint = helper.findView(R.id.tvCourseDetailCountdownTimeDayHint);

        if (item.getData() == null || item.getData().getCourseInfo() == null) {
            ll2.setVisibility(View.GONE);
            return;
        }
        /*是否是拼团中*/
        boolean isTeamProcessing = item.getData().getCourseInfo().getTeamInfo() != null
                && item.getData().getCourseInfo().getTeamInfo().getEnd_time() > 0;
        if (isTeamProcessing) {
            tvActiveNewPrice.setText(item.getData().getCourseInfo().getTeamInfo().getTeam_price());
        } else {
            tvActiveNewPrice.setText(item.getData().getCourseInfo().getNow_price());
        }
        courseDetailOldPrice.setText(item.getData().getCourseInfo().getOriginal_price());
        courseDetailOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        ll2.setVisibility(View.VISIBLE);

        // The countdown applies only to promote type 2 or a running group buy; type 4 shows a
        // struck price in the info section but no countdown here.
        if (item.getData().getCourseInfo().getPromote_type() != 2 && !isTeamProcessing) {
            relayoutDown.setVisibility(View.GONE);
        } else {
            long endTimestamp;
            if (isTeamProcessing) {
                endTimestamp = item.getData().getCourseInfo().getTeamInfo().getEnd_time();
            } else {
                endTimestamp = item.getData().getCourseInfo().getEnd_promote_time();
            }
            // End times are compared in seconds; a zero or past end makes the row INVISIBLE, so it
            // keeps its space, while a row that does not apply is GONE.
            if (endTimestamp == 0 || endTimestamp < System.currentTimeMillis() / 1000) {
                relayoutDown.setVisibility(View.INVISIBLE);
            } else {
                relayoutDown.setVisibility(View.VISIBLE);

                // Under one day left, the day string is blank and both day views are hidden; e.g.
                // 5 hours left shows only hours, minutes and seconds.
                String day = formatCountdownTime(endTimestamp, 0);
                if (day.trim().length() == 0) {
                    tvCourseDetailCountdowTtimeDayHint.setVisibility(View.GONE);
                    tvCourseDetailCountdowTtimeDay3.setVisibility(View.GONE);
                } else {
                    tvCourseDetailCountdowTtimeDay3.setVisibility(View.VISIBLE);
                    tvCourseDetailCountdowTtimeDay3.setText(day);
                }
                tvCourseDetailCountdowTtimeH1.setText(formatCountdownTime(endTimestamp, 1));
                tvCourseDetailCountdowTtimeH2.setText(formatCountdownTime(endTimestamp, 2));
                tvCourseDetailCountdowTtimeM1.setText(formatCountdownTime(endTimestamp, 3));
                tvCourseDetailCountdowTtimeM2.setText(formatCountdownTime(endTimestamp, 4));
                tvCourseDetailCountdowTtimeS1.setText(formatCountdownTime(endTimestamp, 5));
                tvCourseDetailCountdowTtimeS2.setText(formatCountdownTime(endTimestamp, 6));


                // While the countdown runs, the plain price set above is replaced by the "¥ " span
                // version, and the origin-price hint is shown.
                tvActiveNewPrice.setText(SpanUtils.sizeSpan("¥ " + (isTeamProcessing ? item.getData().getCourseInfo().getTeamInfo().getTeam_price() : item.getData().getCourseInfo().getNow_price()), 0, 1, 11));
                courseDetailOldPrice.setText(item.getData().getCourseInfo().getOriginal_price());
                courseDetailOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tvOriginPriceHint.setVisibility(View.VISIBLE);
            }
        }

        // The group-size badge depends only on team info being present, not on whether the group
        // buy is running.
        if (item.getData().getCourseInfo().getTeamInfo() != null) {
            tvActiveTeamWork.setVisibility(View.VISIBLE);
            tvActiveTeamWork.setText(item.getData().getCourseInfo().getTeamInfo().getTarget_number() + "人团");
        } else {
            tvActiveTeamWork.setVisibility(View.GONE);
        }

    }

    /**
     * 轮播图
     */
    private void bindBanner(BaseViewHolder helper, NewCourseDetailBean item, Context context) {
        // A new indicator configuration is built on every bind, with auto-scroll and a click
        // handler that reports the position and the URL list.
        InfiniteIndicator mAnimCircle = helper.getView(R.id.infinite_anim_circle);
        ArrayList<cn.dalvavex.infiniteindicator.Page> mAnimIndicatorPage = new ArrayList<>();

        // Filled later in the page loop; the click handler captures this same list, so by the time
        // of a click it holds the URLs in page order.
        List<String> imgUrl = new ArrayList<>();
        IndicatorConfiguration mConfiguration10 = new IndicatorConfiguration.Builder()
                .imageLoader(new BannerImageLoader())
                .isAutoScroll(true)
                .onPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                })
                .onPageClickListener(new OnPageClickListener() {
                    @Override
                    public void onPageClick(int position, cn.dalvavex.infiniteindicator.Page page) {
                        if (bannerClickListener != null) {
                            bannerClickListener.onBannerClick(position, imgUrl);
                        }
                    }
                }).direction(0).position(IndicatorConfiguration.IndicatorPosition.Center_Bottom).build();
        mAnimCircle.init(mConfiguration10);

        List<GoodImgBean> list = new ArrayList<>();
        GoodsBean.DataBean.GoodsVideoBean data = item.getData().getCourseInfo().getGoods_video();
        // The video cover goes first, and only when both its image and its video URL are
        // non-empty.
        if (data != null && !TextUtils.isEmpty(data.getImg()) && !TextUtils.isEmpty(data.getVideo())) {
            GoodImgBean videoImg = new GoodImgBean();
            videoImg.setUrl(data.getImg());
            list.add(videoImg);
        }
        if (item.getData().getCourseInfo().getGoods_img() != null) {
            for (int i = 0; i < item.getData().getCourseInfo().getGoods_img().size(); i++) {
                list.add(item.getData().getCourseInfo().getGoods_img().get(i));
            }
        }


        // Pages are built only when goods_img is non-null, so a course with a video cover but null
        // goods_img gets no pages at all.
        if (item.getData().getCourseInfo().getGoods_img() != null) {
            for (int j = 0; j < list.size(); j++) {
                // The comparison reads the video cover only when a video object exists.
                try {
                    // A page is tagged "video" when its URL matches the cover image URL and "img"
                    // otherwise, so a goods image with the same URL as the cover is also tagged
                    // "video".
                    if (TextUtils.equals(data != null ? data.getImg() : null, list.get(j).getUrl())) {
                        mAnimIndicatorPage.add(new cn.dalvavex.infiniteindicator.Page("video", list.get(j).getUrl()));
                    } else {
                        mAnimIndicatorPage.add(new cn.dalvavex.infiniteindicator.Page("img", list.get(j).getUrl()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Adding URLs in the same loop keeps imgUrl aligned with the page positions, e.g.
                // with a video and two images, position 0 is the cover URL.
                imgUrl.add(list.get(j).getUrl());
            }
        }
        // Hands the completed page list to the indicator after init, so it can render the pages.
        mAnimCircle.notifyDataChange(mAnimIndicatorPage);
    }


    /**
     * Calls onTeamworkMoreClick only when a listener is set and there are more than two groups,
     * e.g. two groups do nothing.
     */
    private void onTeamworkMoreClick(List detailList, View v) {
        if (this.teamworkClickListener != null) {
            boolean isMore = true;
            if (detailList.size() <= 2) {
                isMore = false;
            }
            if (isMore) {
                this.teamworkClickListener.onTeamworkMoreClick();
            }
        }
    }


    /**
     * countDownShowType 0：天数，1、2：小时的十位和个位，3、4：分钟的十位和个位，5、6：秒的十位和个位
     */
    private String formatCountdownTime(Long endTimestamp, int countDownShowType) {
        // Each call reads the clock again, so the seven calls in bindCountdownPrice each compute
        // their own remaining time.
        Long leaveSeconds = endTimestamp - System.currentTimeMillis() / 1000;
        int days = (int) (leaveSeconds / (24 * 60 * 60));
        // The remainder after whole days is divided by 3600, so hours stay within 0 to 23 and
        // always fit in two digits.
        int hours = (int) (leaveSeconds % (24 * 60 * 60)) / 3600;
        int minutes = (int) (leaveSeconds % 3600) / 60;
        int seconds = (int) (leaveSeconds % 60);

        switch (countDownShowType) {
            case 0:
                return days >= 1 ? days + "" : "";
            case 1:
                return hours >= 10 ? (hours + "").substring(0, 1) : "0";
            case 2:
                return hours >= 10 ? (hours + "").substring(1, 2) : hours + "";
            case 3:
                return minutes >= 10 ? (minutes + "").substring(0, 1) : "0";
            case 4:
                return minutes >= 10 ? (minutes + "").substring(1, 2) : minutes + "";
            case 5:
                return seconds >= 10 ? (seconds + "").substring(0, 1) : "0";
            case 6:
                return seconds >= 10 ? (seconds + "").substring(1, 2) : seconds + "";
        }
        return "";
    }

    /**
     * 并列章节排序———— sort字段排序
     */
    private void sortChapters(List<CourseChapterBean> chapters) {
        Collections.sort(chapters, new Comparator<CourseChapterBean>() {
            @Override
            public int compare(CourseChapterBean o1, CourseChapterBean o2) {
                return o1.getSort() - o2.getSort();
            }
        });
    }

    /**
     * Should be set before rows bind, because the value is copied into each live directory adapter
     * when it is created.
     */
    public void setChapterItemListener(LiveCourseDirectoryAdapter.OnLiveClickListener chapterItemListener) {
        this.onLiveClickListener = chapterItemListener;
    }

    /**
     * Read when a pager item or the group count row is tapped.
     */
    public void setTeamworkListener(TeamworkClickListener teamworkClickListener) {
        this.teamworkClickListener = teamworkClickListener;
    }

    public void setBannerClickListener(BannerClickListener bannerClickListener) {
        this.bannerClickListener = bannerClickListener;
    }

    /**
     * This adapter calls onTeamworkMoreClick and onTeamworkItemClick on it.
     */
    public abstract static class TeamworkClickListener {
        public abstract void onTeamworkViewClick(View v);

        public abstract void onTeamworkMoreClick();

        public abstract void onTeamworkItemClick(String teamId);
    }

    /**
     * Receives the clicked page position and the page URLs in display order.
     */
    public interface BannerClickListener {
        void onBannerClick(int po, List<String> imageUrl);
    }

    /**
     * A first payload equal to "teamwork" triggers a light refresh of the group-buy pager; any
     * other payload, or none, goes through the normal bind and convert.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty() || !payloads.get(0).equals("teamwork")) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Since the counter is shared by all holders and only even counts move the page, the
            // pager advances on every second "teamwork" refresh.
            bindCount++;
            ViewPager2 viewPager = (ViewPager2) holder.getView(R.id.viewPager2);
            ViewPagerAdapter adapter = (ViewPagerAdapter) viewPager.getAdapter();
            if (viewPager != null && adapter != null) {
                int pos = viewPager.getCurrentItem();
                // The item count is read before update(), so the wrap check uses the count from
                // before the refresh, while the more-than-two check uses getSize() after it.
                int count = adapter.getItemCount();
                adapter.update();
                if (adapter.getSize() > 2) {
                    // On the last page (pos 2 of count 3), the pager wraps to page 0. Otherwise it
                    // steps forward one page.
                    if (pos + 1 > count - 1) {
                        // On the last page an even count sends the pager back to 0, e.g. pos 2 of
                        // count 3; an odd count leaves it there.
                        if (bindCount % 2 == 0) {
                            viewPager.setCurrentItem(0);
                        }
                    } else {
                        // Otherwise an even count moves one page forward, e.g. from 1 to 2; an odd
                        // count refreshes the data without moving.
                        if (bindCount % 2 == 0) {
                            viewPager.setCurrentItem(pos + 1);
                        }
                    }
                }
            }
        }
    }


}
