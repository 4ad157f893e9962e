/*
 * Binds one review entry in a purchase timeline: avatar, nickname, time, text, optional star
 * rating, the first reply and a grid of attached images. Every bind with images creates a new grid
 * adapter over that entry's image list, so a recycled row does not keep the previous entry's
 * images. Tapping an image opens an image viewer over all images of that entry, starting at the
 * tapped one. loadImage is the image load with a placeholder used by each grid cell.
 */
package com.telnenix.master.adapter2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.master.R;
import com.telnenix.master.activity.purchase.beans.CommentPublishBean;
import com.telnenix.master.utils.FullyGridLayoutManager;
import com.telnenix.master.utils.ImageLoader;
import com.telnenix.master.utils.glideUtil.progress.GlideLoader;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.ItemViewBinder;
import com.telnenix.master.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CommentPublishProvider extends ItemViewBinder<CommentPublishBean.DataBean.TimeLineBean> {

    public CommentPublishProvider(@NonNull Context context) {
        super(context, R.layout.layout_commentpublic_provider);
    }

    @Override
    public void bindView(RecyclerViewHolder viewHolder, final CommentPublishBean.DataBean.TimeLineBean timeLineBean, int position) {
        CircleImageView header = (CircleImageView) viewHolder.findView(R.id.header);
        TextView name = (TextView) viewHolder.findView(R.id.name);
        TextView times = (TextView) viewHolder.findView(R.id.times);
        RatingBar ratingbar = (RatingBar) viewHolder.findView(R.id.ratingbar);
        TextView comment = (TextView) viewHolder.findView(R.id.content);
        RecyclerView recyviewid = (RecyclerView) viewHolder.findView(R.id.recyviewid);
        TextView kefu = (TextView) viewHolder.findView(R.id.kefu);

        // A grade of 0 means unrated and hides the bar; otherwise the grade is shown out of 5
        // stars, e.g. grade 4 fills four stars.
        if (timeLineBean.getGrade() == 0) {
            ratingbar.setVisibility(View.GONE);
        } else {
            ratingbar.setVisibility(View.VISIBLE);
            ratingbar.setNumStars(5);
            ratingbar.setRating(timeLineBean.getGrade());
        }

        comment.setText(timeLineBean.getContent());
        times.setText(timeLineBean.getCreated_at_str());
        name.setText(timeLineBean.getNickname());
        GlideLoader.with(context).load(timeLineBean.getAvatar()).into(header);

        // Only the first reply is shown even when several exist; with none or a null list the
        // reply view is hidden.
        if (timeLineBean.getReply() != null && timeLineBean.getReply().size() > 0) {
            kefu.setVisibility(View.VISIBLE);
            kefu.setText("" + timeLineBean.getReply().get(0).getContent());
        } else {
            kefu.setVisibility(View.GONE);
        }

        if (timeLineBean.getImages() != null && timeLineBean.getImages().size() > 0) {
            recyviewid.setVisibility(View.VISIBLE);
            // Nested scrolling is off so the grid moves with the outer list rather than scrolling
            // on its own.
            recyviewid.setHasFixedSize(true);
            recyviewid.setNestedScrollingEnabled(false);

            // Three columns, so seven images take three rows of 3, 3 and 1.
            recyviewid.setLayoutManager(new FullyGridLayoutManager(context, 3));

            BaseQuickAdapter<String, BaseViewHolder> baseQuickAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_commentpublic_chlid_provider, timeLineBean.getImages()) {
                @Override
                protected void convert(@NonNull BaseViewHolder helper, final String item) {
                    ImageView view = helper.getView(R.id.image);
                    loadImage(view, item);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The URL list is copied into a List<Object> on each tap, the list
                            // type passed to the viewer.
                            List<Object> images = new ArrayList<>();
                            for (int i = 0; i < timeLineBean.getImages().size(); i++) {
                                images.add(timeLineBean.getImages().get(i));
                            }

                            // helper.getAdapterPosition() is the tapped cell's index in that list,
                            // so the viewer opens on the same image, with the tapped view passed
                            // as its source view.
                            new com.lxj.xpopup.XPopup.Builder(context)
                                    .asImageViewer(view, helper.getAdapterPosition(), images, null, new ImageLoader())
                                    .show();
                        }
                    });
                }
            };

            recyviewid.setAdapter(baseQuickAdapter);

            baseQuickAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                }
            });
        } else {
            // Hidden when there are no images, so a reused row does not show an old grid.
            recyviewid.setVisibility(View.GONE);
        }

    }

    @Override
    public void bindExtra(RecyclerViewHolder viewHolder, CommentPublishBean.DataBean.TimeLineBean showdata, int position) {

    }

    /**
     * Loads url into img through Glide options: the placeholder shows while loading and the same
     * drawable is the fallback when url is null.
     */
    public void loadImage(ImageView img, String url) {
        GlideLoader.with(img.getContext())

                .load(url)

                .apply(new RequestOptions()

                        .placeholder(R.drawable.imgplacehodel_image)

                        .fallback(R.drawable.imgplacehodel_image))

                .into(img);

    }
}
