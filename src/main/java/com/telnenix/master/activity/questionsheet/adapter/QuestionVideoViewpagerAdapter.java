/*
 * Supplies a ViewPager with one full-size, center-cropped ImageView per image URL, built in
 * instantiateItem and removed in destroyItem. The question id, type and module type given to the
 * constructor go unchanged into the CommentListActivity intent, so every page's tap opens the same
 * screen.
 */
package com.telnenix.master.activity.questionsheet.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.telnenix.master.activity.CommentListActivity;

/**
 * Pages of a question's video pictures. A tap opens the question's video and comment screen.
 */
public class QuestionVideoViewpagerAdapter extends PagerAdapter {

    private final Context context;
    private final String[] images;
    private final long questionId;
    private final int type;
    private final String moduleType;

    public QuestionVideoViewpagerAdapter(Context context, String[] images, long questionId, int type, String moduleType) {
        this.context = context;
        this.images = images;
        this.questionId = questionId;
        this.type = type;
        this.moduleType = moduleType;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself as the page key, so an identity check is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(images[position]).into(imageView);
        imageView.setOnClickListener(v -> {
            Intent intent = new Intent(context, CommentListActivity.class);
            // The id is sent as a string extra, while type stays an int extra.
            intent.putExtra("obj_id", "" + questionId);
            intent.putExtra("module_type", moduleType);
            intent.putExtra("type", type);
            context.startActivity(intent);
        });
        // The pager shows only what is added to the container here; returning the view without
        // adding it would leave the page blank.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Takes out the view that instantiateItem added, once the pager drops that page.
        container.removeView((View) object);
    }
}
