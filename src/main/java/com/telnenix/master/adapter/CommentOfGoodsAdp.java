/*
 * Binds one customer comment per row of a goods comment list: avatar, nickname, time, star rating,
 * text, the first shop reply and an optional grid of photos. Each bind builds a fresh nested
 * three-column adapter over the comment's image URLs. Tapping a photo opens an XPopup image viewer
 * over every photo of that comment, starting at the tapped one. The divider below a row is hidden
 * only on the last row, so the list ends without a trailing gap.
 */
package com.telnenix.master.adapter;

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
import com.telnenix.master.utils.AdapterHelper;
import com.telnenix.master.utils.FullyGridLayoutManager;
import com.telnenix.master.utils.ImageLoader;
import com.telnenix.master.utils.glideUtil.progress.GlideImageLoader;
import com.telnenix.master.widget.CircleImageView;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

public class CommentOfGoodsAdp extends BaseQuickAdapter<CommentPublishBean.DataBean.TimeLineBean, BaseViewHolder> {
    /**
     * No data list is passed here, so rows appear only once a list is supplied later, as
     * GoodsInfoAdp does with setList.
     */
    public CommentOfGoodsAdp() {
        super(R.layout.item_goods_comment_data);
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder holder, final CommentPublishBean.DataBean.TimeLineBean item) {
        CircleImageView header = (CircleImageView) holder.getView(R.id.header);
        TextView name = (TextView) holder.getView(R.id.name);
        TextView times = (TextView) holder.getView(R.id.times);
        RatingBar ratingbar = (RatingBar) holder.getView(R.id.ratingbar);
        TextView content = (TextView) holder.getView(R.id.content);
        RecyclerView recyviewid = (RecyclerView) holder.getView(R.id.recyviewid);
        TextView kefu = (TextView) holder.getView(R.id.kefu);
        View viewGap = (View) holder.getView(R.id.viewGap);

        content.setText(item.getContent());
        times.setText(item.getCreated_at_str());
        name.setText(item.getNickname());
        ratingbar.setRating(item.getGrade());
        GlideImageLoader.with(getContext()).load(item.getAvatar()).into(header);

        // Only the first reply is shown. The reply view is hidden both when the list is null and
        // when it is empty, so a recycled row never keeps an older reply.
        if (item.getReply() == null || item.getReply().size() <= 0) {
            kefu.setVisibility(View.GONE);
        } else {
            kefu.setVisibility(View.VISIBLE);
            kefu.setText("" + item.getReply().get(0).getContent());
        }
        // Comments without photos hide the grid entirely. The branch below rebuilds the layout
        // manager and adapter on every bind rather than reusing those of a recycled row.
        if (item.getImages() == null || item.getImages().size() <= 0) {
            recyviewid.setVisibility(View.GONE);
        } else {
            recyviewid.setVisibility(View.VISIBLE);
            recyviewid.setHasFixedSize(true);
            // With nested scrolling off, the photo grid does not take scroll gestures from the
            // outer list, so the whole comment list scrolls as one.
            recyviewid.setNestedScrollingEnabled(false);
            recyviewid.setLayoutManager(new FullyGridLayoutManager(getContext(), 3));
            // The anonymous adapter captures the bound comment item, so both the grid cells and
            // the preview read the images of this comment, not those of whichever row is bound
            // later.
            BaseQuickAdapter cadp = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_commentpublic_chlid_provider, item.getImages()) {
                @Override
                protected void convert(@NonNull final BaseViewHolder holder1, String url) {
                    ImageView image = (ImageView) holder1.getView(R.id.image);
                    loadImage(image, url);
                    image.setOnClickListener(view -> {
                        showImagePreview(item, holder1, image, view);
                    });
                }

                // The URLs are copied into a List of Object because the image viewer takes that
                // element type. The start index comes from the tapped cell's holder, so tapping
                // the third photo opens the viewer on the third of the same list.
                private void showImagePreview(CommentPublishBean.DataBean.TimeLineBean item1, BaseViewHolder holder1, ImageView image, View view) {
                    List<Object> mImagesList = new ArrayList<>();
                    for (int i = 0; i < item1.getImages().size(); i++) {
                        mImagesList.add(item1.getImages().get(i));
                    }
                    int position = AdapterHelper.getPosition(holder1);
                    new XPopup.Builder(getContext())
                            .asImageViewer(image, position, mImagesList, null, new ImageLoader())
                            .toggle();
                }
            };
            recyviewid.setAdapter(cadp);
            cadp.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                }
            });
        }
        // Only the row whose position equals the last index hides its gap; with four comments, the
        // row at index 3 does. INVISIBLE keeps the gap's space, whereas GONE would remove it.
        if (getItemCount() - 1 == getItemPosition(item)) {
            viewGap.setVisibility(View.INVISIBLE);
        } else {
            viewGap.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载图片
     *
     * @param imageView
     * @param url
     */
    public void loadImage(ImageView imageView, String url) {
        // The same drawable serves as placeholder and error image, so a cell shows it while
        // loading and keeps it if the URL fails.
        GlideImageLoader
                .with(imageView.getContext())
                .applyDefaultRequestOptions(new RequestOptions()
                        .placeholder(R.drawable.imgplacehodel_image)
                        .error(R.drawable.imgplacehodel_image)
                )
                .load(url)
                .into(imageView);
    }
}
