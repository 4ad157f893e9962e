/*
 * Base screen for comment lists. It binds the shared layout, seeds dataList with placeholder
 * section rows, builds a CommentAdapter over that list and pages through a refresh layout.
 * initView reads the "flag" extra into pageFlag, then calls initPageViews before
 * initRefreshListeners. A pull to refresh resets pageIndex to 1 and calls loadFirstPage; load-more
 * advances pageIndex and calls loadPage. Subclasses supply the adapter type, the page setup and
 * both loading methods, while onCreate picks a title and status bar color from pageFlag.
 */
package com.telnenix.master.utils.comment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.master.R;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.bean.CommentBean;
import com.telnenix.master.utils.StatusBarUtil;
import com.telnenix.master.utils.comment.adapter.CommentAdapter;
import com.telnenix.master.utils.glideUtil.GlideImageView;
import com.telnenix.master.widget.PinnedSectionListView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public abstract class CommentBaseActivity<T> extends BaseMvpActivity {
    /**
     * Read from the intent extra "flag". Values 5, 6 and 7 skip the placeholder rows, 3 and 12 get
     * a black status bar, and several values set the title in onCreate.
     */
    public int pageFlag;           //页面标识
    //第一次加载
    private Boolean isFirstLoad = true;
    //页面下标
    private int pageIndex = 1;

    public LinearLayout relView;
    public ImageView emptyImage;
    public GlideImageView louzhuAvatar;
    public TextView titleView;
    public TextView hotTab;          //标签
    public TextView newTab;
    public LinearLayout commentRightLayout;
    public ImageView msgIcon;         //底部评论
    public ImageView zanIcon;
    public RelativeLayout bottomLayout;
    public TextView addCommentView;
    public RefreshLayout refreshLayout;
    public PinnedSectionListView listView;
    /**
     * Passed to the CommentAdapter constructor in initView; initDefaultData clears and refills
     * this same instance.
     */
    public List<CommentBean.DataBean.HotBean> dataList = new ArrayList<CommentBean.DataBean.HotBean>();
    public CommentAdapter adapter;
    public ImageView backView; //返回
    public ImageView collectIcon;
    public ImageView shareIcon;
    /**
     * Both default to false, so a subclass that calls neither setter in initPageViews gets a list
     * with pull-to-refresh and load-more turned off.
     */
    private boolean enableRefresh;
    private boolean enableLoadMore;

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment_base;
    }

    @Override
    public void initView() {
        relView = findViewById(R.id.relView);
        emptyImage = findViewById(R.id.emptydataimg);
        louzhuAvatar = findViewById(R.id.louzhu);
        titleView = findViewById(R.id.title);
        hotTab = findViewById(R.id.tv_hot);
        newTab = findViewById(R.id.tv_new);
        commentRightLayout = findViewById(R.id.ll_comment_right);
        msgIcon = findViewById(R.id.iv_topic_detail_msg);
        zanIcon = findViewById(R.id.iv_topic_detail_zan);
        bottomLayout = findViewById(R.id.rl_topic_detail_bottom);
        addCommentView = findViewById(R.id.tv_topic_detail_add_comment);
        refreshLayout = findViewById(R.id.refreshLayout);
        listView = findViewById(R.id.pinnedListview);
        backView = findViewById(R.id.backview);
        collectIcon = findViewById(R.id.collectimg);
        shareIcon = findViewById(R.id.shareimg);

        // The launching intent must carry extras, because getExtras() returns null otherwise and
        // this line throws NullPointerException. With extras but no "flag" key, getInt returns 0.
        pageFlag = getIntent().getExtras().getInt("flag");
        if (!(pageFlag == 5 || pageFlag == 6 || pageFlag == 7)) {
            initDefaultData();
        }
        // getAdapterType is called here, before initPageViews, so it must not depend on anything
        // that method sets up.
        adapter = new CommentAdapter(dataList, activity, getAdapterType(), pageFlag);
        listView.setAdapter(adapter);
        // Runs before the listeners are attached, so enable flags set in initPageViews still apply.
        initPageViews();
        initRefreshListeners();
    }

    public void initRefreshListeners() {
        refreshLayout.setEnableRefresh(enableRefresh);
        refreshLayout.setEnableLoadMore(enableLoadMore);
        // With refresh off (flag 7) autoRefresh starts nothing, so the first page loads directly.
        if (!refreshLayout.autoRefresh()) {
            loadFirstPage();
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting the index means the next load-more asks for page 2, however far paging
                // had gone.
                pageIndex = 1;
                loadFirstPage();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: after the first page, the first load-more requests page 2, the next
                // page 3.
                pageIndex++;
                loadPage(pageIndex);
            }
        });
    }

    /**
     * Builds four rows: a type-1 header for hot comments, a row with an empty id and a
     * no-hot-comments message, then the same pair for newest comments. Clearing first keeps a
     * repeated call from doubling the rows.
     */
    public void initDefaultData() {
        dataList.clear();
        CommentBean.DataBean.HotBean bean1 = new CommentBean.DataBean.HotBean();
        bean1.setType(1);
        bean1.setName("热门评论");
        dataList.add(bean1);

        CommentBean.DataBean.HotBean bean2 = new CommentBean.DataBean.HotBean();
        bean2.setId("");
        bean2.setContent("暂无热门评论");
        dataList.add(bean2);

        CommentBean.DataBean.HotBean bean3 = new CommentBean.DataBean.HotBean();
        bean3.setType(1);
        bean3.setName("最新评论");
        dataList.add(bean3);

        CommentBean.DataBean.HotBean bean4= new CommentBean.DataBean.HotBean();
        bean4.setId("");
        bean4.setContent("暂无最新评论");
        dataList.add(bean4);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // pageFlag, titleView and addCommentView must already be set when super.onCreate returns;
        // otherwise pageFlag reads 0 and the setText calls throw NullPointerException.
        if (pageFlag==3 || pageFlag==12){
            StatusBarUtil.setStatusBarColor(CommentBaseActivity.this, appContext.getResources().getColor(R.color.black), 0);
        }

        // Flag 6 changes the bottom input hint instead of the title. Values not listed keep
        // whatever title the layout or subclass set.
        switch (pageFlag){
            case 2: //帖子详情
                titleView.setText("帖子详情");
                break;
            case 4: //经验评论
                titleView.setText("经验评论");
                break;
            case 6:
                addCommentView.setText("写回复");
                break;
            case 8: //我的评论
                titleView.setText("我的评论");
                break;
            case 9: //我的点赞
                titleView.setText("我的点赞");
                break;
            case 13: //解析
                titleView.setText("解析");
                break;
            case 14:
                titleView.setText("详情");  //详情
                break;
            default:
                break;

        }
    }

    @Override
    public void initData() {
        // Only wires the back button to finish, so a subclass that overrides initData should call
        // super to keep it.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Meant to be called from initPageViews. initRefreshListeners reads both flags once, so a
     * later call does not change the refresh layout.
     */
    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    public void setEnableLoadMore(boolean enableLoadMore) {
        this.enableLoadMore = enableLoadMore;
    }
    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }
    public boolean isEnableRefresh() {
        return enableRefresh;
    }

    /**
     * Called in initView after the adapter is attached and before the refresh listeners. This is
     * where subclasses set the enable flags and adjust views.
     */
    protected abstract void initPageViews();

    /**
     * 列表适配器使用的类型
     */
    protected abstract int getAdapterType();

    /**
     * Loads page 1. It is called by the refresh listener and directly by initRefreshListeners when
     * autoRefresh returns false.
     */
    protected abstract void loadFirstPage();

    /**
     * Receives the index after it has been incremented, so it is always 2 or more.
     */
    protected abstract void loadPage(int pageIndex);
}
