/*
 * Binds one course chapter into layout_course_provider as an expandable group: a header with the
 * title and a watched/total count, and a nested list of the chapter's videos inside an
 * ExpandableLayout. The bean's itemClick field mirrors the expanded state, with 0 for collapsed
 * and 1 for expanded. Tapping the header toggles the layout, the arrow rotation and the visibility
 * of the count and gview, or shows a toast when the chapter has no videos. Tapping a video row
 * opens CommentListActivity for that video.
 */
package com.telnenix.master.provider;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnenix.master.R;
import com.telnenix.master.activity.CommentListActivity;
import com.telnenix.master.bean.LiveNewBean;
import com.telnenix.master.utils.ToastUtil;
import com.telnenix.master.utils.expandablelayout.ExpandableLayout;
import com.telnenix.master.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.base.CommViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.BaseViewProvider;
import com.telnenix.master.widget.NestedListView;

public class CourseDetailProvider extends BaseViewProvider<LiveNewBean.DataBeanX.ChapterBean> {
    public CourseDetailProvider(@NonNull Context context) {
        super(context, R.layout.layout_course_provider);
    }

    @Override
    public void onBindView(RecyclerViewHolder holder, LiveNewBean.DataBeanX.ChapterBean bean, int position) {
        TextView mQuestionTitle = (TextView) holder.get(R.id.questiontitle);
        View gview = holder.get(R.id.gview);
        RelativeLayout groupview = (RelativeLayout) holder.get(R.id.groupview);
        ImageView indicatorbottom = (ImageView) holder.get(R.id.indicatorbottom);
        ExpandableLayout mExpandable = (ExpandableLayout) holder.get(R.id.expandable_layout);
        // Every bind resets the layout to collapsed and clears itemClick on the bean to match.
        mExpandable.setInterpolator(new OvershootInterpolator());
        mExpandable.setExpanded(false, true);
        bean.setItemClick(0);
        // The arrow is reset to 0 to match the collapsed state. A recycled view could otherwise
        // keep the 180-degree turn from another chapter.
        indicatorbottom.setRotation(0f);
        NestedListView mChildView = (NestedListView) holder.get(R.id.childListview);
        TextView catext = (TextView) holder.get(R.id.catext);
        // The count and the gview divider are shown in the collapsed state and hidden only while
        // expanded.
        catext.setVisibility(View.VISIBLE);
        gview.setVisibility(View.VISIBLE);
        // For example, 3 watched out of 10 videos shows "3/10".
        catext.setText(bean.getSee_count() + "/" + bean.getVideo_count());

        groupview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getVideo() must be non-null. A chapter with no videos never expands and only
                // shows the toast.
                if (bean.getVideo().size() == 0) {
                    ToastUtil.toastShortMessage("此章节下无视频");
                } else {
                    // From state 0 the chapter expands and the arrow turns 0 to 180. From state 1
                    // it collapses and the arrow turns -180 to 0, with the bean flag switched in
                    // step each time.
                    if (bean.getItemClick() == 0) {
                        bean.setItemClick(1);
                        mExpandable.expand();
                        doArrowAnim(indicatorbottom, true);
                        catext.setVisibility(View.GONE);
                        gview.setVisibility(View.GONE);
                    } else {
                        bean.setItemClick(0);
                        mExpandable.collapse();
                        doArrowAnim(indicatorbottom, false);
                        catext.setVisibility(View.VISIBLE);
                        gview.setVisibility(View.VISIBLE);
                    }
                }


            }
        });
        mQuestionTitle.setText(bean.getTitle());
        // Chapters with no videos get the font_gray color and the others get font_back, which
        // marks which ones can be opened.
        if (bean.getVideo().size() == 0) {
            mQuestionTitle.setTextColor(mContext.getResources().getColor(R.color.font_gray));
        } else {
            mQuestionTitle.setTextColor(mContext.getResources().getColor(R.color.font_back));
        }
        // A new child adapter is built on every bind over the chapter's video list, so a recycled
        // row always shows its own videos.
        CommAdapter<LiveNewBean.DataBeanX.ChapterBean.VideoBean> mChildAdapter = new CommAdapter<LiveNewBean.DataBeanX.ChapterBean.VideoBean>(bean.getVideo(), mContext, R.layout.layout_wncq_provider) {
            @Override
            protected void convert(CommViewHolder vHolder, LiveNewBean.DataBeanX.ChapterBean.VideoBean childrenBean, int position) {
                TextView mChildTitle = (TextView) vHolder.getView(R.id.questionchildtitle);
                LinearLayout llay_progress_view = (LinearLayout) vHolder.getView(R.id.llay_progress_view);
                TextView ptext = (TextView) vHolder.getView(R.id.ptext);
                TextView childprocessnum = (TextView) vHolder.getView(R.id.childprocessnum);
                // see == 1 shows the marker string. Any other value shows the duration, so see 0
                // with duration 300 shows "300".
                childprocessnum.setText(childrenBean.getSee() == 1 ? "已打卡" : "" + childrenBean.getDuration());
                ptext.setText("" + childrenBean.getNum());
                // The progress row is always made visible, since this layout may be used elsewhere
                // with it hidden.
                llay_progress_view.setVisibility(View.VISIBLE);
                mChildTitle.setText(childrenBean.getTitle());
            }
        };
        mChildView.setAdapter(mChildAdapter);
        // This position is the row index in the video list and shadows the outer chapter position.
        mChildView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the video's comment list with module type "8", type 1 and flag 3.
                Intent commentListintent = new Intent(mContext, CommentListActivity.class);
                commentListintent.putExtra("obj_id", "" + bean.getVideo().get(position).getId());
                commentListintent.putExtra("module_type", "8");
                commentListintent.putExtra("type", 1);
                commentListintent.putExtra("flag", 3);
                mContext.startActivity(commentListintent);
            }
        });
    }

    @Override
    public void onBindRefreshView(RecyclerViewHolder holder, LiveNewBean.DataBeanX.ChapterBean chapterBean, int position) {

    }

    /**
     * 指示器帅气的转圈动画
     */
    private void doArrowAnim(View ivArrow, boolean isExpand) {
        // -180 and 180 look the same on screen, so the collapse animation starts where the expand
        // animation left the arrow. Each call creates and starts a new animator.
        if (isExpand) {
            ObjectAnimator.ofFloat(ivArrow, "rotation", 0f, 180f).start();
        } else {
            ObjectAnimator.ofFloat(ivArrow, "rotation", -180f, 0f).start();
        }
    }

}
