/*
 * Shows the scoring view of one sub-question from a serialized MinorTopic passed in the arguments.
 * It fills the explanation and content boxes with HTML line breaks turned into newlines, and sizes
 * the explanation image to the card width. Content images go in a three-column grid, and the
 * scoring points are listed through an EvaluateProvider that reports option changes back here.
 * When topic_option is 1, onOptionChanged clears every option's selected flag and redraws the
 * list.
 */
package com.telnenix.master.activity.Subjective.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.telnenix.master.R;
import com.telnenix.master.adapter.GridImageAdapter;
import com.telnenix.master.base.BaseFragment;
import com.telnenix.master.base.CommonViewHolder;
import com.telnenix.master.bean.EvaluateBean;
import com.telnenix.master.bean.QuestionNewListBean;
import com.telnenix.master.adapter2.EvaluateProvider;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.telnenix.master.utils.recyclerview.layoutmanager.SpeedyLinearLayoutManager;

/**
 * 主观题--展开页面--评分
 * 简述：输入框、图片
 */
public class EvaluateFragment extends BaseFragment implements EvaluateProvider.OptionChangeListener {


    public EditText explainEdit, contentEdit;
    public QuestionNewListBean.QuestionBean.MinorTopic minorTopic;
    public RecyclerView recyclerView, contentImageList;
    public String questionId, questionType;
    public int topicOption;
    public HeaderFooterAdapter adapter;
    public CardView cardView;
    public ImageView explainImage;
    public LinearLayout showLayout;


    @Override
    protected void bindViews(CommonViewHolder holder, View view) {
        recyclerView = (RecyclerView) holder.findView(R.id.recycle);
        explainEdit = (EditText) holder.findView(R.id.bzjx);
        contentEdit = (EditText) holder.findView(R.id.mejx);
        explainImage = (ImageView) holder.findView(R.id.explainimg);
        cardView = (CardView) holder.findView(R.id.cardviewid);
        contentImageList = (RecyclerView) holder.findView(R.id.contentimg);
        showLayout = (LinearLayout) holder.findView(R.id.lineshow);
        contentImageList.setNestedScrollingEnabled(false);
        contentImageList.setHasFixedSize(true);
        contentImageList.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        // topic_option decides both the visibility of showLayout and whether onOptionChanged
        // resets selections.
        minorTopic = (QuestionNewListBean.QuestionBean.MinorTopic) getArguments().getSerializable("model");
        questionId = getArguments().getString("questionId");
        topicOption = getArguments().getInt("topic_option");
        questionType = getArguments().getString("question_type");
        // If getExplain returns null, neither box is filled; if only getContent does, the content
        // box stays unset. The exception is only printed.
        try {

            explainEdit.setText("" + minorTopic.getExplain().replaceAll("<br>","\n").replaceAll("<br />","\n").replaceAll("<br/>","\n"));
            contentEdit.setText(minorTopic.getContent().replaceAll("<br>","\n").replaceAll("<br />","\n").replaceAll("<br/>","\n"));

        }catch (Exception e){
            e.printStackTrace();
        }
        // showLayout shows whenever topicOption is not 1, and when it is 1 only for question type
        // "18".
        if (topicOption == 1) {
            if ("18".equals(questionType)) {
                showLayout.setVisibility(View.VISIBLE);
            } else {
                showLayout.setVisibility(View.GONE);
            }
        } else {
            showLayout.setVisibility(View.VISIBLE);
        }
        // The image is loaded first as a bitmap to learn its pixel size, then loaded again into
        // the view with a computed size.
        Glide.with(this)
                .asBitmap()
                .load(minorTopic.getExplain_img())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                        // Target width is the screen width minus the card's horizontal padding.
                        int w = ClickUtils.getScreenWidth(getActivity()) - cardView.getPaddingLeft() - cardView.getPaddingRight();
                        //根据图片的尺寸和view的宽度计算view的高度
                        int h = resource.getHeight() * w / resource.getWidth();

                        // Height keeps the aspect ratio, multiplied before dividing so integer
                        // math loses little: 800x400 at width 1000 gives 400*1000/800 = 500.
                        // Heights above 4096 are set to 4090.
                        if (h > 4096) {
                            h = 4090;
                        }

                        //动图按gif方式加载
                        if (minorTopic.getExplain_img().toUpperCase().endsWith(".GIF")) {
                            // URLs ending in ".gif" in any case are loaded again as a drawable so
                            // they animate; other images reuse the decoded bitmap with fitCenter.
                            Glide.with(context).asDrawable().load(minorTopic.getExplain_img()).override(w, h).into(explainImage);
                        } else {
                            Glide.with(context).load(resource).override(w, h).fitCenter().into(explainImage);
                        }
                    }
                });
        explainImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickUtils.previewImage(getActivity(), explainImage, minorTopic.getExplain_img());
            }
        });

        if (minorTopic.getImgs() != null && minorTopic.getImgs().size() > 0) {
            contentImageList.setVisibility(View.VISIBLE);
            // The cap passed equals the image count, and no listener is set, since the grid is
            // only for viewing.
            GridImageAdapter gridImageAdapter = new GridImageAdapter(minorTopic.getImgs(), minorTopic.getImgs().size(),null);
            contentImageList.setAdapter(gridImageAdapter);
        } else {
            contentImageList.setVisibility(View.GONE);
        }


        recyclerView.setLayoutManager(new SpeedyLinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new HeaderFooterAdapter();
        // Only PointsBean items are registered, which the casts in onOptionChanged rely on; this
        // fragment is passed as the change listener.
        adapter.register(EvaluateBean.DataBean.ScorePointsBean.PointsBean.class, new EvaluateProvider(getActivity(), this));
        recyclerView.setAdapter(adapter);

        // Clearing first keeps a repeated bindViews from listing the points twice.
        adapter.clearItems();

        adapter.addAll(minorTopic.getPoints());
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_evaluate;
    }

    @Override
    public void onOptionChanged() {
        if (topicOption != 1) {
            return;
        }
        //adapter刷新一次 每次选择前将所有的选择项置为0 表示未选
        if (adapter != null) {

            // Points with null or empty option lists are skipped; every other option gets flag 0
            // before a single full refresh.
            if (adapter.getItems() != null && adapter.getItems().size() > 0) {
                for (int i = 0; i < adapter.getItems().size(); i++) {
                    if (((EvaluateBean.DataBean.ScorePointsBean.PointsBean) adapter.getItems().get(i)).getOptionClicks() != null && ((EvaluateBean.DataBean.ScorePointsBean.PointsBean) adapter.getItems().get(i)).getOptionClicks().size() > 0) {
                        for (int j = 0; j < ((EvaluateBean.DataBean.ScorePointsBean.PointsBean) adapter.getItems().get(i)).getOptionClicks().size(); j++) {
                            ((EvaluateBean.DataBean.ScorePointsBean.PointsBean.OptionClick) ((EvaluateBean.DataBean.ScorePointsBean.PointsBean) adapter.getItems().get(i)).getOptionClicks().get(j)).setOnItemClick(0);
                        }
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
}
