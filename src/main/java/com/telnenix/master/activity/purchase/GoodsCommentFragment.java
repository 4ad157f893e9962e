/*
 * Shows a five-tab filter bar for one goods item's comments and embeds a comment list fragment
 * beneath it. The goods id is read from the arguments in getLayoutId and is handed to the child
 * list as "obj_id", with "all" as its starting type. A tab click updates the highlighting, records
 * the tab index, resets pageNum and posts the chosen type string on the comment-list LiveEventBus
 * key instead of calling the child directly. Per-category counts arrive on a separate bus key and
 * are written into the count labels.
 */
package com.telnenix.master.activity.purchase;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.master.R;
import com.telnenix.master.activity.purchase.beans.CommentPublishBean;
import com.telnenix.master.activity.purchase.fragment.CommentPulibFragment;
import com.telnenix.master.base.BaseFragment;
import com.telnenix.master.base.CommonViewHolder;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.utils.ClickUtils;

public class GoodsCommentFragment extends BaseFragment {
    /**
     * Reset to 1 on every tab click.
     */
    int pageNum = 1;
    int pageSize = 10;
    /**
     * Ranges 0 to 4 in tab order: all, fine, notBad, bad, picture; restoreTabSelection maps it
     * back to the matching type string.
     */
    int tabIndex = 0;//当前选中
    TextView allLabel;
    TextView fineLabel;
    TextView notBadLabel;
    TextView badLabel;
    TextView pictureLabel;

    TextView allCount;
    TextView fineCount;
    TextView notBadCount;
    TextView badCount;
    TextView pictureCount;

    TextView spareLabel;
    public LinearLayout allTab;
    public LinearLayout fineTab;
    public LinearLayout notBadTab;
    public LinearLayout badTab;
    public LinearLayout pictureTab;

    /**
     * Stays empty until getLayoutId copies the "goods_id" argument into it.
     */
    private String goodsId = "";

    /**
     * Stores the id under "goods_id", the key getLayoutId reads back.
     */
    public static Fragment newInstance(String goodsId) {

        Fragment fragment = new GoodsCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("goods_id", goodsId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // Needs arguments to have been set, as newInstance does; the empty default only covers a
        // missing key. goodsId must be set here, before bindViews passes it to the child list.
        goodsId = getArguments().getString("goods_id", "");
        return R.layout.fragment_goods_comment;
    }

    @Override
    protected void bindViews(CommonViewHolder h, View view) {
        allLabel = (TextView) h.getView(R.id.t1);
        fineLabel = (TextView) h.getView(R.id.t2);
        notBadLabel = (TextView) h.getView(R.id.t3);
        badLabel = (TextView) h.getView(R.id.t4);
        pictureLabel = (TextView) h.getView(R.id.t5);
        allCount = (TextView) h.getView(R.id.tt1);
        fineCount = (TextView) h.getView(R.id.tt2);
        notBadCount = (TextView) h.getView(R.id.tt3);
        badCount = (TextView) h.getView(R.id.tt4);
        pictureCount = (TextView) h.getView(R.id.tt5);
        allTab = (LinearLayout) h.getView(R.id.r1);
        fineTab = (LinearLayout) h.getView(R.id.r2);
        notBadTab = (LinearLayout) h.getView(R.id.r3);
        badTab = (LinearLayout) h.getView(R.id.r4);
        pictureTab = (LinearLayout) h.getView(R.id.r5);
        allTab.setOnClickListener(tabClickListener);
        fineTab.setOnClickListener(tabClickListener);
        notBadTab.setOnClickListener(tabClickListener);
        badTab.setOnClickListener(tabClickListener);
        pictureTab.setOnClickListener(tabClickListener);
        // Starts on "all", matching the "type" argument given to the child below.
        setTabSelected(true,false,false,false,false);
        // Reuses an existing child list, for example one restored with saved state, so a second
        // copy is not stacked into the container.
        if (findChildFragment(CommentPulibFragment.class) == null) {
            CommentPulibFragment fragment = new CommentPulibFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "all");
            bundle.putString("obj_id", goodsId+"");
            fragment.setArguments(bundle);
            loadRootFragment(R.id.fragmentlist, fragment);
        }
        // Registered with this fragment as lifecycle owner, so updates stop when it is destroyed.
        observeCounts();
    }

    View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Repeated fast taps are dropped before any selection or broadcast happens.
            if (ClickUtils.isFastClick()) return;
            switch (v.getId()) {
                case R.id.r1:
                    setTabSelected(true,false,false,false,false);
                    tabIndex = 0;
                    pageNum = 1;
                    postCommentType("all");
                    break;
                case R.id.r2:
                    setTabSelected(false,true,false,false,false);
                    tabIndex = 1;
                    pageNum = 1;
                    postCommentType("fine");
                    break;
                case R.id.r3:
                    setTabSelected(false,false,true,false,false);
                    tabIndex = 2;
                    pageNum = 1;
                    postCommentType("notBad");
                    break;
                case R.id.r4:
                    setTabSelected(false,false,false,true,false);
                    tabIndex = 3;
                    pageNum = 1;
                    postCommentType("bad");
                    break;
                case R.id.r5:
                    setTabSelected(false,false,false,false,true);
                    tabIndex = 4;
                    pageNum = 1;
                    postCommentType("picture");
                    break;
                default:
                    break;
            }
        }
    };


    public void postCommentType(String type) {
        LiveEventBus.get(EventKeys.shopCommentListKey).post(type);
    }

    public void observeCounts() {
        // Counts come in on their own key, apart from the type strings this fragment posts.
        LiveEventBus.get(EventKeys.shopCommentPublicCountKey, CommentPublishBean.DataBean.CountBean.class).observe(this, new Observer<CommentPublishBean.DataBean.CountBean>() {
            @Override
            public void onChanged(@Nullable CommentPublishBean.DataBean.CountBean data) {
                // All count views are assigned together in bindViews, so checking allCount stands
                // in for the whole group.
                if (allCount != null) {
                    // getAll is turned into text by concatenation; the other getters are passed to
                    // setText unchanged.
                    allCount.setText("" + data.getAll());
                    fineCount.setText(data.getFine());
                    notBadCount.setText(data.getNotBad());
                    badCount.setText(data.getBad());
                    pictureCount.setText(data.getPicture());
                }
            }
        });
    }

    // Re-posts the comment type of the currently selected tab
    public void restoreTabSelection() {
        // An index outside 0 to 4 posts nothing; each case writes back the same index, so tabIndex
        // does not change.
        switch (tabIndex) {
            case 0:
                postCommentType("all");
                tabIndex = 0;
                break;
            case 1:
                postCommentType("fine");
                tabIndex = 1;
                break;
            case 2:
                postCommentType("notBad");
                tabIndex = 2;
                break;
            case 3:
                postCommentType("bad");
                tabIndex = 3;
                break;
            case 4:
                postCommentType("picture");
                tabIndex = 4;
                break;
        }
    }

    /**
     * Each flag sets the selected state of one label and its count as a pair; every caller in this
     * class passes exactly one true, e.g. (false,true,false,false,false) highlights only the fine
     * tab.
     */
    public void setTabSelected(Boolean all ,Boolean fine ,Boolean notBad ,Boolean bad ,Boolean picture ){
        allLabel.setSelected(all);
        allCount.setSelected(all);

        fineLabel.setSelected(fine);
        fineCount.setSelected(fine);


        notBadLabel.setSelected(notBad);
        notBadCount.setSelected(notBad);


        badLabel.setSelected(bad);
        badCount.setSelected(bad);


        pictureLabel.setSelected(picture);
        pictureCount.setSelected(picture);
    }
}
