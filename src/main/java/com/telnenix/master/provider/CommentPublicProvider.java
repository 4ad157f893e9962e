/*
 * Binds one purchase-review timeline entry into layout_commentpublic_provider: the avatar, name,
 * time, text, an optional star rating, the first reply and a nested three-column image grid. A
 * grade of 0 hides the rating. Each bind builds a new BaseQuickAdapter over the entry's image
 * list. Tapping a thumbnail opens an XPopup image viewer over all of the entry's images, starting
 * at the tapped one and loading through ImageLoaderUtils.
 */
package com.telnenix.master.provider;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.master.R;
import com.telnenix.master.activity.purchase.beans.CommentPublishBean;
import com.telnenix.master.utils.FullyGridLayoutManager;
import com.telnenix.master.utils.ImageLoaderUtils;
import com.telnenix.master.utils.glideUtil.progress.GlideApp;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.BaseViewProvider;
import com.telnenix.master.widget.CircleImageView;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

public class CommentPublicProvider extends BaseViewProvider<CommentPublishBean.DataBean.TimeLineBean> {
    public CommentPublicProvider(@NonNull Context context) {
        super(context, R.layout.layout_commentpublic_provider);
    }

    @Override
    public void onBindView(RecyclerViewHolder holder, CommentPublishBean.DataBean.TimeLineBean bean, int position) {
        CircleImageView header = (CircleImageView) holder.get(R.id.header);
        TextView name = (TextView) holder.get(R.id.name);
        TextView times = (TextView) holder.get(R.id.times);
        RatingBar roomRatingBar = (RatingBar) holder.get(R.id.ratingbar);
        TextView content = (TextView) holder.get(R.id.content);
        RecyclerView recyviewid = (RecyclerView) holder.get(R.id.recyviewid);
        TextView kefu = (TextView) holder.get(R.id.kefu);

        // Grade 0 means no rating. Any other grade is shown against 5 stars, so grade 4 fills four
        // of the five.
        if (bean.getGrade() == 0) {
            roomRatingBar.setVisibility(View.GONE);
        } else {
            roomRatingBar.setVisibility(View.VISIBLE);
            roomRatingBar.setNumStars(5);
            roomRatingBar.setRating(bean.getGrade());
        }
        content.setText(bean.getContent());
        times.setText(bean.getCreated_at_str());
        name.setText(bean.getNickname());
        // The avatar is loaded without the placeholder that the grid thumbnails use.
        GlideApp.with(mContext).load(bean.getAvatar()).into(header);
        // Only the first reply is shown, even when there are several.
        if (bean.getReply() != null && bean.getReply().size() > 0) {
            kefu.setVisibility(View.VISIBLE);
            // The concatenation turns a null reply content into the text "null" rather than
            // throwing.
            kefu.setText("" + bean.getReply().get(0).getContent());
        } else {
            kefu.setVisibility(View.GONE);
        }
        if (bean.getImages() != null && bean.getImages().size() > 0) {
            recyviewid.setVisibility(View.VISIBLE);
            // A fixed size and disabled nested scrolling let the grid sit inside the outer list
            // and scroll with it. With 3 columns, seven images lay out as rows of 3, 3 and 1.
            recyviewid.setHasFixedSize(true);
            recyviewid.setNestedScrollingEnabled(false);
            recyviewid.setLayoutManager(new FullyGridLayoutManager(mContext, 3));
            // The adapter is backed directly by bean.getImages(), and a new one replaces any
            // adapter left on a recycled view.
            BaseQuickAdapter<String, BaseViewHolder> adapter =
                    new BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_commentpublic_chlid_provider, bean.getImages()) {
                        @Override
                        protected void convert(@NonNull BaseViewHolder helper, String item) {
                            ImageView image = (ImageView) helper.getView(R.id.image);
                            showimg(image, item);
                            image.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The URLs are copied into a List<Object> for the viewer. The
                                    // copy is made at tap time, so it reflects the list as it is
                                    // then.
                                    List<Object> img_url = new ArrayList<>();
                                    for (int i = 0; i < bean.getImages().size(); i++) {
                                        img_url.add(bean.getImages().get(i));
                                    }
                                    // The thumbnail's adapter position equals its index in img_url
                                    // because both come from the same image list. The tapped view
                                    // is used as the viewer's source view.
                                    new XPopup.Builder(mContext)
                                            .asImageViewer(image, helper.getAdapterPosition(), img_url, null, new ImageLoaderUtils())
                                            .show();
                                }
                            });
                        }
                    };
            recyviewid.setAdapter(adapter);
            // The adapter-level item listener does nothing. Taps are handled by each image's own
            // listener set in convert.
            adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                }
            });
        } else {
            recyviewid.setVisibility(View.GONE);
        }

    }

    /**
     * Uses the same placeholder drawable while loading and on failure, and takes the Glide context
     * from the image view itself.
     */
    public void showimg(ImageView image, String url) {
        GlideApp.with(image.getContext())
                .applyDefaultRequestOptions(
                        new RequestOptions()
                                .placeholder(R.drawable.imgplacehodel_image)
                                .error(R.drawable.imgplacehodel_image))
                .load(url)
                .into(image);
    }

    @Override
    public void onBindRefreshView(RecyclerViewHolder holder, CommentPublishBean.DataBean.TimeLineBean bean, int position) {

    }
}
