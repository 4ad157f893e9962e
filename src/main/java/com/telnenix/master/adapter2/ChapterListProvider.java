/*
 * Binds one chapter group row in a chapter list, with an expandable nested list of its child
 * sections. Tapping the group card does one of three things: it toggles the child list, it reports
 * a locked row through OnUnlockListener, or it opens QuestionListActivity for a chapter that has
 * no children. The bean's itemClick flag (1 means expanded) carries the expanded state across
 * rebinds, so recycled rows are restored from it. setModelType changes the extras of every later
 * launch, and setOnUnlockListener must be called before any locked row can be tapped.
 */
package com.telnenix.master.adapter2;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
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
import com.telnenix.master.activity.QuestionListActivity;
import com.telnenix.master.base.BaseFragment;
import com.telnenix.master.bean.ChapterNewBean;
import com.telnenix.master.utils.ClickUtil;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.expandablelayout.ExpandableLayout;
import com.telnenix.master.utils.expandablelayout.interpolator.ExpandInterpolator;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.ItemViewBinder;
import com.telnenix.master.widget.SpringProgressView;

public class ChapterListProvider extends ItemViewBinder<ChapterNewBean.DataBean> {
    private BaseFragment fragment;
    /**
     * sid and subjectType go into every launch intent. A subjectType of "all" also turns on the
     * done/total progress display and the permission (unlock) checks.
     */
    private String sid, subjectType, pendingTitle;
    /**
     * These are overwritten just before each launch, so they hold only the values of the most
     * recently opened chapter.
     */
    private String chapterId, chapterName, childTitle;
    /**
     * Only the value "queSet" changes the launch extras, switching "keyName" to "unit_id". Any
     * other value, including this default, sends "sid".
     */
    private String modelType = "question";
    /**
     * The outer list that contains the group rows. It is scrolled when a group finishes expanding.
     */
    private RecyclerView recyclerView;
    private OnUnlockListener clickListener;

    /**
     * The context comes from the fragment. Every item uses the same group row layout.
     */
    public ChapterListProvider(@NonNull BaseFragment fragment, String sid, String subjectType, RecyclerView recyclerView) {
        super(fragment.getContext(), R.layout.layout_questionlist_provider);
        this.fragment = fragment;
        this.sid = sid;
        this.subjectType = subjectType;
        this.recyclerView = recyclerView;
    }

    /**
     * Expanding animates 0→180 to flip the arrow. Collapsing animates -180→0, which starts from
     * the same flipped look and ends upright. Each call starts a new animator on top of the view's
     * current rotation.
     */
    private void rotateIndicator(final View view, boolean down) {
        if (down) {
            ObjectAnimator.ofFloat(view, "rotation", 0f, 180f).start();
        } else {
            ObjectAnimator.ofFloat(view, "rotation", -180f, 0f).start();
        }
    }

    public ChapterListProvider setOnUnlockListener(OnUnlockListener listener) {
        this.clickListener = listener;
        return this;
    }

    /**
     * itemClick is the only expansion state; 1 means open and anything else means closed. The
     * child adapter is rebuilt only on expansion, so reopening a group picks up fresh child data.
     */
    public void toggleChapterExpansion(ChapterNewBean.DataBean childBean, RecyclerView childListView, View indicator, ExpandableLayout expandableLayout, int groupPos) {
        if (childBean.getItemClick() == 1) {
            rotateIndicator(indicator, false);
            expandableLayout.setExpanded(false, true);
            childBean.setItemClick(0);
        } else {
            rotateIndicator(indicator, true);
            expandableLayout.setExpanded(true, true);
            childBean.setItemClick(1);
            setupChildList(childListView, childBean, groupPos);
        }
    }

    public String getModelType() {
        return modelType;
    }

    public OnUnlockListener getClickListener() {
        return clickListener;
    }

