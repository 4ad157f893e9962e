/*
 * Shows a question sheet's details, taken entirely from intent extras: the title, description, an
 * optional time label, the cover image both plain and as a blurred backdrop, and a three-column
 * grid of description images. setupViews runs once from onCreate and reads everything in one pass;
 * the close area finishes the activity.
 */
package com.telnenix.master.activity.questionsheet;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnenix.master.R;
import com.telnenix.master.adapter.GridImageAdapter;
import com.telnenix.master.utils.StatusBarUtil;
import com.telnenix.master.utils.glideUtil.GlideImageView;
import com.telnenix.master.utils.glideUtil.transformation.BlurTransformation;

import java.util.ArrayList;
import java.util.List;

public class RecdationDetailActivity extends Activity {
    private GlideImageView backdropImage;
    private GlideImageView headerImage;
    private TextView titleView;
    private TextView timeView;
    private TextView descView;
    private RecyclerView imageRecycler;
    private RelativeLayout closeLayout;
    /**
     * Replaced by the "imglist" extra in setupViews, which is null when that extra is absent,
     * hence the null check before the grid is filled.
     */
    public List<String> imageUrls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The transparent status bar is set before super.onCreate and setContentView run.
        StatusBarUtil.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recdation_detail);
        setupViews();
    }

    public void setupViews() {
        imageUrls = getIntent().getStringArrayListExtra("imglist");

        imageRecycler = findViewById(R.id.recyclevidw);

        imageRecycler.setNestedScrollingEnabled(false);
        // The grid takes no part in nested scrolling, so it scrolls along with its surrounding
        // container.
        imageRecycler.setHasFixedSize(true);

        imageRecycler.setLayoutManager(new GridLayoutManager(RecdationDetailActivity.this, 3));
        backdropImage = findViewById(R.id.backdroup);
        headerImage = findViewById(R.id.header);
        titleView = findViewById(R.id.title);
        timeView = findViewById(R.id.time);
        descView = findViewById(R.id.desc);
        closeLayout = findViewById(R.id.guanbi);
        titleView.setText(getIntent().getStringExtra("title"));
        descView.setText(getIntent().getStringExtra("description"));
        // The time row is hidden when the "times" extra is missing or empty; RecdationActivity
        // always sends a prefixed label, so it shows for screens opened from there.
        if (!TextUtils.isEmpty(getIntent().getExtras().getString("times"))) {
            timeView.setVisibility(View.VISIBLE);
        } else {
            timeView.setVisibility(View.GONE);
        }
        timeView.setText(getIntent().getExtras().getString("times"));
        headerImage.loadImage(getIntent().getStringExtra("cover_img"), R.drawable.qsetdefault, 0);
        backdropImage.getImageLoader().loadWithTransformation(getIntent().getStringExtra("cover_img"), R.drawable.qsetdefault, new BlurTransformation(RecdationDetailActivity.this, 25, 25));
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        if (imageUrls != null && imageUrls.size() > 0) {

            // The grid gets an adapter only when there is at least one image URL; otherwise the
            // RecyclerView stays empty.
            GridImageAdapter imageGridViewAdapter = new GridImageAdapter(imageUrls, imageUrls.size(), null);

            imageRecycler.setAdapter(imageGridViewAdapter);

        }

    }
}
