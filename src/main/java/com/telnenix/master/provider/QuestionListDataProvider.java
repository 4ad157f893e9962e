/*
 * Binds one expandable chapter row per ChapterNewBean.DataBean in a multi-type RecyclerView. Each
 * row shows a title, a done/total count and a progress bar, and it nests a child RecyclerView of
 * sub-chapters built with BaseQuickAdapter. The bean's itemClick flag holds each row's expanded
 * state; initView, onBindRefreshView and changeDataView all read it to set the arrow rotation and
 * the expansion. A tap on a row either toggles expansion, hands a locked row to the UnLockShareIml
 * callback, or calls gotoQList. gotoQList packs the chapter plus the shared sid, type and
 * modeltype fields into an Intent for QuestionListActivity, and child item clicks reach gotoQList
 * the same way.
 */
package com.telnenix.master.provider;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.master.R;
import com.telnenix.master.activity.QuestionListActivity;
import com.telnenix.master.base.BaseFragment;
import com.telnenix.master.bean.ChapterNewBean;
import com.telnenix.master.utils.CommonUtil;
import com.telnenix.master.utils.SingleClickUtils;
import com.telnenix.master.utils.ToastUtil;
import com.telnenix.master.utils.expandablelayout.ExpandableLayout;
import com.telnenix.master.utils.expandablelayout.util.FastOutSlowInInterpolator;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.BaseViewProvider;
import com.telnenix.master.widget.SpringProgressView;

public class QuestionListDataProvider extends BaseViewProvider<ChapterNewBean.DataBean> {
    private BaseFragment activity;
    /**
     * sid and type are fixed at construction and copied into every Intent, and type "all" switches
     * rows to progress display; chapterId, subName and childName are overwritten just before each
     * gotoQList call.
     */
    private String sid, type, chapterId, subName, childName, subjectId;
    /**
     * Defaults to "question"; when set to "queSet", gotoQList sends keyName "unit_id" instead of
     * "sid".
     */
    private String modeltype = "question";
    /**
     * The outer list, which the expansion listener scrolls to bring an expanded row into view.
     */
    private RecyclerView mRecycleView;

    public UnLockShareIml getmUnLockShareIml() {
        return mUnLockShareIml;
    }

    /**
     * Returns this so it can be chained after the constructor; the callback must be set before a
     * row without permission is tapped in "all" mode, because that click calls it directly.
     */
    public QuestionListDataProvider setmUnLockShareIml(UnLockShareIml mUnLockShareIml) {
        this.mUnLockShareIml = mUnLockShareIml;
        return this;
    }

    private UnLockShareIml mUnLockShareIml;

    public QuestionListDataProvider(@NonNull BaseFragment context, String sid, String type, RecyclerView mRecycleView) {
        super(context.getContext(), R.layout.layout_questionlist_provider);
        this.activity = context;
        this.sid = sid;
        this.type = type;
        this.mRecycleView = mRecycleView;
    }


    /**
     * A full bind rebuilds every view, listener and child layout manager through initView.
     */
    @Override
    public void onBindView(RecyclerViewHolder holder, ChapterNewBean.DataBean bean, int position) {
        initView(holder, bean, position, false);
    }

    /**
     * Partial refresh: if the progress row is already visible, only the count text, the progress
     * bar and any attached child adapter are updated. Otherwise, in "all" mode with permission 1,
     * the progress row and arrow are revealed and the arrow rotation is restored from itemClick;
     * for example done "3" and total "10" give "3/10".
     */
    @Override
    public void onBindRefreshView(RecyclerViewHolder holder, ChapterNewBean.DataBean bean, int position) {
        if (holder.get(R.id.llay_progress_view).getVisibility() == View.VISIBLE) {
            ((TextView) holder.get(R.id.main_groups_tv_num)).setText(bean.getDone() + "/" + bean.getTotal());
            ((SpringProgressView) holder.get(R.id.spring_progress_view)).setMaxErrRightCount(Float.parseFloat(bean.getTotal()), Float.parseFloat(bean.getError_count()), Float.parseFloat(bean.getRight_count()));
            // A child adapter exists only after initChildrenAdapter ran, that is once the row was
            // expanded, so rows never opened are skipped.
            if (((RecyclerView) holder.get(R.id.childListview)).getAdapter() != null)
                ((RecyclerView) holder.get(R.id.childListview)).getAdapter().notifyDataSetChanged();

        } else {

            if ("all".equals(type) && bean.getPermission() == 1) {
                holder.get(R.id.indicatorbottom).setVisibility(View.VISIBLE);
                holder.get(R.id.llay_progress_view).setVisibility(View.VISIBLE);
                if (bean.getItemClick() == 1) {
                    holder.get(R.id.indicatorbottom).setRotation(180);
                } else {
                    holder.get(R.id.indicatorbottom).setRotation(0.0f);
                }
                ((ImageView) holder.get(R.id.indicatorbottom)).setImageResource(R.drawable.icon_indicator_bottom);
            }

        }


    }

