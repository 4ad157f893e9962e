/*
 * Bottom popup that shows one question: a fixed type label, a progress text, the numbered title,
 * an optional title image, and a list of sub-topics that can each carry an image. The constructor
 * passes everything in, and onCreate binds it. The popup is also the touch listener for the abbr
 * image. Dragging that image resizes the bottom sheet, and the slider view above it is given the
 * same height.
 */
package com.telnenix.master.popwondow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.telnenix.master.R;
import com.telnenix.master.bean.QuestionBean;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.master.utils.recyclerview.adapter.base.CommViewHolder;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.List;

public class OriginalQuestionPopWindow extends BottomPopupView implements View.OnTouchListener {

    private CommAdapter<QuestionBean.DataBean.MinorTopic> adapter;
    private LinearLayout bottomSheet;
    private ImageView closeView, abbrView, titleImage;
    //扩大的上部的滑块
    private View view1;

    private TextView questionTypeView, currentView,
            childTitleView;

    private ListView listView;



    /**
     * 手指按下去的点的y坐标
     */
    private int downY;
    /**
     * 手指移动时的点的y坐标
     */
    private int currentY;

    private String imageUrl, currentText, questionTitle, questionNumber;

    /**
     * Kept as a field because Glide, the adapter and the image preview all use it. The preview
     * casts it to Activity, so the popup must be built with an Activity context.
     */
    private Context context;

    private List<QuestionBean.DataBean.MinorTopic> topics;

    /**
     * Arguments are only stored here; views are looked up and filled in onCreate.
     */
    public OriginalQuestionPopWindow(@NonNull Context context, String question_title,String imageUrl,String questionNumber,
                                     String currentText, List<QuestionBean.DataBean.MinorTopic> list) {
        super(context);
        this.topics = list;
        this.questionTitle = question_title;
        this.currentText = currentText;
        this.context = context;
        this.imageUrl = imageUrl;
        this.questionNumber = questionNumber;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_oriquestion_pop;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        questionTypeView = findViewById(R.id.questiontype);
        currentView = findViewById(R.id.currenttxt);
        titleImage = findViewById(R.id.titleimg);
        childTitleView = findViewById(R.id.questiondetails_tv_childTitle);

        bottomSheet = findViewById(R.id.bottom_sheet1);
        closeView = findViewById(R.id.closes);
        view1 = findViewById(R.id.view1);
        abbrView = findViewById(R.id.abbr);
        listView = findViewById(R.id.listview);

        questionTypeView.setText("分析题");
        currentView.setText(currentText + "");
        // Joins the number and the title with a dot: number 3 and title X give "3.X".
        childTitleView.setText(questionNumber + "." + questionTitle);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // A null or empty URL hides the image completely, so no load or preview click is set up
        // for it.
        if(imageUrl==null||imageUrl.equals("")){
            titleImage.setVisibility(View.GONE);
        }else {
            titleImage.setVisibility(View.VISIBLE);
            //对图片大小等级进行处理
            Glide.with(context).asBitmap().load(imageUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // Target width is the screen width minus the image view's left and right
                    // padding.
                    int imgW = ClickUtils.getScreenWidth(context) - titleImage.getPaddingLeft() - titleImage.getPaddingRight();

                    // Keeps the aspect ratio using integer math: an 800 x 1200 bitmap with a 1000
                    // px target width gives 1200 * 1000 / 800 = 1500.
                    int imgH = (resource.getHeight()) * (imgW) / (resource.getWidth());
                    // Any computed height above 4096 is cut back to 4090.
                    if (imgH > 4096) {
                        imgH = 4090;
                    }
                    // The format is judged only by the URL suffix, in any letter case. A GIF is
                    // loaded again as a GIF, because the first load decoded it into a single
                    // bitmap.
                    if (imageUrl.toUpperCase().endsWith(".GIF")) {
                        //是gif图片就不转Bitmap了
                        Glide.with(context).asGif().load(imageUrl)
                                .override(imgW, imgH)
                                .into(titleImage);
                    } else {
                        Bitmap mBitmap = resource;
                        // Other images reuse the bitmap that was already decoded, sized to the
                        // computed width and height.
                        Glide.with(context).load(mBitmap).override(imgW, imgH).fitCenter().into(titleImage);
                    }
                }
            });
            titleImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens a preview of the image from its URL, anchored on the image view.
                    ClickUtils.previewImage((Activity) context, titleImage, imageUrl);
                }
            });
        }

        // The drag on the abbr image is handled by this popup's own onTouch.
        abbrView.setOnTouchListener(this);




        adapter = new CommAdapter<QuestionBean.DataBean.MinorTopic>(topics, context, R.layout.item_ans) {
            @Override
            protected void convert(CommViewHolder viewHolder, QuestionBean.DataBean.MinorTopic minorTopic, int positon) {
                EditText answerID/*选项*/ = viewHolder.getView(R.id.ansid);
                ImageView answer/*选项*/ = viewHolder.getView(R.id.img);

                answerID.setText(minorTopic.getTitle());
                // Hides the row image when the topic has no image path, so rows without images
                // take no space.
                if(minorTopic==null||minorTopic.getTitle_img()==null||minorTopic.getTitle_img().equals("")){
                    answer.setVisibility(View.GONE);
                }else {
                    answer.setVisibility(View.VISIBLE);
                    Glide.with(OriginalQuestionPopWindow.this.context)
                            .load(minorTopic.getTitle_img())
                            .into(answer);
                }


            }
        };


        listView.setAdapter(adapter);
    }

    /**
     * Resizes the bottom sheet while a finger moves on the abbr image. Y is read relative to the
     * touched view. A step applies only after the finger has moved more than 50 px from downY, and
     * then downY is reset so each step counts only new movement. Dragging down shrinks the sheet,
     * but never below 100 px: a height of 800 with a 60 px drag becomes 740, while 140 becomes
     * 100. Dragging up grows the sheet with no upper limit.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view1.getLayoutParams();
        float x = motionEvent.getRawX();
        float y = motionEvent.getRawY();
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) motionEvent.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                currentY = (int) motionEvent.getY();
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) bottomSheet.getLayoutParams();


                if (currentY - downY > 50) {//手指向下滑动


                    if (layoutParams1.height - (currentY - downY) <= 100) {

                        layoutParams1.height = 100;
                        bottomSheet.setLayoutParams(layoutParams1);
                    } else {
                        layoutParams1.height = layoutParams1.height - (currentY - downY);
                        bottomSheet.setLayoutParams(layoutParams1);
                    }
                    downY = currentY;


                } else if (downY - currentY > 50) {//手指向上滑动

                    layoutParams1.height = layoutParams1.height + (downY - currentY);
                    bottomSheet.setLayoutParams(layoutParams1);
                    downY = currentY;
                }
                // The slider view takes the sheet's height on every move event, even when neither
                // threshold was passed.
                layoutParams.height = layoutParams1.height;
                view1.setLayoutParams(layoutParams);
                break;
        }


        // Consumes every event, including the down event, so the view keeps receiving the move
        // events that follow.
        return true;
    }



}
