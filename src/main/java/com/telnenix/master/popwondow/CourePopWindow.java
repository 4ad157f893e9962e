/*
 * An information dialog for a course that cannot be watched yet. Its status string picks the
 * title, subtitle and image, and the know button closes it.
 */
package com.telnenix.master.popwondow;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.master.R;
import com.lxj.xpopup.core.CenterPopupView;

public class CourePopWindow extends CenterPopupView {
    private String status;
    /**
     * The only two status values that change the content. Any other value leaves the layout's
     * default text and image.
     */
    public static final String STATUS_NO_START="no_start";//没有开始
    public static final String STATUS_NO_EDIT="no_edit";//没有剪辑

    private String startTime;

    /**
     * status must be non-null, because a switch on a null String throws a NullPointerException in
     * onCreate.
     */
    public CourePopWindow(@NonNull Context context, String status,String startTime) {
        super(context);
        this.status=status;
        this.startTime=startTime;

    }
    private void onKnowClick(View view) {
        dismiss();
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.item_course_pop;
    }
    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvSubTitle = (TextView) findViewById(R.id.tv_sub_title);
        TextView tvKnow = (TextView) findViewById(R.id.tv_know);
        ImageView ivImgs = (ImageView) findViewById(R.id.iv_imgs);
        switch (status){
            case STATUS_NO_START:
                tvTitle.setText("课程尚未开始");
                // startTime is inserted exactly as given, between the fixed text before and after
                // it.
                tvSubTitle.setText("课程将在"+startTime+"开始直播");
                ivImgs.setImageResource(R.drawable.zbwksimg);
                break;
            case STATUS_NO_EDIT:
                tvTitle.setText("课程尚未上传");
                tvSubTitle.setText("课程正在剪辑中，请等待上传");
                ivImgs.setImageResource(R.drawable.icon_course_no_edit);
                break;
            default:

                break;
        }

        // The know button does nothing but dismiss the dialog.
        tvKnow.setOnClickListener(this::onKnowClick);
    }
}
