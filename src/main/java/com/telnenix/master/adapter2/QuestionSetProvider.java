/*
 * Binds one question-set section: a title, an optional "more" link, and a three-column grid of
 * units. Tapping a unit with permission 0 reports it through OnUnitClickListener, which must be
 * set beforehand with setListener. Otherwise a unit of type 0 opens RecdationActivity and any
 * other type opens EstimateExplainActivity. updateProgress does nothing, so any change to a
 * section needs a full rebind.
 */
package com.telnenix.master.adapter2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.master.R;
import com.telnenix.master.activity.questionsheet.MoreTiDanActivity;
import com.telnenix.master.activity.questionsheet.RecdationActivity;
import com.telnenix.master.activity.questionsheet.estimater.EstimateExplainActivity;
import com.telnenix.master.bean.QuestionSetListBean;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.glideUtil.progress.GlideLoader;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.ItemViewBinder;
import com.telnenix.master.widget.GridRecyclerView;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;

public class QuestionSetProvider extends ItemViewBinder<QuestionSetListBean.DataBean> {
    /**
     * When false, the header row and the "more" link are hidden for every section.
     */
    private boolean showSetLayout;
    private OnUnitClickListener unitClickListener;

    public QuestionSetProvider(@NonNull Context context, boolean showSetLayout) {
        super(context, R.layout.layout_questionsetlist_provider);
        this.showSetLayout = showSetLayout;
    }

    public OnUnitClickListener getListener() {
        return unitClickListener;
    }

    public interface OnUnitClickListener {
        void onUnitClick(int position, int clickposition, String activity_id, String unit_id);
    }

    @Override
    public void convert(RecyclerViewHolder holder, QuestionSetListBean.DataBean bean, int position) {

        RelativeLayout relview = holder.findView(R.id.relview);

        TextView uploadtext = holder.findView(R.id.uploadtext);
        TextView uploadjumtxt = holder.findView(R.id.uploadjumtxt);
        GridRecyclerView greluist = holder.findView(R.id.greluist);
        // A new layout manager is set on every bind. The spacing decoration is added only while
        // the grid has no adapter, which is true only on the first bind of this view because an
        // adapter is set later in the same bind. This keeps recycled views from stacking spacing.
        greluist.setLayoutManager(new GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false));
        if (greluist.getAdapter() == null) {
            greluist.addItemDecoration(new GridSpacingItemDecoration(3, context.getResources().getDimensionPixelSize(R.dimen.gridspac), true));
        }
        greluist.setHasFixedSize(true);

        uploadtext.setText(bean.getTitle());

        if (showSetLayout) {
            relview.setVisibility(View.VISIBLE);
            // The "more" link appears only when is_more is 1 and the header is enabled.
            if (bean.getIs_more() == 1) {
                uploadjumtxt.setVisibility(View.VISIBLE);
            } else {
                uploadjumtxt.setVisibility(View.GONE);
            }

        } else {
            uploadjumtxt.setVisibility(View.GONE);
            relview.setVisibility(View.GONE);

        }

        // Opens the full list for this section, passing its id and title as text.
        uploadjumtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, MoreTiDanActivity.class);
                intent.putExtra("c_id",""+bean.getId());
                intent.putExtra("titleLabel",""+bean.getTitle());
                context.startActivity(intent);
            }
        });


        // A new adapter over bean.getUnit() is created on each bind, replacing the previous one.
        greluist.setAdapter(new BaseQuickAdapter<QuestionSetListBean.DataBean.UnitBean, BaseViewHolder>(R.layout.layout_setchilditem, bean.getUnit()) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, QuestionSetListBean.DataBean.UnitBean item2) {

                TextView titleTv = helper.getView(R.id.titleTv);
                ImageView img = helper.getView(R.id.img);
                LinearLayout relciew = helper.getView(R.id.relciew);
                ImageView laybelimg = helper.getView(R.id.laybelimg);

                // The lock badge marks units with permission 0, which are exactly the units routed
                // to the unlock listener below.
                if (item2.getPermission() == 0) {
                    laybelimg.setVisibility(View.VISIBLE);

                } else {
                    laybelimg.setVisibility(View.GONE);
                }

                relciew.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (ClickUtils.canProceed((Activity) context)) {
                            // The listener receives both the section's outer position and the
                            // unit's position inside the grid, plus the unit's activity id and its
                            // id as text.
                            if (item2.getPermission() == 0) {
                                // 1：解锁处理
                                unitClickListener.onUnitClick(holder.getAdapterPosition(), helper.getAdapterPosition(), item2.getActivity_id(), "" + item2.getId());

                            } else {

                                // Type 0 opens RecdationActivity with the unit id, cover, title
                                // and series. Every other type opens EstimateExplainActivity with
                                // the exam id, and the unit id is sent as collection_id.
                                if (item2.getType() == 0) {
                                    //2:跳转到题单页面：typle.简单练习：
                                    Intent intent = new Intent(context, RecdationActivity.class);
                                    intent.putExtra("unit_id", "" + item2.getId());
                                    intent.putExtra("imgurl", "" + item2.getCover_img());
                                    intent.putExtra("title", "" + item2.getTitle());
                                    intent.putExtra("series", item2.getSeries());
                                    context.startActivity(intent);


                                } else {
                                    //模拟练习 exam_id
                                    Intent intent1 = new Intent(context, EstimateExplainActivity.class);
                                    intent1.putExtra("exam_id", "" + item2.getExam_id());
                                    intent1.putExtra("collection_id", "" + item2.getId());
                                    context.startActivity(intent1);
                                }
                            }
                        }
                    }
                });
                titleTv.setText(item2.getTitle());
                // The default image is shown while the cover loads and when the cover URL is null.
                // SIZE_ORIGINAL loads the image at its full size instead of the view's size.
                GlideLoader.with(context).load(item2.getCover_img()).fallback(R.drawable.qsetdefault).placeholder(R.drawable.qsetdefault).override(Target.SIZE_ORIGINAL).
                        into(img);
            }
        });
        // Replays the grid's layout animation on each bind.
        greluist.scheduleLayoutAnimation();
    }

    /**
     * update the progress only
     */
    @Override
    public void updateProgress(RecyclerViewHolder holder, QuestionSetListBean.DataBean item, int position) {

    }

    public QuestionSetProvider setListener(OnUnitClickListener listener) {
        this.unitClickListener = listener;
        return this;
    }

}