    /**
     * Launches only when ClickUtils.canProceed allows it, which needs the binder's context to be
     * an Activity because of the cast. The string extras use "" + value, so a null argument
     * arrives as the text "null" rather than null.
     */
    public void startQuestionListActivity(String Id, String chapterId, String chapterName, String childName, int groupPos, int childPos, String questiontype, String total) {


        if (ClickUtils.canProceed((Activity) context)) {


            Intent intent = new Intent(context, QuestionListActivity.class);
            intent.putExtra("id", Id);
            intent.putExtra("chapter_id", "" + chapterId);
            intent.putExtra("subName", "" + chapterName);
            intent.putExtra("childName", "" + childName);
            intent.putExtra("sid", "" + sid);
            intent.putExtra("type", "" + subjectType);
            intent.putExtra("total", "" + total);
            intent.putExtra("gposition", groupPos);
            intent.putExtra("cposition", childPos);
            intent.putExtra("question_type", questiontype);


            // "keyName" tells the next screen which key the ids belong to: "unit_id" in queSet
            // mode, "sid" otherwise.
            if ("queSet".equals(modelType)) {
                intent.putExtra("keyName", "unit_id");
            } else {
                intent.putExtra("keyName", "sid");
            }
            intent.putExtra("modeltype", modelType);


            context.startActivity(intent);
        }

    }