    /**
     * Reads the bean's children, itemClick, type and permission to set visibility, colours, icons
     * and arrow rotation, then installs the row click listener; every branch sets each view
     * explicitly because holders are reused between rows.
     */
    public void initView(RecyclerViewHolder holder, ChapterNewBean.DataBean bean, int position, boolean islaod) {
        TextView mQuestionTitle = (TextView) holder.get(R.id.questiontitle);
        TextView mShowProgressNum = (TextView) holder.get(R.id.main_groups_tv_num);
        RelativeLayout cardviewid = (RelativeLayout) holder.get(R.id.cardviewid);
        final LinearLayout llay_progress_view = (LinearLayout) holder.get(R.id.llay_progress_view);
        final ImageView indicatorbottom = (ImageView) holder.get(R.id.indicatorbottom);
        final ExpandableLayout mExpandable = (ExpandableLayout) holder.get(R.id.expandable_layout);
        TextView mTypeName = (TextView) holder.get(R.id.mTypeName);
        RecyclerView mChildView = (RecyclerView) holder.get(R.id.childListview);
        // The child list scrolls with the outer list rather than on its own.
        mChildView.setNestedScrollingEnabled(false);
        mChildView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mChildView.setLayoutManager(linearLayoutManager);

        mExpandable.setInterpolator(new FastOutSlowInInterpolator());
        // Replaced on every bind; getAdapterPosition is read when the callback fires, so the
        // scroll targets the row's current position and not the one it had when bound.
        mExpandable.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate(float expansionFraction, int state) {
                if (state == 3) {
                    mRecycleView.smoothScrollToPosition(holder.getAdapterPosition());
                }
            }
        });

        SpringProgressView mQuestionProgressView = (SpringProgressView) holder.get(R.id.spring_progress_view);

        // itemClick 1 restores the row expanded without animation and builds the child adapter
        // only in that case; rows without children hide the section and turn the arrow to 270
        // degrees.
        if (bean.getChildren() != null && bean.getChildren().size() > 0) {
            mExpandable.setVisibility(View.VISIBLE);

            if (bean.getItemClick() == 1) {
                initChildrenAdapter(mChildView, bean, position);
                mExpandable.setExpanded(true, false);
                indicatorbottom.setRotation(180);

            } else {
                mExpandable.setExpanded(false, false);
                indicatorbottom.setRotation(0f);
            }
        } else {
            mExpandable.setVisibility(View.GONE);
            indicatorbottom.setRotation(270);

        }
        // In "all" mode a total of "0" greys the title and hides progress and arrow. Otherwise
        // permission 1 shows the progress row with the arrow icon, and any other value hides it
        // and shows the password icon. Other modes hide progress and show the total as a text
        // label.
        if ("all".equals(type)) {
            if (TextUtils.equals(bean.getTotal(), "0")) {
                mQuestionTitle.setTextColor(mContext.getResources().getColor(R.color.gray_light));
                llay_progress_view.setVisibility(View.GONE);
                indicatorbottom.setVisibility(View.GONE);

            } else {
                indicatorbottom.setVisibility(View.VISIBLE);
                mQuestionTitle.setTextColor(mContext.getResources().getColor(R.color.font_back));
                if (bean.getPermission() == 1) {
                    llay_progress_view.setVisibility(View.VISIBLE);
                    indicatorbottom.setImageResource(R.drawable.icon_indicator_bottom);
                } else {
                    llay_progress_view.setVisibility(View.GONE);
                    indicatorbottom.setImageResource(R.drawable.icon_password2);
                }
            }
            mTypeName.setVisibility(View.GONE);
            mShowProgressNum.setText(bean.getDone() + "/" + bean.getTotal());
            // The three strings are parsed to floats, for example total "10", errors "2" and right
            // "5" give 10f, 2f and 5f.
            mQuestionProgressView.setMaxErrRightCount(Float.parseFloat(bean.getTotal()), Float.parseFloat(bean.getError_count()), Float.parseFloat(bean.getRight_count()));
        } else {
            llay_progress_view.setVisibility(View.GONE);
            mTypeName.setVisibility(View.VISIBLE);
            mTypeName.setText(bean.getTotal());
        }

        // Nothing happens unless the user is logged in, and a null or "0" total shows a toast.
        // Rows with children toggle expansion, except in "all" mode without permission, where the
        // unlock callback fires. Leaf rows, debounced to one click per 1000 ms, open the question
        // list with an empty id and child position 0.
        cardviewid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(CommonUtil.isLoginUser((Activity) mContext)) {
                    if (bean.getTotal() != null && !bean.getTotal().equals("0")) {
                        if (null != bean.getChildren() && bean.getChildren().size() > 0) {
                            if ("all".equals(type)) {
                                if (bean.getPermission() == 1) {
                                    changeDataView(bean, mChildView, indicatorbottom, mExpandable, position);
                                } else {
                                    // Passes the row's position at click time and its activity id
                                    // converted to a string by concatenation.
                                    mUnLockShareIml.mUnLockShareIml(holder.getAdapterPosition(), bean.getActivity_id()+"");
                                }
                            } else {
                                changeDataView(bean, mChildView, indicatorbottom, mExpandable, position);
                            }
                        } else {
                            if (SingleClickUtils.isFastDoubleClicks(view, 1000L))
                                return;
                            chapterId = bean.getChapter_id();
                            subName = bean.getTitle();
                            childName = "";
                            gotoQList("", chapterId, subName, childName, position, 0,bean.getQuestion_type());
                        }
                    } else {
                        ToastUtil.toastShortMessage("此学科下无真题！");
                    }
                }
            }
        });
        mQuestionTitle.setText(bean.getTitle());
    }

    /**
     * Flips itemClick together with the animated arrow and expansion; the flag has to change here
     * because later binds restore the row state from it, and expanding also (re)builds the child
     * adapter.
     */
    public void changeDataView(ChapterNewBean.DataBean bean,
                               RecyclerView mChildView, View indicatorbottom, ExpandableLayout mExpandable, int position) {
        if (bean.getItemClick() == 1) {
            doArrowAnim(indicatorbottom, false);
            mExpandable.setExpanded(false, true);
            bean.setItemClick(0);
        } else {
            doArrowAnim(indicatorbottom, true);
            mExpandable.setExpanded(true, true);
            bean.setItemClick(1);
            initChildrenAdapter(mChildView, bean, position);
        }
    }

    /**
     * Builds a fresh adapter over bean.getChildren() on each call, applying the same "all"/total
     * rules as parent rows but with no permission check.
     */
    public void initChildrenAdapter(RecyclerView mChildView, ChapterNewBean.DataBean bean, int position) {
        BaseQuickAdapter<ChapterNewBean.DataBean.ChildrenBean, BaseViewHolder> mChildAdapter = new BaseQuickAdapter<ChapterNewBean.DataBean.ChildrenBean, BaseViewHolder>(R.layout.layout_questionlist_child_provider, bean.getChildren()) {
            @Override
            protected void convert(@NonNull BaseViewHolder vHolder, ChapterNewBean.DataBean.ChildrenBean childrenBean) {
                TextView mChildTitle = vHolder.getView(R.id.questionchildtitle);
                TextView mChildProcessNum = vHolder.getView(R.id.childprocessnum);
                SpringProgressView mChildProcessView = vHolder.getView(R.id.spring_child_progress_view);
                LinearLayout llay_progress_view = vHolder.getView(R.id.llay_progress_view);
                ImageView indicatorbottom = vHolder.getView(R.id.indicatorbottom);
                TextView typeName = vHolder.getView(R.id.typeName);

                if ("all".equals(type)) {
                    if (TextUtils.equals(childrenBean.getTotal(), "0")) {
                        mChildTitle.setTextColor(mContext.getResources().getColor(R.color.gray_light));
                        llay_progress_view.setVisibility(View.GONE);
                        indicatorbottom.setVisibility(View.GONE);
                    } else {
                        mChildTitle.setTextColor(mContext.getResources().getColor(R.color.font_back));
                        llay_progress_view.setVisibility(View.VISIBLE);
                        indicatorbottom.setVisibility(View.VISIBLE);
                    }
                    typeName.setVisibility(View.GONE);
                    mChildProcessNum.setText(childrenBean.getDone() + "/" + childrenBean.getTotal());
                    mChildProcessView.setMaxErrRightCount(Float.parseFloat(childrenBean.getTotal()), Float.parseFloat(childrenBean.getError_count()), Float.parseFloat(childrenBean.getRight_count()));

                } else {
                    llay_progress_view.setVisibility(View.GONE);
                    typeName.setVisibility(View.VISIBLE);
                    typeName.setText(childrenBean.getTotal());
                }
                mChildTitle.setText(childrenBean.getTitle());
            }
        };
        mChildView.setAdapter(mChildAdapter);
        // Child clicks are debounced to one per 1000 ms and refused with a toast when the child's
        // total is "0". Otherwise they open the list with the child's id, the parent position and
        // the child index as cposition, while subName stays the parent title.
        mChildAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int childPosition) {
                if (SingleClickUtils.isFastDoubleClicks(view, 1000L))
                    return;

                if (TextUtils.equals(bean.getChildren().get(childPosition).getTotal(), "0")) {
                    ToastUtil.toastShortMessage("此章节下无真题！");
                    return;
                }
                chapterId = bean.getChildren().get(childPosition).getChapter_id();
                subName = bean.getTitle();
                childName = bean.getChildren().get(childPosition).getTitle();
                gotoQList(bean.getChildren().get(childPosition).getId(), chapterId, subName, childName, position, childPosition,bean.getQuestion_type());
            }
        });
    }


    /**
     * Checks login again before starting the activity; the string extras prefixed with "" turn a
     * null into the text "null", while id and question_type are put as given.
     */
    public void gotoQList(String id, String chapterId, String subName, String childName, int gposition, int cposition,String question_type) {
        if(CommonUtil.isLoginUser((Activity) mContext)) {
            Intent intent = new Intent(mContext, QuestionListActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("chapter_id", "" + chapterId);
            intent.putExtra("subName", "" + subName);
            intent.putExtra("childName", "" + childName);
            intent.putExtra("sid", "" + sid);
            intent.putExtra("type", "" + type);
            intent.putExtra("gposition", gposition);
            intent.putExtra("cposition", cposition);
            intent.putExtra("question_type",question_type);
            if ("queSet".equals(modeltype)) {
                intent.putExtra("keyName", "unit_id");
            } else {
                intent.putExtra("keyName", "sid");
            }
            intent.putExtra("modeltype", modeltype);
            mContext.startActivity(intent);
        }
    }

    /**
     * Expanding animates 0 to 180 degrees and collapsing animates -180 to 0, so each animation
     * ends on the same angle that initView sets statically for that state.
     */
    private void doArrowAnim(View ivArrow, boolean isExpand) {
        if (isExpand) {
            ObjectAnimator.ofFloat(ivArrow, "rotation", 0f, 180f).start();
        } else {
            ObjectAnimator.ofFloat(ivArrow, "rotation", -180f, 0f).start();
        }

    }

    public String getModeltype() {
        return modeltype;
    }

    public void setModeltype(String modeltype) {
        this.modeltype = modeltype;
    }

    /**
     * Receives the tapped row's adapter position and its activity id as a string.
     */
    public interface UnLockShareIml {
        void mUnLockShareIml(int position, String id);
    }
}
