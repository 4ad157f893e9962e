/*
 * Base for a pull-to-refresh list: a SmartRefreshLayout around a RecyclerView fed by a
 * HeaderFooterAdapter. bindViews creates the adapter and the layout manager, then calls the
 * subclass hooks initAdapter, registerItemTypes and initExtra in that order. The first lazy init
 * then applies the refresh settings and listeners. A pull-down resets page to 1 and calls
 * refreshData, a pull-up increments page and calls loadMore, and onError steps page back after a
 * failed later page. The base ends a refresh or load-more only on error.
 */
package com.telnenix.master.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.telnenix.master.R;
import com.telnenix.master.base.BaseMvpFragment;
import com.telnenix.master.base.BasePresenter;
import com.telnenix.master.base.CommonViewHolder;
import com.telnenix.master.bean.AnswerDataBean;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseHeaderFragment<T> extends BaseMvpFragment {

    protected HeaderFooterAdapter adapter;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public RelativeLayout mainLayout;
    public ImageView floatButton;
    public ImageView emptyDataImage;

    /**
     * These flags are read once by initRefreshListener; changing them afterward has no effect on
     * the refresh layout unless that method runs again.
     */
    private boolean autoRefresh = true;
    private boolean enableLoadMore;
    private boolean enableRefresh = true;
    /**
     * Current page, starting at 1; the refresh and load-more listeners and onError all move it up
     * and down.
     */
    public int page = 1;
    private int layoutAnimRes;
    /**
     * Tracks scroll direction: a fast downward drag clears it and a fast upward drag sets it
     * again.
     */
    private Boolean showFloatButton = true;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            int scrollState = recyclerView.getScrollState();
            // 1 and 2 are RecyclerView's dragging and settling states; the idle state is ignored.
            if (scrollState == 1 || scrollState == 2) {
                // Only a step of more than 50 px in one callback flips the flag: a dy of 60 clears
                // it, a dy of -60 sets it, and a dy of 30 leaves it as it was.
                if (dy > 50) {
                    if (showFloatButton)
                        showFloatButton = false;
                } else if (dy < -50) {
                    if (!showFloatButton)
                        showFloatButton = true;
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_baseheader;
    }

    @Override
    protected void bindViews(CommonViewHolder viewHolder, View view) {
        refreshLayout = (SmartRefreshLayout) viewHolder.findView(R.id.refreshLayout);
        recyclerView = (RecyclerView) viewHolder.findView(R.id.recyclelist);
        mainLayout = (RelativeLayout) viewHolder.findView(R.id.rl_main);
        floatButton = (ImageView) viewHolder.findView(R.id.floatButton);
        emptyDataImage = (ImageView) viewHolder.findView(R.id.emptydataimg);
        // Makes the list fill the refresh layout in both directions.
        SmartRefreshLayout.LayoutParams layoutParams = new SmartRefreshLayout.LayoutParams(SmartRefreshLayout.LayoutParams.MATCH_PARENT, SmartRefreshLayout.LayoutParams.MATCH_PARENT);
        recyclerView.setLayoutParams(layoutParams);
        adapter = new HeaderFooterAdapter();
        // Fixed size lets the RecyclerView skip re-measuring itself when only its items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.addOnScrollListener(scrollListener);
        // The hooks run after the adapter and the layout manager exist, so they can use adapter
        // and recyclerView. Flags set in initAdapter are in place before initRefreshListener reads
        // them on lazy init.
        initAdapter(adapter);
        registerItemTypes(getContext(), recyclerView, this.adapter);
        initExtra();
    }

    protected abstract void initExtra();

    @NonNull
    protected abstract RecyclerView.LayoutManager createLayoutManager();

    protected abstract void registerItemTypes(Context context, RecyclerView recyclerView, HeaderFooterAdapter adapter);

    public abstract void initAdapter(HeaderFooterAdapter adapter);

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    public void setEnableLoadMore(boolean enableLoadMore) {
        this.enableLoadMore = enableLoadMore;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    public boolean isEnableRefresh() {
        return enableRefresh;
    }

    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    public BaseHeaderFragment<T> setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
        return this;
    }

    public void initRefreshListener() {
        refreshLayout.setEnableRefresh(enableRefresh);
        refreshLayout.setEnableLoadMore(enableLoadMore);
        if (autoRefresh) {
            refreshLayout.autoRefresh();
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // page is reset before refreshData runs, so subclasses see page 1 for a fresh
                // load.
                page = 1;
                refreshData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The increment happens before the request, so loadMore receives the page to
                // fetch, e.g. 2 after the first page; onError steps it back if the request fails.
                page++;
                loadMore(page);
            }
        });
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        initRefreshListener();
    }

    protected abstract void loadMore(int page);

    protected abstract void refreshData();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnswerDataBean dataBean) {

    }

    /**
     * Sets the bottom-entry layout animation. With isRemoveTag, the view at position 0 has its
     * animation cleared as the animation starts, so that first item stays still while the rest
     * slide in.
     */
    public void startLayoutAnimation(boolean isRemoveTag) {
        layoutAnimRes = R.anim.layout_animation_from_bottom;
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), layoutAnimRes);
        recyclerView.setLayoutAnimation(controller);
        if (isRemoveTag) {
            recyclerView.setLayoutAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Position 0 may not be laid out, so each lookup is null-checked before
                    // clearing.
                    if (recyclerView != null && recyclerView.getLayoutManager() != null && recyclerView.getLayoutManager().findViewByPosition(0) != null) {
                        recyclerView.getLayoutManager().findViewByPosition(0).clearAnimation();
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Replaces any listener set by startLayoutAnimation, since a ViewGroup keeps only one layout
     * animation listener. With position 20, views 0 to 19 are cleared and only the new items from
     * index 20 animate.
     */
    public void clearItemAnimations(final int position) {
        recyclerView.setLayoutAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Log.d("animations", "onAnimationStart: " + position);
                // items already shown before this page keep still
                for (int i = 0; i < position; i++) {
                    // Only laid-out views are found; positions scrolled off screen return null and
                    // are skipped.
                    if (recyclerView != null && recyclerView.getLayoutManager() != null && recyclerView.getLayoutManager().findViewByPosition(i) != null) {
                        recyclerView.getLayoutManager().findViewByPosition(i).clearAnimation();
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.d("animations", "onAnimationEnd: " + position);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                Log.d("animations", "onAnimationRepeat: " + position);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onError(String msg) {
        // With no items, show the empty image whichever page failed and make the page-1 call or
        // the later-page call. Otherwise hide it, and only when the refresh layout is not in
        // RefreshState.None, make the page-1 call or the later-page call. A failed later page
        // steps page back so the same page is asked for again.
        if (adapter == null || adapter.getItems().size() <= 0) {
            emptyDataImage.setVisibility(View.VISIBLE);
            if (page == 1) {
                refreshLayout.finishRefresh(false);
            } else {
                page--;
                refreshLayout.finishLoadMore(false);
            }
        } else {
            emptyDataImage.setVisibility(View.GONE);
            if (refreshLayout.getState() != RefreshState.None) {
                if (page == 1) {
                    refreshLayout.finishRefresh(false);
                } else {
                    page--;
                    refreshLayout.finishLoadMore(false);
                }
            }
        }
        // The toast shows in every branch, even when the refresh layout was idle.
        ToastUtils.show(msg);
    }
}
