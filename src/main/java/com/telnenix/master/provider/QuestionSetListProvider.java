/*
 * Binds one question-set group row of a multi-type list. The row has a header with the group title
 * and an optional "more" link, and a nested three-column grid of units built from the group's unit
 * list. Tapping a unit first requires a logged-in user via CommonUtil.isLoginUser. A locked unit
 * (permission 0) is then reported to the registered QuestionSetListener with the outer and inner
 * positions; any other unit opens one of two detail activities chosen by its type. The isShow
 * flag, fixed at construction, decides whether the header appears at all, and the listener is
 * supplied afterwards through the chainable setter.
 */
package com.telnenix.master.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.master.R;
import com.telnenix.master.activity.questionsheet.MoreTiDanActivity;
import com.telnenix.master.activity.questionsheet.RecdationActivity;
import com.telnenix.master.activity.questionsheet.estimater.EstimateExplainActivity;
import com.telnenix.master.bean.QuestionSetListBean;
import com.telnenix.master.utils.CommonUtil;
import com.telnenix.master.utils.glideUtil.progress.GlideApp;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.BaseViewProvider;
import com.telnenix.master.widget.GridRecyclerView;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;

/**
 * 题单列表
 */
public class QuestionSetListProvider  extends BaseViewProvider<QuestionSetListBean.DataBean> {

    /**
     * When false, the header and the "more" link are hidden for every row, whatever each group's
     * is_more value is.
     */
    private boolean isShow;
    /**
     * Read only when a locked unit is tapped, so it must be registered through
     * setmQuestionSetListener before such a tap happens.
     */
    private QuestionSetListener mQuestionSetListener;

    public QuestionSetListProvider(@NonNull Context context,boolean isShow) {
        super(context, R.layout.layout_questionsetlist_provider);
        this.isShow=isShow;
    }

    @Override
    public void onBindView(final RecyclerViewHolder holder, final QuestionSetListBean.DataBean dataBean, final int position) {
        RelativeLayout relview= (RelativeLayout) holder.get(R.id.relview);
        TextView uploadtext= (TextView) holder.get(R.id.uploadtext);
        TextView uploadjumtxt= (TextView) holder.get(R.id.uploadjumtxt);
        GridRecyclerView mGridView= (GridRecyclerView) holder.get(R.id.greluist);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,
                3, GridLayoutManager.VERTICAL, false);
        mGridView.setLayoutManager(gridLayoutManager);
        // The adapter is null only the first time this grid view is bound, so the spacing
        // decoration is added once per view; adding it on every rebind of a recycled row would
        // stack the spacing.
        if(mGridView.getAdapter()==null){
            mGridView.addItemDecoration(new GridSpacingItemDecoration(3, mContext.getResources().getDimensionPixelSize(R.dimen.gridspac), true));
        }
        mGridView.setHasFixedSize(true);

        uploadtext.setText(dataBean.getTitle());


        //判断是显示还是隐藏
        if((isShow)){
            relview.setVisibility(View.VISIBLE);
            if((dataBean.getIs_more()==1)){
                uploadjumtxt.setVisibility(View.VISIBLE);
            }else{
                uploadjumtxt.setVisibility(View.GONE);
            }
        }else{
            uploadjumtxt.setVisibility(View.GONE);
            relview.setVisibility(View.GONE);
        }
        uploadjumtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Concatenating with an empty string delivers the id and title as String extras.
                Intent i=new Intent(mContext, MoreTiDanActivity.class);
                i.putExtra("c_id",""+dataBean.getId());
                i.putExtra("titleLabel",""+dataBean.getTitle());
                mContext.startActivity(i);
            }
        });
        // A new adapter over the group's unit list is built on every bind, replacing whatever
        // adapter the recycled grid held.
        BaseQuickAdapter<QuestionSetListBean.DataBean.UnitBean, BaseViewHolder> adapter = new BaseQuickAdapter<QuestionSetListBean.DataBean.UnitBean, BaseViewHolder>
                (R.layout.layout_setchilditem, dataBean.getUnit()) {

            @Override
            protected void convert(@NonNull final BaseViewHolder vHolder, final QuestionSetListBean.DataBean.UnitBean unitBean) {
                TextView itemtext= (TextView) vHolder.getView(R.id.titleTv);
                ImageView imgitem= (ImageView) vHolder.getView(R.id.img);
                LinearLayout relciew= (LinearLayout) vHolder.getView(R.id.relciew);
                ImageView laybelimg=(ImageView) vHolder.getView(R.id.laybelimg);
                // A permission of 0 marks the unit as locked and shows the lock badge; any other
                // value hides it.
                if((unitBean.getPermission()==0)){
                    laybelimg.setVisibility(View.VISIBLE);
                }else{
                    laybelimg.setVisibility(View.GONE);
                }
                relciew.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Casts the context to Activity, so this provider must be created with an
                        // Activity context; when the user is not logged in, the tap does nothing
                        // further here.
                        if(CommonUtil.isLoginUser((Activity) mContext)){
                            if((unitBean.getPermission()==0)){
                                // Both positions are read from the holders at tap time rather than
                                // captured during binding, so they reflect where the row and the
                                // unit sit when tapped.
                                mQuestionSetListener.mQuestionSetMethods(holder.getAdapterPosition(),vHolder.getAdapterPosition(),unitBean.getActivity_id());
                            }else{
                                // Type 0 opens RecdationActivity with the unit id, cover URL,
                                // title and series; every other type opens EstimateExplainActivity
                                // with the exam id and the unit id as collection_id.
                                if((unitBean.getType()==0)){
                                    Intent i=new Intent(mContext, RecdationActivity.class);
                                    i.putExtra("unit_id",""+unitBean.getId());
                                    i.putExtra("imgurl",""+unitBean.getCover_img());
                                    i.putExtra("title",""+unitBean.getTitle());
                                    i.putExtra("series",unitBean.getSeries());
                                    mContext.startActivity(i);
                                }else{
                                    Intent i=new Intent(mContext, EstimateExplainActivity.class);
                                    i.putExtra("exam_id",""+unitBean.getExam_id());
                                    i.putExtra("collection_id",""+unitBean.getId());
                                    mContext.startActivity(i);
                                }
                            }
                        }

                    }
                });

                itemtext.setText(unitBean.getTitle());
                // The same drawable serves as placeholder and error image; Target.SIZE_ORIGINAL
                // makes Glide load the image at its source size instead of the view's size.
                GlideApp.with(mContext)
                        .load(unitBean.getCover_img())
                        .error(R.drawable.qsetdefault)
                        .placeholder(R.drawable.qsetdefault)
                        .override(Target.SIZE_ORIGINAL)
                        .into(imgitem);

            }

        };
        mGridView.setAdapter(adapter);
        // Runs the grid's layout animation on the next layout pass, after the new adapter is in
        // place.
        mGridView.scheduleLayoutAnimation();
    }

    @Override
    public void onBindRefreshView(RecyclerViewHolder holder, QuestionSetListBean.DataBean bean, int position) {

    }

    public QuestionSetListener getmQuestionSetListener() {
        return mQuestionSetListener;
    }

    public QuestionSetListProvider setmQuestionSetListener(QuestionSetListener mQuestionSetListener) {
        this.mQuestionSetListener = mQuestionSetListener;
        return this;
    }

    /**
     * Receives the outer row position, the unit's position inside the grid and the unit's activity
     * id for a locked unit.
     */
    public interface QuestionSetListener {
        void mQuestionSetMethods(int parentPosition,int childPosition,String activity_id);
    }
}
