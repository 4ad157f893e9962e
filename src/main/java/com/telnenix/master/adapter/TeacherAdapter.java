/*
 * Shows a teacher's profile as one vertical list. Row 0 holds the intro lines, the last row holds
 * the teacher's posts, and each row in between holds one course card. All rows are inflated from
 * the same layout, and each bind method switches that layout's sections on or off, so a recycled
 * holder must hide again every section its new row does not use. Callers push new data through
 * updateData or updateDataWithDynamics, which refill the adapter's own lists and redraw every row.
 * Course cards check a stored user value before navigating and send users without one to the login
 * screen.
 */
package com.telnenix.master.adapter;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.master.R;
import com.telnenix.master.activity.CommentListActivity;
import com.telnenix.master.activity.LoginActivity;
import com.telnenix.master.activity.course.bean.TeacherDetailBean;
import com.telnenix.master.bean.LiveListBean;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.CourseNavigator;
import com.telnenix.master.utils.CourseUtils;
import com.telnenix.master.utils.SpanUtils;
import com.telnenix.master.utils.SpUtils;
import com.telnenix.master.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class TeacherAdapter extends RecyclerView.Adapter<TeacherAdapter.TeacherViewHolder> {

    /**
     * Set at construction and used for colours, layout managers and starting activities from every
     * row; the course-card click reaches it through TeacherAdapter.this.
     */
    private Context context;
    private OnItemSelectListener listener;
    private boolean showHeader = false;

    /**
     * The reference is never replaced: the setters clear and refill it, so getCourses hands out
     * the same list the rows are drawn from.
     */
    private List<LiveListBean.DataBean> courseList = new ArrayList<>();
    private List<String> teacherIntros = new ArrayList<>();

    /**
     * Only updateDataWithDynamics replaces this list; updateData leaves the previous posts in
     * place.
     */
    private List<TeacherDetailBean.Dynamic> dynamicList = new ArrayList<>();

    @Override
    public int getItemCount() {
        // Row count is intro + courses + posts. With no courses one row is still kept between
        // intro and posts so bindCourseInfo can show its empty state: 0 courses gives 3 rows, and
        // 4 courses gives 6 (0 intro, 1 to 4 courses, 5 posts).
        if (courseList == null || courseList.size() == 0){
            return 3;
        }
        return courseList.size() + 2;
    }


    /**
     * Copies both lists into the adapter's own lists with addAll, so a null argument throws
     * NullPointerException; no change notification is sent here.
     */
    public TeacherAdapter(List<LiveListBean.DataBean> courseList,List<String> teacherIntros, Context context) {

        this.courseList.addAll(courseList);
        this.context = context;
        this.teacherIntros.addAll(teacherIntros);
    }

    /**
     * Empties the list without notifying RecyclerView, so rows already on screen are not redrawn
     * by this call alone.
     */
    public void clearCourses() {
        this.courseList.clear();
    }

    /**
     * Returns the live internal list, not a copy; changes made through it alter what the rows show
     * once a notification follows.
     */
    public List<LiveListBean.DataBean> getCourses() {
        return this.courseList;
    }


    /**
     * Replaces courses and intro lines in place and redraws every row with notifyDataSetChanged,
     * because every row position after the intro shifts when the course count changes; posts are
     * kept as they were.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void updateData(List<LiveListBean.DataBean> courseList,List<String> teacherIntros){
        this.courseList.clear();
        this.courseList.addAll(courseList);
        this.teacherIntros.clear();
        this.teacherIntros.addAll(teacherIntros);
        notifyDataSetChanged();
    }

    /**
     * 更新数据的方法
     */
    public void updateDataWithDynamics(List<LiveListBean.DataBean> courseList,List<String> teacherIntros,List<TeacherDetailBean.Dynamic> dynamicList){
        // All three lists are cleared and refilled before a single notifyDataSetChanged, so the
        // rows are rebuilt once, from consistent data.
        this.courseList.clear();
        this.courseList.addAll(courseList);
        this.teacherIntros.clear();
        this.teacherIntros.addAll(teacherIntros);
        this.dynamicList.clear();
        this.dynamicList.addAll(dynamicList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull TeacherViewHolder holder, int position) {
        // Position decides the row kind: 0 is the intro, the last position is the posts, and
        // anything else is a course at index position - 1. In the 3-row empty case, position 1
        // falls through to bindCourseInfo, which takes its empty branch.
        if (position == 0){
            holder.bindIntroInfo(teacherIntros,position,context);
        }else if (position == getItemCount() - 1){
            holder.bindDynamicInfo(dynamicList,position,context);
        }else {
            holder.bindCourseInfo(courseList,position,context);
        }

    }



    /**
     * There is no getItemViewType override, so every row uses this one layout and viewType is
     * always 0; the bind methods decide which parts of the layout are visible.
     */
    @NonNull
    @Override
    public TeacherViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teacher_info_layout,parent,false);
        return new TeacherViewHolder(view);
    }

    /**
     * Inner rather than static so its listeners can call notifyItemChanged and reach the adapter's
     * context.
     */
    class TeacherViewHolder extends RecyclerView.ViewHolder{

        /**
         * The shared layout holds every row kind side by side: dynamic* views for the posts row,
         * msg* views for the intro row, course and combine views for course cards, plus the
         * header, no-data image and divider that all rows share.
         */
        RecyclerView dynamicRecycler;
        RelativeLayout dynamicLayout;

        TextView livingFlag;
        RelativeLayout teacherFlagLayout;
        TextView tagText;
        TextView titleText;
        RelativeLayout msgCard;
        RecyclerView msgRecycler;
        RelativeLayout courseCard;
        TextView logoText;
        TextView nameText;
        TextView courseFlag;
        FlowLayout tagsLayout;
        RecyclerView courseRecycler;
        LinearLayout livingLayout;
        ImageView noDataImage;
        FrameLayout rootLayout;
        LinearLayout priceBuyLayout;
        TextView priceText;
        TextView buyNumText;
        LinearLayout joinLearnLayout;
        TextView learnText;
        RelativeLayout combineRoot;
        LinearLayout combineExpandLayout;
        TextView combineCourseNumText;
        ImageView combineExpandImage;
        LinearLayout combineJoinLearnLayout;
        TextView combineLearnText;
        LinearLayout combineBuyNumLayout;
        TextView combinePriceText;
        TextView combineBuyNumText;
        View divider;
        public TeacherViewHolder(View itemView) {
            super(itemView);
            dynamicRecycler = itemView.findViewById(R.id.recycle_teacher_dynamic);
            dynamicLayout = itemView.findViewById(R.id.lyout_teacher_dynamic);
            livingFlag = itemView.findViewById(R.id.tvLivingFlag);
            teacherFlagLayout = itemView.findViewById(R.id.layoutTeacherFlag);
            tagText = itemView.findViewById(R.id.tvTag);
            titleText = itemView.findViewById(R.id.teacherTvTitle);
            msgCard = itemView.findViewById(R.id.cardviewTeacherMsg);
            msgRecycler = itemView.findViewById(R.id.recycleTeacherMsg);
            courseCard = itemView.findViewById(R.id.cardviewid);
            logoText = itemView.findViewById(R.id.logoImage);
            nameText = itemView.findViewById(R.id.name);
            courseFlag = itemView.findViewById(R.id.course_item_flag);
            tagsLayout = itemView.findViewById(R.id.course_tv_tags);
            courseRecycler = itemView.findViewById(R.id.recycle);
            livingLayout = itemView.findViewById(R.id.layoutLiving);
            noDataImage = itemView.findViewById(R.id.imgNoData);
            rootLayout = itemView.findViewById(R.id.layoutRoot);
            priceBuyLayout = itemView.findViewById(R.id.layoutPriceBuyNum);
            priceText = itemView.findViewById(R.id.tvPrice);
            buyNumText = itemView.findViewById(R.id.tvBuyNum);
            joinLearnLayout = itemView.findViewById(R.id.layoutJoinLearn);
            learnText = itemView.findViewById(R.id.tvLearn);
            combineRoot = itemView.findViewById(R.id.layoutCombineRoot);
            combineExpandLayout = itemView.findViewById(R.id.combineCourseExpand);
            combineCourseNumText = itemView.findViewById(R.id.tvCombineCourseNum);
            combineExpandImage = itemView.findViewById(R.id.tvCombineExpandImg);
            combineJoinLearnLayout = itemView.findViewById(R.id.combineLayoutJoinLearn);
            combineLearnText = itemView.findViewById(R.id.combineLearn);
            combineBuyNumLayout = itemView.findViewById(R.id.combineLayoutBuyNum);
            combinePriceText = itemView.findViewById(R.id.combinePrice);
            combineBuyNumText = itemView.findViewById(R.id.combineBuyNum);
            divider = itemView.findViewById(R.id.view);
        }

        /**
         * Draws one course card. The posts section is hidden first because the holder may last
         * have drawn the final row. The list is the adapter's course list as passed in by
         * onBindViewHolder, and position is the adapter position, so the course sits at position -
         * 1.
         */
        @SuppressLint("SetTextI18n")
        public void bindCourseInfo(List<LiveListBean.DataBean> courseList,int position, Context context){

            dynamicLayout.setVisibility(GONE);

            // With no courses this row is the placeholder between intro and posts: it shows the
            // section header and the no-data image, then returns before any course index is read.
            if (courseList == null || courseList.size() == 0){
                Log.d("TAG", "bindTeacherCourseInfo:这里开始加载数据 ");
                teacherFlagLayout.setVisibility(VISIBLE);
                titleText.setText("相关课程");
                noDataImage.setVisibility(VISIBLE);
                msgCard.setVisibility(GONE);
                courseCard.setVisibility(GONE);
                return;
            }else {
                Log.d("TAG", "bindTeacherCourseInfo:这里开始加载课程数据 ");
                noDataImage.setVisibility(GONE);
            }

            // Only the first course card (position 1) carries the section header, so the cards
            // read as one titled group.
            if (position == 1){
                teacherFlagLayout.setVisibility(VISIBLE);
                titleText.setText("相关课程");
            }else {
                teacherFlagLayout.setVisibility(GONE);
            }

            msgCard.setVisibility(GONE);
            courseCard.setVisibility(VISIBLE);
            divider.setVisibility(View.GONE);
            // Row 0 is the intro and the last row is the posts, so with n courses this index runs
            // from 0 to n - 1.
            LiveListBean.DataBean bean = courseList.get(position - 1);
            int itemType = bean.getType();

            // Type 3 cards show the logo text in place of the flag row.
            logoText.setVisibility(itemType == 3 ? VISIBLE : GONE);
            livingLayout.setVisibility(itemType == 3 ? GONE : VISIBLE);

            nameText.setText(bean.getTitle());
            livingFlag.setVisibility(itemType == 1 ? VISIBLE : GONE);

            // For type 1 the flag is enabled and red when status is 1; otherwise it is disabled
            // with white text.
            if (itemType == 1){
                livingFlag.setEnabled(bean.getStatus() == 1);
                livingFlag.setTextColor(context.getColor(bean.getStatus() == 1 ? R.color.color_red : R.color.white));
            }

            if (!TextUtils.isEmpty(bean.getTips())){
                //说明有数据 显示
                courseFlag.setVisibility(VISIBLE);
                courseFlag.setText(bean.getTips());
            }else {
                courseFlag.setVisibility(GONE);
            }

            // This must follow the tips check: the flag row collapses only once both flags are
            // known to be hidden, for example a type 2 course with no tips.
            if (courseFlag.getVisibility() == GONE && livingFlag.getVisibility() == GONE){
                livingLayout.setVisibility(GONE);
            }

            //label添加
            tagsLayout.removeAllViews();

            // Labels were just removed because a recycled holder keeps the previous course's
            // labels; they are added back only for courses that are not type 3 and have at least
            // one label.
            if (bean.getLabel() == null || bean.getLabel().size() == 0 || itemType == 3){
                tagsLayout.setVisibility(GONE);
            }else {
                tagsLayout.setVisibility(VISIBLE);

                CourseUtils.addLabels(tagsLayout, bean.getLabel(), context);

            }

            // Listeners are set again on every bind, replacing those of the holder's previous
            // course, and they capture this bind's bean and type.
            learnText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty stored value counts as signed out and opens LoginActivity instead.
                    // FLAG_ACTIVITY_NEW_TASK is added because the context may not be an Activity.
                    String user = ""+ SpUtils.getValue(context, AppConstants.USER_KEY,"");

                    if (TextUtils.isEmpty(user)){
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        return;
                    }

                    // Each course type has its own learn entry point; any other type does nothing
                    // after the login check.
                    if (itemType == 1){
                        CourseNavigator.learnLiveCourse(context, "" + bean.getId());
                    }else if (itemType == 2){
                        CourseNavigator.learnCourse(context,""+bean.getId());
                    }else if (itemType == 3){
                        CourseNavigator.learnCombineCourse(context,""+bean.getId());

                    }
                }
            });

            // Same handler as learnText, attached to the learn control of the bundle layout.
            combineLearnText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String user = ""+ SpUtils.getValue(context, AppConstants.USER_KEY,"");

                    if (TextUtils.isEmpty(user)){
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        return;
                    }

                    if (itemType == 1){
                        CourseNavigator.learnLiveCourse(context, "" + bean.getId());
                    }else if (itemType == 2){
                        CourseNavigator.learnCourse(context,""+bean.getId());
                    }else if (itemType == 3){
                        CourseNavigator.learnCombineCourse(context,""+bean.getId());

                    }
                }
            });

            // Bundles (type 3) use a separate layout block, and the other block is hidden so only
            // one price area shows.
            if (itemType == 3){
                //套餐 显示不同的布局

                rootLayout.setVisibility(GONE);
                combineRoot.setVisibility(VISIBLE);

                // A pass value of 1 shows the join-learn control in place of the price and buyer
                // count.
                if(bean.getPass() == 1){
                    combineJoinLearnLayout.setVisibility(VISIBLE);
                    combineBuyNumLayout.setVisibility(GONE);

                }else{
                    combineJoinLearnLayout.setVisibility(GONE);
                    combineBuyNumLayout.setVisibility(VISIBLE);

                    String price = bean.getPrice();
                    String discount = CourseUtils.getPriceText(bean);

                    // halt_sales of 1 takes precedence over the price code. Codes "3" and "4" show
                    // getPriceText's text in grey, "1" and "2" show it in red, and any other code
                    // shows a sized price span in red.
                    if (bean.getHalt_sales() == 1){

                        combinePriceText.setText(discount);
                        combinePriceText.setTextSize(18);
                        combinePriceText.setTextColor(context.getColor(R.color.gray_light));
                    }else if (price.equals("3") || price.equals("4")){
                        combinePriceText.setText(discount);
                        combinePriceText.setTextSize(18);
                        combinePriceText.setTextColor(context.getColor(R.color.gray_light));
                    }else if (price.equals("1") || price.equals("2")){
                        combinePriceText.setText(discount);
                        combinePriceText.setTextSize(18);
                        combinePriceText.setTextColor(context.getColor(R.color.color_red_f53c2f));
                    }else {

                        combinePriceText.setTextSize(18);
                        combinePriceText.setTextColor(context.getColor(R.color.color_red_f53c2f));
                        // Unlike the normal-course branch, this shows now_price after a yen sign
                        // instead of getPriceText's result, and passes 11 rather than 8 to
                        // sizeSpan.
                        Spanned spanned = SpanUtils.sizeSpan("¥ " + bean.getNow_price(), 0, 1, 11);
                        combinePriceText.setText(spanned);

                    }
                }

                combineBuyNumText.setText(CourseUtils.getBuyNumText(bean));

            }else{
                //正常课程

                rootLayout.setVisibility(VISIBLE);
                combineRoot.setVisibility(GONE);

                // Mirrors the bundle branch, using the normal layout's views.
                if(bean.getPass() == 1){
                    joinLearnLayout.setVisibility(VISIBLE);
                    priceBuyLayout.setVisibility(GONE);

                }else{
                    joinLearnLayout.setVisibility(GONE);
                    priceBuyLayout.setVisibility(VISIBLE);

                    String price = bean.getPrice();
                    String discount = CourseUtils.getPriceText(bean);

                    if (bean.getHalt_sales() == 1){

                        priceText.setText(discount);
                        priceText.setTextSize(18);
                        priceText.setTextColor(context.getColor(R.color.gray_light));
                    }else if (price.equals("3") || price.equals("4")){
                        priceText.setText(discount);
                        priceText.setTextSize(18);
                        priceText.setTextColor(context.getColor(R.color.gray_light));
                    }else if (price.equals("1") || price.equals("2")){
                        priceText.setText(discount);
                        priceText.setTextSize(18);
                        priceText.setTextColor(context.getColor(R.color.color_red_f53c2f));
                    }else {

                        priceText.setTextSize(18);
                        priceText.setTextColor(context.getColor(R.color.color_red_f53c2f));
                        Spanned spanned = SpanUtils.sizeSpan(discount, 0, 1, 8);
                        priceText.setText(spanned);

                    }
                }

                buyNumText.setText(CourseUtils.getBuyNumText(bean));

            }


            // A new layout manager and adapter are made on each bind, because the same inner
            // RecyclerView lists bundle children in one row and a course's teachers in another.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);

            if (itemType == 3){

                List<LiveListBean.DataBean.CourseChildren> list = new ArrayList<>();

                List<LiveListBean.DataBean.CourseChildren> realList = bean.getCourse_children();
                    // The expand state is stored on the bean, so it survives recycling and
                    // rebinds. When collapsed, at most the first three children are listed: 5
                    // children give 3 rows plus the expand icon, and 2 children give 2 rows and no
                    // icon.
                    if (bean.isExpand()){
                        list.addAll(realList);
                    }else {
                        for (int i=0;i<realList.size();i++){
                            if (i < 3){
                                list.add(realList.get(i));
                            }
                        }
                    }

                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                courseRecycler.setLayoutManager(layoutManager);
                CourseCombineItemAdapter courseCombineItemAdapter = new CourseCombineItemAdapter(list);
                courseRecycler.setAdapter(courseCombineItemAdapter);
                combineExpandImage.setImageResource(bean.isExpand() ? R.drawable.icon_top_back_svg : R.drawable.icon_bottom_svg);

                // Toggles the bean's flag and asks for this row to be rebound, which rebuilds the
                // child list at its new length. The icon is also switched here so it changes
                // before the rebind.
                combineExpandLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isExpand = bean.isExpand();
                        bean.setExpand(!isExpand);

                        if (bean.isExpand()){
                            combineExpandImage.setImageResource(R.drawable.icon_top_back_svg);
                            combineExpandImage.setTag(false);
                        }else {
                            combineExpandImage.setImageResource(R.drawable.icon_bottom_svg);
                            combineExpandImage.setTag(true);
                        }

                        notifyItemChanged(position);



                    }
                });

                // The count label shows the full number of children, not only the ones currently
                // listed.
                String courseNumString = realList.size() + "门课程";
                combineCourseNumText.setText(courseNumString);

                combineExpandLayout.setVisibility(VISIBLE);
                // The expand icon appears only when there are more than three children, so
                // collapsing can hide some of them.
                combineExpandImage.setVisibility(realList.size() > 3 ? VISIBLE : GONE);

            }else{

                // Non-bundle courses list their teachers horizontally instead.
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                courseRecycler.setLayoutManager(layoutManager);

                ImageTeacherAdapter imageTeacherAdapter = new ImageTeacherAdapter(bean.getTeacher(),"0");

                courseRecycler.setAdapter(imageTeacherAdapter);

                // Hidden here because a recycled holder may still show it from a bundle card.
                combineExpandLayout.setVisibility(GONE);

            }

            // Opening the detail page needs the same login check. The course is read again from
            // the list at position - 1, and its type is passed along with the id to
            // CourseNavigator.openCourseDetail.
            courseCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String user = ""+ SpUtils.getValue(context, AppConstants.USER_KEY,"");

                    if (TextUtils.isEmpty(user)){
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        return;
                    }

                    int clickType = courseList.get(position - 1).getType();

                    CourseNavigator.openCourseDetail(TeacherAdapter.this.context,""+courseList.get(position - 1).getId(),clickType);
                }
            });

        }


        /**
         * Draws the last row: the posts header and a vertical list of posts, or the no-data image
         * when there are none. Course and intro cards are hidden because the holder may come from
         * another row kind.
         */
        @SuppressLint("SetTextI18n")
        public void bindDynamicInfo(List<TeacherDetailBean.Dynamic> dynamicList,int position, Context context){
            if (dynamicList == null || dynamicList.size() == 0){
                dynamicLayout.setVisibility(GONE);
                noDataImage.setVisibility(VISIBLE);
            }else {
                dynamicLayout.setVisibility(VISIBLE);
                noDataImage.setVisibility(GONE);
            }
            msgCard.setVisibility(GONE);
            courseCard.setVisibility(GONE);
            teacherFlagLayout.setVisibility(VISIBLE);
            titleText.setText("教师动态");

            // Each bind builds a fresh BaseQuickAdapter over dynamicList; convert fills in one
            // post's title, creation time and comment count.
            BaseQuickAdapter<TeacherDetailBean.Dynamic,BaseViewHolder> dynamicAdpater = new BaseQuickAdapter<TeacherDetailBean.Dynamic, BaseViewHolder>(R.layout.item_teacher_daynmic,dynamicList) {
                @Override
                protected void convert(@NonNull BaseViewHolder holder, TeacherDetailBean.Dynamic item) {
                    TextView title = (TextView)holder.findView(R.id.teacher_dynamic_title);
                    TextView timeText = (TextView)holder.findView(R.id.teacher_dynamic_time);
                    TextView numText = (TextView)holder.findView(R.id.teacher_dynamic_num);
                    View divider = (View) holder.findView(R.id.teacher_dynamic_gap);
                    title.setText(item.getTitle());
                    timeText.setText(item.getCreated_at());
                    // An empty comment count is shown as 0, so the label never starts with a bare
                    // space.
                    if (!TextUtils.isEmpty(item.getComment_count())){
                        numText.setText(item.getComment_count()+" 评论");
                    }else {
                        numText.setText("0 评论");
                    }

                    // Only the last post's gap is made INVISIBLE, which keeps its space: with 3
                    // posts, index 2 has no visible gap.
                    divider.setVisibility(getItemPosition(item) == dynamicList.size() - 1 ? View.INVISIBLE : VISIBLE);
                }
            };

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            dynamicRecycler.setLayoutManager(layoutManager);
            dynamicRecycler.setAdapter(dynamicAdpater);

            // A tapped post opens its comment list, passing the post id as obj_id along with fixed
            // module_type and flag extras.
            dynamicAdpater.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    TeacherDetailBean.Dynamic dynamic = dynamicList.get(position);
                    Intent intent = new Intent(context, CommentListActivity.class);
                    intent.putExtra("obj_id", dynamic.getId()+"");
                    intent.putExtra("module_type", "12");
                    intent.putExtra("flag", 2);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                }
            });


        }

        /**
         * Draws row 0: the intro header with one list item per intro string, hiding the course,
         * posts and no-data sections a recycled row may still show.
         */
        public void bindIntroInfo(List<String> teacherIntros, int position, Context context){
            dynamicLayout.setVisibility(GONE);
            teacherFlagLayout.setVisibility(VISIBLE);
            titleText.setText("教师简介");
            noDataImage.setVisibility(GONE);
            msgCard.setVisibility(VISIBLE);
            courseCard.setVisibility(GONE);
            divider.setVisibility(View.GONE);
            LinearLayoutManager layoutManager =  new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            msgRecycler.setLayoutManager(layoutManager);
            TeacherMsgInfoItemAdapter adapter = new TeacherMsgInfoItemAdapter(teacherIntros);
            msgRecycler.setAdapter(adapter);
        }
    }


    /**
     * Replaces any listener set before.
     */
    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }



    public interface OnItemSelectListener {
        void onItemSelect(String orderId, int status);
    }
}
