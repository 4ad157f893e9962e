/*
 * Binds one course chapter as a collapsible header with its videos listed underneath. Expanded or
 * collapsed state lives on the chapter bean as itemClick, 1 for expanded and 0 for collapsed, so
 * it survives view recycling. Bind restores that state, and a header tap flips it, animates the
 * section and arrow, and toggles the watched count and divider. The nested list shows each video's
 * check-in state or duration and opens that video's comment list when tapped.
 */
package com.telnenix.master.adapter2;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.master.R;
import com.telnenix.master.activity.CommentListActivity;
import com.telnenix.master.bean.LiveNewBean;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.expandablelayout.ExpandableLayout;
import com.telnenix.master.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.master.utils.recyclerview.adapter.base.CommViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.ItemViewBinder;
import com.telnenix.master.widget.NestedListView;

public class CourseProvider extends ItemViewBinder<LiveNewBean.DataBeanX.ChapterBean> {
    public CourseProvider(@NonNull Context context) {
        super(context, R.layout.layout_course_provider);
    }

    @Override
    public void bindExtra(RecyclerViewHolder viewHolder, LiveNewBean.DataBeanX.ChapterBean showdata, int position) {

    }

    @Override
    public void bindView(RecyclerViewHolder viewHolder, final LiveNewBean.DataBeanX.ChapterBean dataBean, int position) {



        TextView questiontitle = (TextView) viewHolder.findView(R.id.questiontitle);
        View gview = (View) viewHolder.findView(R.id.gview);
        RelativeLayout groupview = (RelativeLayout) viewHolder.findView(R.id.groupview);
        final ImageView indicatorbottom = (ImageView) viewHolder.findView(R.id.indicatorbottom);
        final ExpandableLayout expandableLayout = (ExpandableLayout) viewHolder.findView(R.id.expandable_layout);
        expandableLayout.setInterpolator(new OvershootInterpolator());
        // Each bind restores the section from the bean's expand state.
        expandableLayout.setExpanded(dataBean.getItemClick() == 1, false);
        // Arrow angle is set directly to match the state: 180 degrees when expanded, 0 when
        // collapsed.
        indicatorbottom.setRotation(dataBean.getItemClick() == 1 ? 180.0f : 0.0f);
        NestedListView childListview = (NestedListView) viewHolder.findView(R.id.childListview);
        final TextView catext = (TextView) viewHolder.findView(R.id.catext);
        // Watched over total, e.g. 3 seen of 10 gives "3/10"; hidden while expanded.
        catext.setText(dataBean.getSee_count() + "/" + dataBean.getVideo_count());
        catext.setVisibility(dataBean.getItemClick() == 1 ? View.GONE : View.VISIBLE);
        gview.setVisibility(dataBean.getItemClick() == 1 ? View.GONE : View.VISIBLE);


        groupview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A chapter with no videos never expands and only shows a toast; getVideo() must
                // be non-null here and below.
                if (dataBean.getVideo().size()==0){
                    ToastUtils.show("此章节下无视频");
                    return;
                }
                // Any value other than 0 is treated as expanded, so the tap collapses it.
                if (dataBean.getItemClick() == 0) {
                    // Writing the bean, not just the views, is what makes a recycled row come back
                    // in the same state.
                    dataBean.setItemClick(1);
                    expandableLayout.expand();
                    animateArrow(indicatorbottom, true);
                    catext.setVisibility(View.GONE);

                    gview.setVisibility(View.GONE);

                } else {
                    dataBean.setItemClick(0);
                    expandableLayout.collapse();
                    animateArrow(indicatorbottom, false);

                    catext.setVisibility(View.VISIBLE);
                    gview.setVisibility(View.VISIBLE);

                }
            }
        });
        questiontitle.setText(dataBean.getTitle());

        // Chapters without videos get a gray title; the others use the normal colour.
        if (dataBean.getVideo().size()==0){
            questiontitle.setTextColor(context.getResources().getColor(R.color.font_gray));

        }else {
            questiontitle.setTextColor(context.getResources().getColor(R.color.font_back));

        }


        // A new adapter over the chapter's video list is set on each bind.
        childListview.setAdapter(new CommAdapter<LiveNewBean.DataBeanX.ChapterBean.VideoBean>(dataBean.getVideo(),
                context, R.layout.layout_wncq_provider) {

            @Override
            protected void convert(CommViewHolder viewHolder, LiveNewBean.DataBeanX.ChapterBean.VideoBean data,
                                   int position) {
                TextView questionchildtitle = ((TextView) viewHolder.getView(R.id.questionchildtitle));
                LinearLayout llay_progress_view = (LinearLayout) viewHolder.getView(R.id.llay_progress_view);
                TextView ptext = (TextView) viewHolder.getView(R.id.ptext);

                TextView childprocessnum = ((TextView) viewHolder.getView(R.id.childprocessnum));

                // A see value of 1 shows the check-in label; otherwise the duration is shown as
                // text.
                if (data.getSee()==1){
                    childprocessnum.setText("已打卡");

                }else {
                    childprocessnum.setText(data.getDuration()+"");

                }

                ptext.setText(data.getNum()+"");
                // Visibility is set for every row, so reused child views always show the progress
                // area.
                llay_progress_view.setVisibility(View.VISIBLE);

                questionchildtitle.setText(data.getTitle());

            }
        });


        // position is the tapped row's index in the chapter's video list, which supplies the
        // object id; module type "8", type 1 and flag 3 are fixed for videos.
        childListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(context, CommentListActivity.class);
                intent.putExtra("obj_id", "" + dataBean.getVideo().get(position).getId());
                intent.putExtra("module_type", "8");
                intent.putExtra("type", 1);
                intent.putExtra("flag", 3);
                context.startActivity(intent);


            }
        });

    }

    /**
     * Rotating up goes 0 to 180 degrees and rotating down goes -180 to 0; -180 looks the same as
     * 180, so each animation starts from the angle the other one leaves the arrow at.
     */
    private void animateArrow(View vv, boolean shouldRotateUp) {
        if (shouldRotateUp) {
            ObjectAnimator.ofFloat(vv, "rotation", 0.0f, 180.0f).start();
        } else {
            ObjectAnimator.ofFloat(vv, "rotation", -180.0f, 0.0f).start();
        }
    }
}
