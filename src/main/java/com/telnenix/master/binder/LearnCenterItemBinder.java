/*
 * Binds each learning-centre row from a ReturnData item into a fixed layout and routes taps to the
 * listener. bindView fills every view and sets fresh click handlers on each call, because holders
 * are reused and stale text or handlers would otherwise remain. Whether a last video id is present
 * decides both the button label and which listener method the button calls.
 */
package com.telnenix.master.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telnenix.master.R;
import com.telnenix.master.bean.LearnCenterListBean;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.telnenix.master.utils.recyclerview.adapter.multitype.ItemViewBinder;

/**
 * A course in the learning centre: cover, title, validity, progress and the last video watched,
 * with a button that goes on with that video.
 */
public class LearnCenterItemBinder extends ItemViewBinder<LearnCenterListBean.LearnCenterData.ReturnData> {

    private final ItemClickListener listener;

    public interface ItemClickListener {
        /** The course row was tapped. */
        void onItemClick(LearnCenterListBean.LearnCenterData.ReturnData item);

        /** "Continue" was tapped: play the last video (onPlayVideo hands on to onPlayLastVideo). */
        default void onPlayVideo(LearnCenterListBean.LearnCenterData.ReturnData item, int position) {
            onPlayLastVideo(item, position);
        }

        default void onPlayLastVideo(LearnCenterListBean.LearnCenterData.ReturnData item, int position) {
        }
    }

    public LearnCenterItemBinder(HeaderFooterAdapter adapter, Context context, ItemClickListener listener) {
        super(context, R.layout.layout_learn_center_item);
        this.listener = listener;
    }

    @Override
    public void bindView(RecyclerViewHolder holder, LearnCenterListBean.LearnCenterData.ReturnData item, int position) {
        ImageView cover = holder.findView(R.id.iv_cover);
        TextView title = holder.findView(R.id.tv_title);
        TextView validity = holder.findView(R.id.tv_validate_time);
        TextView progress = holder.findView(R.id.tv_learn_rate);
        TextView lastVideo = holder.findView(R.id.tv_last_video);
        TextView goOn = holder.findView(R.id.tv_continue);

        Glide.with(context).load(item.getGoods_thumbnail()).into(cover);
        title.setText(item.getTitle());
        // A blank validity leaves the text empty rather than showing the label alone.
        validity.setText(TextUtils.isEmpty(item.getValidate_time()) ? "" : "有效期：" + item.getValidate_time());
        // A null or empty learn rate shows as 0, so "" gives 已学0% and "45" gives 已学45%.
        progress.setText("已学" + (TextUtils.isEmpty(item.getLearn_rate()) ? "0" : item.getLearn_rate()) + "%");
        // Computed once per bind and captured by the button handler, so a tap acts on the state as
        // it was at bind time.
        boolean hasLast = !TextUtils.isEmpty(item.getLast_video_id());
        lastVideo.setVisibility(hasLast ? View.VISIBLE : View.GONE);
        lastVideo.setText("上次学到：" + item.getLast_video_title());
        goOn.setText(hasLast ? "继续学习" : "开始学习");
        goOn.setOnClickListener(v -> {
            if (hasLast) {
                // Reads the position when the tap happens rather than the bound position, which
                // can be stale after items move.
                listener.onPlayVideo(item, holder.getAdapterPosition());
            } else {
                // With no last video, the button acts the same as tapping the row itself.
                listener.onItemClick(item);
            }
        });
        holder.getItemView().setOnClickListener(v -> listener.onItemClick(item));
    }
}