    /**
     * Builds a new adapter over bean.getChildren() on each call and replaces whatever adapter the
     * child list had before.
     */
    public void setupChildList(RecyclerView childListView, ChapterNewBean.DataBean bean, int groupPos) {
        BaseQuickAdapter<ChapterNewBean.DataBean.ChildrenBean, BaseViewHolder> baseQuickAdapter = new BaseQuickAdapter<ChapterNewBean.DataBean.ChildrenBean, BaseViewHolder>(R.layout.layout_questionlist_child_provider, bean.getChildren()) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, ChapterNewBean.DataBean.ChildrenBean item) {
                TextView chidtitle = helper.getView(R.id.questionchildtitle);
                TextView childprocessnum = helper.getView(R.id.childprocessnum);
                SpringProgressView spring_spring_progress_view = helper.getView(R.id.spring_child_progress_view);
                LinearLayout llay_progress_view = helper.getView(R.id.llay_progress_view);//包含进度条和完成数的布局：底部指示器切换
                ImageView indicatorbottom = helper.getView(R.id.indicatorbottom);
                TextView typename = helper.getView(R.id.typeName);

                // In "all" mode, a child whose total is exactly the string "0" is shown grey with
                // no progress or arrow. Otherwise the row shows done/total; for example, done 3
                // and total 10 shows "3/10". In other modes the total string is shown as plain
                // text in typeName instead.
                if ("all".equals(subjectType)) {
                    if (TextUtils.equals(item.getTotal(), "0")) {
                        chidtitle.setTextColor(context.getResources().getColor(R.color.gray_light));
                        llay_progress_view.setVisibility(View.GONE);
                        indicatorbottom.setVisibility(View.GONE);

                    } else {
                        chidtitle.setTextColor(context.getResources().getColor(R.color.font_back));
                        llay_progress_view.setVisibility(View.VISIBLE);
                        indicatorbottom.setVisibility(View.VISIBLE);
                    }
                    typename.setVisibility(View.GONE);
                    childprocessnum.setText(item.getDone() + "/" + item.getTotal());
                    // total, error_count and right_count must be numeric strings, because each is
                    // parsed with Float.parseFloat.
                    spring_spring_progress_view.setMaxErrRightCount(Float.parseFloat(item.getTotal()), Float.parseFloat(item.getError_count()), Float.parseFloat(item.getRight_count()));

                } else {

                    llay_progress_view.setVisibility(View.GONE);
                    typename.setVisibility(View.VISIBLE);
                    typename.setText(item.getTotal());
                }
                chidtitle.setText(item.getTitle());


            }
        };

        childListView.setAdapter(baseQuickAdapter);

        baseQuickAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int childPos) {
                // A second tap within 1000 ms is ignored, so one tap opens only one screen.
                if (ClickUtil.isFastDoubleClick(view, 1000L)) {
                    return;
                }
                //章节下没有真题时
                if (TextUtils.equals(bean.getChildren().get(childPos).getTotal(), "0")) {
                    ToastUtils.show("此章节下无真题！");
                    return;
                }
                // The chapter id and child title come from the tapped child, while the chapter
                // name and question_type come from the parent group.
                chapterId = bean.getChildren().get(childPos).getChapter_id();
                chapterName = bean.getTitle();
                childTitle = bean.getChildren().get(childPos).getTitle();

                startQuestionListActivity(bean.getChildren().get(childPos).getId(), chapterId, chapterName, childTitle, groupPos, childPos, bean.getQuestion_type(), bean.getChildren().get(childPos).getTotal());


            }
        });

    }

    /**
     * Runs on every bind and so reconfigures the whole row, including its nested list, each time a
     * recycled view is reused.
     */
    public void convertGroup(RecyclerViewHolder holder, ChapterNewBean.DataBean bean, int groupPos, boolean outside) {


        final TextView questiontitle = holder.findView(R.id.questiontitle);
        final TextView main_groups_tv_num = holder.findView(R.id.main_groups_tv_num);
        final RelativeLayout cardviewid = holder.findView(R.id.cardviewid);
        final LinearLayout llay_progress_view = holder.findView(R.id.llay_progress_view);//包含进度条和完成数的布局：底部指示器切换
        final ImageView indicatorbottom = holder.findView(R.id.indicatorbottom);
        final ExpandableLayout expandable_layout = holder.findView(R.id.expandable_layout);//可展开收起条目章节布局
        final TextView mTypeName = holder.findView(R.id.mTypeName);


        final RecyclerView childListview = holder.findView(R.id.childListview);
        // With nested scrolling off, the child list does not scroll on its own and the outer list
        // handles scrolling.
        childListview.setNestedScrollingEnabled(false);
        childListview.setHasFixedSize(true);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(context);
        layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        childListview.setLayoutManager(layoutmanager);
        // set an interpolator
        expandable_layout.setInterpolator(new ExpandInterpolator());
        // set a listener
        expandable_layout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate(float expansionFraction, int state) {
                // When the layout reports state 3, the outer list smoothly scrolls to this row's
                // current adapter position so the opened content comes into view.
                if (state == 3) {
                    recyclerView.smoothScrollToPosition(holder.getAdapterPosition());//平滑的滚动
                }
            }
        });

        final SpringProgressView spring_progress_view = holder.findView(R.id.spring_progress_view);


        // Expansion is restored without animation from itemClick, so a recycled view does not
        // replay the animation or show another group's state. A group with no children hides the
        // expandable area and turns its indicator to 270.
        if (bean.getChildren() != null && bean.getChildren().size() > 0) {
            expandable_layout.setVisibility(View.VISIBLE);
            if (bean.getItemClick() == 1) {
                setupChildList(childListview, bean, groupPos);
                expandable_layout.setExpanded(true, false);//是否需要动画
                indicatorbottom.setRotation(180);
            } else {
                expandable_layout.setExpanded(false, false);
                indicatorbottom.setRotation(0);
            }

        } else {
            expandable_layout.setVisibility(View.GONE);
            indicatorbottom.setRotation(270);

        }
        if ("all".equals(subjectType)) {
            if (TextUtils.equals(bean.getTotal(), "0")) {
                //如果是0，题目显示灰色。不显示进度条。
                questiontitle.setTextColor(context.getResources().getColor(R.color.gray_light));
                llay_progress_view.setVisibility(View.GONE);
                indicatorbottom.setVisibility(View.GONE);

            } else {
                indicatorbottom.setVisibility(View.VISIBLE);
                questiontitle.setTextColor(context.getResources().getColor(R.color.font_back));
                //是否解锁
                if (bean.getPermission() == 1) {
                    indicatorbottom.setImageResource(R.drawable.icon_indicator_bottom);
                    llay_progress_view.setVisibility(View.VISIBLE);

                } else {

                    indicatorbottom.setImageResource(R.drawable.icon_password2);
                    llay_progress_view.setVisibility(View.GONE);
                    indicatorbottom.setRotation(0);
                }
            }

            mTypeName.setVisibility(View.GONE);
            main_groups_tv_num.setText(bean.getDone() + "/" + bean.getTotal());

            // The same numeric-string rule applies as for child rows: the three counts are parsed
            // as floats.
            spring_progress_view.setMaxErrRightCount(Float.parseFloat(bean.getTotal()), Float.parseFloat(bean.getError_count()), Float.parseFloat(bean.getRight_count()));

        } else {
            llay_progress_view.setVisibility(View.GONE);
            mTypeName.setVisibility(View.VISIBLE);
            mTypeName.setText(bean.getTotal());
        }


        cardviewid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The checks run in this order: a null or "0" total blocks the tap; a group with
                // children toggles (or asks to unlock, when locked in "all" mode); a group without
                // children launches directly.
                if (ClickUtils.canProceed((Activity) context)) {
                    //1、总数为零时，不可点击
                    if (bean.getTotal() == null || bean.getTotal().equals("0")) {
                        ToastUtils.show("此学科下无真题！");
                        return;
                    }

                    //2、考研有子菜单，则可展开收起
                    if (bean.getChildren() != null && bean.getChildren().size() > 0) {
                        //章节布局点击展开收起
                        if ("all".equals(subjectType)) {
                            //判断是否解锁
                            if (bean.getPermission() == 1) {
                                toggleChapterExpansion(bean, childListview, indicatorbottom, expandable_layout, groupPos);

                            } else {
                                // Locked rows go to the unlock listener with the row's current
                                // adapter position, not the bound groupPos, so the position stays
                                // correct after the list changes.
                                clickListener.onUnlock(holder.getAdapterPosition(), "" + bean.getActivity_id());


                            }

                        } else {
                            toggleChapterExpansion(bean, childListview, indicatorbottom, expandable_layout, groupPos);
                        }

                    } else {
                        //3、无字菜单，进入到对应练习页面。

                        if (ClickUtil.isFastDoubleClick(view, 1000L)) {
                            return;
                        }
                        if ("all".equals(subjectType)) {

                            if (bean.getPermission() == 1) {
                                chapterId = bean.getChapter_id();
                                chapterName = bean.getTitle();
                                childTitle = "";
                                // A chapter without children launches with an empty id, an empty
                                // child title and child position 0.
                                startQuestionListActivity("", chapterId, chapterName, childTitle, groupPos, 0, bean.getQuestion_type(), bean.getTotal());


                            } else {
                                clickListener.onUnlock(holder.getAdapterPosition(), "" + bean.getActivity_id());
                            }
                        } else {
                            chapterId = bean.getChapter_id();
                            chapterName = bean.getTitle();
                            childTitle = "";
                            startQuestionListActivity("", chapterId, chapterName, childTitle, groupPos, 0, bean.getQuestion_type(), bean.getTotal());


                        }

                    }
                }
            }
        });

        questiontitle.setText(bean.getTitle());
    }

    /**
     * When progress is already showing, this refreshes the count text, the bar and the open child
     * list in place. Otherwise it shows the indicator, and if the group is now unlocked it reveals
     * progress and restores the rotation from itemClick. On that path the count text and bar are
     * not refreshed.
     */
    @Override
    public void updateProgress(RecyclerViewHolder holder, ChapterNewBean.DataBean bean, int i) {

        //数字布局隐藏，则显示收起布局
        if (holder.findView(R.id.llay_progress_view).getVisibility() == View.VISIBLE) {
            ((TextView) holder.findView(R.id.main_groups_tv_num)).setText(bean.getDone() + "/" + bean.getTotal());
            ((SpringProgressView) holder.findView(R.id.spring_progress_view)).setMaxErrRightCount(Float.parseFloat(bean.getTotal()), Float.parseFloat(bean.getError_count()), Float.parseFloat(bean.getRight_count()));

            if (((RecyclerView) holder.findView(R.id.childListview)).getAdapter() != null) {
                ((RecyclerView) holder.findView(R.id.childListview)).getAdapter().notifyDataSetChanged();
            }

        } else {
            //显示下箭头
            holder.findView(R.id.indicatorbottom).setVisibility(View.VISIBLE);
            //判断是否解锁
            if (bean.getPermission() == 1) {
                holder.findView(R.id.llay_progress_view).setVisibility(View.VISIBLE);//展示进度条
                if (bean.getItemClick() == 1) {
                    holder.findView(R.id.indicatorbottom).setRotation(180);
                } else {
                    holder.findView(R.id.indicatorbottom).setRotation(0);
                }
                ((ImageView) holder.findView(R.id.indicatorbottom)).setImageResource(R.drawable.icon_indicator_bottom);
            }


        }

    }

    @Override
    public void convert(RecyclerViewHolder holder, ChapterNewBean.DataBean bean, int groupPos) {

        // Every normal bind goes through convertGroup, always with outside set to false.
        convertGroup(holder, bean, groupPos, false);
    }

    /**
     * Read when a launch happens, so a change affects only launches made afterwards.
     */
    public void setModelType(String mType) {
        this.modelType = mType;
    }

    /**
     * Receives the row position and the group's activity id as text when a locked group is tapped.
     */
    public interface OnUnlockListener {
        void onUnlock(int position, String activity_id);
    }

}
