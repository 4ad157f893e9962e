/*
 * Shows one question sheet: a collapsing header with the cover image, title, description, comment
 * count and collect toggle, and a body that is either a list of the sheet's PDF documents or an
 * embedded SubjectAssignFragment. initView binds the views, turns on pull-to-refresh with an
 * immediate automatic refresh that requests the sheet, and listens for a per-unit clear event.
 * initData attaches the fragment with the same unit id. Server replies arrive as JSON strings in
 * showAnalysis and showAnswer and are routed by their "name" field; chapter and question lists
 * reach the fragment over LiveEventBus. Header buttons open WNCQuestionActivity,
 * CommentListActivity or RecdationDetailActivity, and the redo button sends a confirmed clear
 * request through a second presenter.
 */
package com.telnenix.master.activity.questionsheet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.master.R;
import com.telnenix.master.activity.CommentListActivity;
import com.telnenix.master.activity.WNCQuestionActivity;
import com.telnenix.master.activity.questionsheet.adapter.QuestionWordAdapter;
import com.telnenix.master.activity.questionsheet.bean.QuestionSheet;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.base.CompositePresenter;
import com.telnenix.master.bean.ChapterNewBean;
import com.telnenix.master.bean.QuestionNewListBean;
import com.telnenix.master.contract.DataContract;
import com.telnenix.master.contract.DataView;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.event.EventThing;
import com.telnenix.master.event.QuestionEventBean;
import com.telnenix.master.fragment.SubjectAssignFragment;
import com.telnenix.master.popwondow.CenterPopWindow;
import com.telnenix.master.popwondow.SelectModePop;
import com.telnenix.master.presenter.AnswerPresenter;
import com.telnenix.master.presenter.QuestionPresenter;
import com.telnenix.master.utils.DensityUtils;
import com.telnenix.master.utils.StatusBarUtil;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.glideUtil.GlideImageView;
import com.telnenix.master.utils.glideUtil.transformation.BlurTransformation;
import com.telnenix.master.utils.glideUtil.progress.GlideLoader;
import com.telnenix.master.utils.interfaceIml.LifecycleListener;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.model.HttpParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

import org.json.JSONObject;

/**
 * Screen for one question sheet. Every request and bus key is built from the "unit_id" intent
 * extra, and getExtras() is read directly throughout, so the activity must be started with extras.
 * The body switches between a document list (wordRecycler) and the SubjectAssignFragment container
 * (R.id.fid). Network results come back through showAnalysis and showAnswer.
 */
public class RecdationActivity extends BaseMvpActivity<CompositePresenter> implements DataContract.AnalysisListener<String>, DataView.AnswerView<String>, View.OnClickListener {
    /**
     * Lists the sheet's PDF documents; visible only when the sheet has at least one document and
     * the word tab is the selected one.
     */
    private RecyclerView wordRecycler;
    /**
     * Holds SubjectAssignFragment (R.id.fid); every tab switch sets its visibility opposite to
     * wordRecycler's.
     */
    private FrameLayout containerFrame;
    /**
     * Parsed "quesheet" reply, null until the first successful load; openQuestionList returns
     * early while it is null, and the collect and description clicks read from it.
     */
    private QuestionSheet questionSheet;
    /**
     * Sends the sheet, collect and question-list requests; their replies all come back through
     * showAnalysis.
     */
    private QuestionPresenter sheetPresenter;
    public RefreshLayout refreshLayout;
    private LinearLayout topInfoLayout;
    private GlideImageView headerImage;
    private RoundedImageView headerMinImage;
    private TextView titleView;
    private TextView descView;
    private TextView collectView;
    private TextView mistakeView;
    private TextView favoriteView;
    private TextView commentButton;
    private TextView praiseView;
    private TextView noteView;
    private GlideImageView switchButton;
    private RelativeLayout commentLayout;
    private TextView unreadCountView;
    private GlideImageView backButton;
    private GlideImageView redoButton;
    private android.widget.TextView wordTab, databaseTab;
    private LinearLayout topOneLayout;
    private Toolbar toolbar;
    private TextView titleTextView;
    private CollapsingToolbarLayout collapsingToolbar;
    private AppBarLayout appBarLayout;
    /**
     * Sends the clear-all-answers request, whose reply arrives in showAnswer rather than
     * showAnalysis.
     */
    private AnswerPresenter resetPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recdation;
    }


    /**
     * The status bar mode is applied right after the base class has done its own setup.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
    }

    protected void setStatusBar() {
        StatusBarUtil.setStatusBarMode(this, false);
    }


    /**
     * Builds the fragment arguments from the unit id, with model "queSet" and type "all". The
     * findFragment check means a SubjectAssignFragment already attached to this activity is kept,
     * not joined by a second copy.
     */
    @Override
    public void initData() {
        Bundle bundle2 = new Bundle();
        bundle2.putString("modeltype", "queSet");
        // The "" + prefix turns a missing extra into the text "null" rather than passing a null
        // value on; the same pattern recurs in every request below.
        bundle2.putString("sid", "" + getIntent().getExtras().getString("unit_id"));
        bundle2.putString("type", "all");
        if (null == findFragment(SubjectAssignFragment.class)) {
            SubjectAssignFragment f = new SubjectAssignFragment();
            f.setArguments(bundle2);
            loadRootFragment(R.id.fid, f);
        }
    }

    /**
     * Requests the question list for this unit; the reply has name "questionlist" and is forwarded
     * to the fragment by postQuestionEvent.
     */
    public void loadQuestionSheet() {
        HttpParams param = new HttpParams();
        param.put("unit_id", "" + getIntent().getExtras().getString("unit_id"));
        param.put("type", "all");
        sheetPresenter.loadQuestionList(param);
    }

    /**
     * Both presenters go into one composite for the base class, while the two fields keep direct
     * references so each request can be aimed at one specific presenter.
     */
    @Override
    protected CompositePresenter createPresenter() {
        CompositePresenter presenter = new CompositePresenter<>(this);
        sheetPresenter = new QuestionPresenter();
        resetPresenter = new AnswerPresenter();
        presenter.addPresenters(sheetPresenter);
        presenter.addPresenters(resetPresenter);
        return presenter;
    }


    /**
     * Binds views and fills the header from the "imgurl" and "title" extras before any sheet data
     * has loaded, so the title and cover appear without waiting for the network.
     */
    public void initViews() {
        wordRecycler = findViewById(R.id.recycleview_word);
        containerFrame = findViewById(R.id.fid);
        topInfoLayout = findViewById(R.id.ll_top_info);
        headerMinImage = findViewById(R.id.headermin);
        headerImage = findViewById(R.id.headerimg);
        commentLayout = findViewById(R.id.pinglunrel);
        titleTextView = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.icon_left_back);
        mistakeView = findViewById(R.id.tv_question_cuoti);
        favoriteView = findViewById(R.id.tv_question_shoucang);
        commentButton = findViewById(R.id.pinglun);
        praiseView = findViewById(R.id.dianzan);
        noteView = findViewById(R.id.tv_question_biji);
        switchButton = findViewById(R.id.qiehuan);
        unreadCountView = findViewById(R.id.unreadnum);
        redoButton = findViewById(R.id.chongzuoid);
        titleView = findViewById(R.id.title);
        descView = findViewById(R.id.desc);
        collectView = findViewById(R.id.timrs);
        appBarLayout = findViewById(R.id.appBarLayout);
        toolbar = findViewById(R.id.toolbar);
        topOneLayout = findViewById(R.id.llay_top_one);
        wordTab = findViewById(R.id.tv_word);
        databaseTab = findViewById(R.id.tv_database);

        // Neither tab starts selected; showAnalysis picks one on the first reply depending on
        // whether the sheet has PDF files.
        wordTab.setSelected(false);
        databaseTab.setSelected(false);

        wordTab.setOnClickListener(this);
        databaseTab.setOnClickListener(this);

        // Converts a 5 dp radius to pixels for the small cover thumbnail.
        headerMinImage.setCornerRadius(DensityUtils.dpToPx(RecdationActivity.this, 5));
        GlideLoader.with(this).load(getIntent().getExtras().getString("imgurl")).placeholder(R.drawable.qsetdefault).error(R.drawable.qsetdefault).override(Integer.MIN_VALUE).into(headerMinImage);
        // The same cover URL is loaded twice: sharp into the small thumbnail and blurred into the
        // full-width header background, both falling back to qsetdefault.
        headerImage.getImageLoader().loadWithTransformation(getIntent().getExtras().getString("imgurl"), R.drawable.qsetdefault, new BlurTransformation(RecdationActivity.this, 25, 3));
        titleView.setText(getIntent().getExtras().getString("title"));


        // Push the toolbar below the status bar
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(appContext);
            CollapsingToolbarLayout.LayoutParams lp = new CollapsingToolbarLayout.LayoutParams(toolbar.getLayoutParams());
            lp.setMargins(0, statusBarHeight, 0, 0);
            lp.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN);
            toolbar.setLayoutParams(lp);
        }


        collapsingToolbar = findViewById(R.id.collapsingToolbarLayout);
        // Every built-in title is blanked and coloured transparent so the collapsing layout draws
        // no title of its own; titleView carries the sheet name instead.
        toolbar.setTitle("");
        toolbar.setSubtitle("");
        collapsingToolbar.setTitle("");
        collapsingToolbar.setExpandedTitleColor(getResources().getColor(R.color.transparent));
        collapsingToolbar.setCollapsedTitleTextColor(getResources().getColor(R.color.transparent));

        descView.setOnClickListener(this);

        commentLayout.setOnClickListener(this);
        // setCompoundDrawables draws a drawable only within its bounds, so each icon is given
        // bounds of its minimum size before it is placed above its label.
        Drawable dr = appContext.getResources().getDrawable(R.drawable.worngtd);
        dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
        mistakeView.setCompoundDrawables(null, dr, null, null);
        dr = appContext.getResources().getDrawable(R.drawable.collecttd);
        dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
        favoriteView.setCompoundDrawables(null, dr, null, null);
        dr = appContext.getResources().getDrawable(R.drawable.commingtd);
        dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
        commentButton.setCompoundDrawables(null, dr, null, null);
        dr = appContext.getResources().getDrawable(R.drawable.zantd);
        dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
        praiseView.setCompoundDrawables(null, dr, null, null);
        dr = appContext.getResources().getDrawable(R.drawable.notetd);
        dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
        noteView.setCompoundDrawables(null, dr, null, null);
        switchButton.setOnClickListener(this);

        // Fade the top info block out while the app bar collapses
        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
                    // verticalOffset runs from 0 when expanded to minus the total scroll range
                    // when collapsed; with a range of 300 and an offset of -150 the alpha is 1 -
                    // 0.5 = 0.5.
                    topInfoLayout.setAlpha(
                            1.0f - Math.abs((verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange()));
                }
        );

        mistakeView.setOnClickListener(this);
        favoriteView.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        praiseView.setOnClickListener(this);
        noteView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        collectView.setOnClickListener(this);
        redoButton.setOnClickListener(this);

    }

    /**
     * Enables pull-to-refresh only, with load-more off; autoRefresh starts the first load as soon
     * as the screen is built.
     */
    public void initRefreshLayout() {
        refreshLayout = findViewById(R.id.refreshLayout);
        StatusBarUtil.fitStatusBarPadding(this, findViewById(R.id.header));
        StatusBarUtil.setDarkStatusIcon(this, false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Each pull, and each autoRefresh from observeClearEvent, reloads the sheet
                // through refreshData.
                refreshData();
            }
        });

    }


    /**
     * Requests the sheet itself; the reply comes back to showAnalysis with name "quesheet".
     */
    public void refreshData() {
        HttpParams params = new HttpParams();
        params.put("unit_id", "" + getIntent().getExtras().getString("unit_id"));
        params.put("type", "all");
        sheetPresenter.loadQuesheet(params);
    }

    /**
     * The order matters: views must be bound before the refresh layout is configured, and
     * observeClearEvent's callback uses the refreshLayout field set by initRefreshLayout.
     */
    @Override
    public void initView() {
        initViews();
        initRefreshLayout();
        observeClearEvent();
    }

    /**
     * Wraps a question list with a tag and a QuestionEventBean describing this sheet, and posts it
     * on the fixed key "queSetunit_idall". The bean's name comes from the title text currently
     * shown, not from the intent extra.
     */
    public void postQuestionEvent(List<QuestionNewListBean.QuestionBean> list, String tag) {
        EventThing<QuestionNewListBean.QuestionBean> eventThing1 = new EventThing<>();
        eventThing1.setOnEventStr(tag);
        eventThing1.setOnEventMessage(list);
        QuestionEventBean questionEventBean = new QuestionEventBean();

        questionEventBean.setName(titleView.getText().toString());
        questionEventBean.setChildName("");
        questionEventBean.setType("all");
        questionEventBean.setSid("" + getIntent().getExtras().getString("unit_id"));
        eventThing1.setmQuestionEventBean(questionEventBean);
        LiveEventBus.get("queSetunit_idall", EventThing.class).post(eventThing1);
    }

    /**
     * Shows the database tab only when the chapter list has at least one entry, then posts the
     * list on "queSetall" for the fragment. An empty list hides the tab and makes it unclickable.
     */
    public void postChapterEvent(List<ChapterNewBean.DataBean> list) {
        if (list.size() > 0) {
            databaseTab.setVisibility(View.VISIBLE);
            databaseTab.setClickable(true);
        } else {
            databaseTab.setVisibility(View.GONE);
            databaseTab.setClickable(false);
        }
        EventThing<ChapterNewBean.DataBean> eventThing1 = new EventThing<>();
        eventThing1.setOnEventMessage(list);
        LiveEventBus.get("queSetall", EventThing.class).post(eventThing1);
    }


    /**
     * Finishes the refresh before parsing, so the spinner stops whatever the reply is. Any parse
     * error is caught and printed, which leaves the screen as it was.
     */
    @Override
    public void showAnalysis(String data) {
        refreshLayout.finishRefresh();
        try {
            if (new JSONObject(data).optString("name").equals("quesheet")) {
                // Gson reads the "value" string into QuestionSheet; the comment count is shown on
                // the unread badge, which becomes visible only after a successful load.
                questionSheet = new com.google.gson.Gson().fromJson(new JSONObject(data).optString("value"), QuestionSheet.class);
                descView.setText(questionSheet.getData().getDescription());
                unreadCountView.setText("" + questionSheet.getData().getComment_count());
                unreadCountView.setVisibility(View.VISIBLE);

                // Only is_collection == 1 shows the collected state; any other value shows the
                // uncollected text.
                if (questionSheet.getData().getIs_collection() == 1) {
                    collectView.setSelected(true);
                    collectView.setText("已收藏");
                } else {
                    collectView.setSelected(false);
                    collectView.setText("收藏题单");
                }
                collectView.setVisibility(View.VISIBLE);

                // Series 0 sends the type list as the chapter data, and any other series sends the
                // chapter list; either way postChapterEvent also decides whether the database tab
                // shows.
                if (questionSheet.getData().getSeries() == 0) {
                    postChapterEvent(questionSheet.getData().getType_list());
                } else {
                    postChapterEvent(questionSheet.getData().getChapter());
                }

                // With documents present, the current tab is kept. On the first load neither tab
                // is selected yet, so the else branch runs and selects the word tab, showing the
                // document list.
                if (questionSheet.getData().getPdfFile().size() > 0) {
                    if (databaseTab.isSelected()) {
                        wordRecycler.setVisibility(View.GONE);
                        containerFrame.setVisibility(View.VISIBLE);
                        topOneLayout.setVisibility(View.VISIBLE);

                    } else {
                        wordRecycler.setVisibility(View.VISIBLE);
                        containerFrame.setVisibility(View.GONE);
                        topOneLayout.setVisibility(View.GONE);
                        wordTab.setVisibility(View.VISIBLE);
                        wordTab.setClickable(true);
                        wordTab.setSelected(true);
                        databaseTab.setSelected(false);
                    }
                    // A new adapter is built on every refresh from the latest PDF list. The click
                    // handler reads questionSheet at click time, so the position indexes the list
                    // of the most recent reply.
                    wordRecycler.setLayoutManager(new LinearLayoutManager(appContext));
                    BaseQuickAdapter<QuestionSheet.DataBean.PdfFileBean, BaseViewHolder> adapter = new QuestionWordAdapter(R.layout.item_question_word, questionSheet.getData().getPdfFile());
                    wordRecycler.setAdapter(adapter);
                    adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            Bundle bundle = new Bundle();
                            bundle.putString("wordUrl", questionSheet.getData().getPdfFile().get(position).getUrl());
                            bundle.putString("wordName", questionSheet.getData().getPdfFile().get(position).getName());
                            bundle.putString("wordId", questionSheet.getData().getPdfFile().get(position).getUid());
                            WordLookActivity.start(RecdationActivity.this, bundle);
                        }
                    });
                } else {
                    // Without documents, the database tab is forced visible and selected even if
                    // postChapterEvent just hid it for an empty chapter list. Both tabs are made
                    // unclickable, so the fragment view stays fixed.
                    wordRecycler.setVisibility(View.GONE);
                    wordTab.setVisibility(View.GONE);
                    databaseTab.setVisibility(View.VISIBLE);
                    databaseTab.setSelected(true);
                    wordTab.setClickable(false);
                    databaseTab.setClickable(false);
                    containerFrame.setVisibility(View.VISIBLE);
                    topOneLayout.setVisibility(View.VISIBLE);
                }
            } else if (new JSONObject(data).optString("name").equals("quesheetcollect")) {
                LiveEventBus.get(EventKeys.queSheetListCollect).post("");
            } else if (new JSONObject(data).optString("name").equals("questionlist")) {
                // The question list is parsed with fastjson and sent to the fragment with tag "0".
                postQuestionEvent(JSON.parseObject(new JSONObject(data).optString("value"), QuestionNewListBean.class).getData(), "0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The type string selects which filtered list WNCQuestionActivity shows. Taps before the sheet
     * has loaded do nothing; "series" comes from the launching intent, and getInt gives 0 when it
     * is absent.
     */
    public void openQuestionList(String type) {
        if (questionSheet == null) {
            return;
        }
        Intent intent5 = new Intent(RecdationActivity.this, WNCQuestionActivity.class);
        intent5.putExtra("modeltype", "queSet");
        intent5.putExtra("series", getIntent().getExtras().getInt("series"));
        intent5.putExtra("type", "" + type);
        intent5.putExtra("sid", "" + getIntent().getExtras().getString("unit_id"));
        startActivity(intent5);
    }

    /**
     * Only the unit id is sent, not the desired state; onClick flips the local flag before calling
     * this.
     */
    public void requestToggleCollect() {
        HttpParams param = new HttpParams();
        param.put("unit_id", "" + getIntent().getExtras().getString("unit_id"));
        sheetPresenter.loadQuesheetCollect(param);
    }

    /**
     * Clears answers for the whole unit (type "all"); the reply is handled in showAnswer.
     */
    public void requestResetAll() {
        HttpParams param = new HttpParams();
        param.put("unit_id", "" + getIntent().getExtras().getString("unit_id"));
        param.put("type", "all");
        resetPresenter.clearQuestions(param);
    }

    /**
     * The dialog is shown first and the listener attached afterwards; only confirming leads to a
     * request.
     */
    public void showRedoDialog() {
        final CenterPopWindow centerPopWindow = new CenterPopWindow(RecdationActivity.this, "是否确定重做所有的题目");
        new XPopup.Builder(RecdationActivity.this).moveUpToKeyboard(false).asCustom(centerPopWindow).show();
        centerPopWindow.setmDialogListener(new com.telnenix.master.utils.PageEdgeHelper.DialogActionListener() {
            @Override
            public void onConfirm() {
                // The reset request is sent from the listener's onConfirm callback. onCancel does
                // nothing.
                requestResetAll();
            }

            @Override
            public void onCancel() {

            }
        });
    }


    /**
     * The key includes the unit id, so only clear events for this sheet trigger a reload. The
     * observer is bound to this activity's lifecycle, and the posted string itself is ignored.
     */
    public void observeClearEvent() {
        LiveEventBus.get("clearallqueSet" + getIntent().getExtras().getString("unit_id"), String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String string) {
                refreshLayout.autoRefresh();
            }
        });
    }

    /**
     * Shows the message and ends the refresh marked as failed, leaving any data from an earlier
     * load on screen.
     */
    @Override
    public void onError(String msg) {
        ToastUtils.show(msg);
        refreshLayout.finishRefresh(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_left_back:
                finish();
                break;
            case R.id.tv_question_cuoti: {
                openQuestionList("error");

                break;
            }
            case R.id.tv_question_shoucang: {
                openQuestionList("collection");
                break;
            }
            case R.id.pinglun: {
                openQuestionList("comment");
                break;
            }
            case R.id.dianzan: {
                openQuestionList("praise");
                break;
            }
            // Opens the comment list for this unit. A missing unit id falls back to "0" here,
            // unlike the other requests, which send "null".
            case R.id.pinglunrel: {
                Intent intent4 = new Intent(RecdationActivity.this, CommentListActivity.class);
                intent4.putExtra("obj_id", "" + getIntent().getExtras().getString("unit_id", "0"));
                intent4.putExtra("module_type", "13");
                intent4.putExtra("titleLabel", "" + getIntent().getExtras().getString("title"));
                intent4.putExtra("flag", 10);
                startActivity(intent4);
                break;
            }
            case R.id.tv_question_biji: {
                openQuestionList("note");
                break;
            }
            case R.id.qiehuan: {
                // The mode picker is a popup only; its choice is not handled in this activity.
                new XPopup.Builder(activity).moveUpToKeyboard(false).asCustom(new SelectModePop(activity)).show();
                break;
            }
            // Updates the UI optimistically. For example, with is_collection 1 the flag becomes 0,
            // the label switches to the uncollected text and a toast shows before the request is
            // sent. The server reply does not change this label.
            case R.id.timrs: {
                if (questionSheet.getData().getIs_collection() == 1) {
                    questionSheet.getData().setIs_collection(0);
                    collectView.setSelected(false);
                    collectView.setText("收藏题单");
                    ToastUtils.show("取消收藏成功");
                } else {
                    questionSheet.getData().setIs_collection(1);
                    collectView.setSelected(true);
                    collectView.setText("已收藏");
                    ToastUtils.show("收藏成功");
                }
                requestToggleCollect();
                break;
            }
            case R.id.chongzuoid: {
                showRedoDialog();
                break;
            }
            // Passes the loaded sheet details to the detail screen. The time label uses utime when
            // it is non-empty and ctime otherwise; if the sheet has not loaded, the resulting
            // exception is caught and nothing opens.
            case R.id.desc: {
                try {
                    Intent intent = new Intent(RecdationActivity.this, RecdationDetailActivity.class);
                    intent.putExtra("title", "" + questionSheet.getData().getTitle());
                    intent.putExtra("description", "" + questionSheet.getData().getDescription());
                    intent.putExtra("cover_img", "" + questionSheet.getData().getCover_img());
                    if (TextUtils.isEmpty(questionSheet.getData().getUtime())) {
                        intent.putExtra("times", "创建时间: " + questionSheet.getData().getCtime());
                    } else {
                        intent.putExtra("times", "更新时间: " + questionSheet.getData().getUtime());
                    }
                    intent.putStringArrayListExtra("imglist", questionSheet.getData().getDescription_img());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }
            case R.id.tv_word: {
                // Mirrors the word-tab state that showAnalysis sets for sheets with documents.
                wordTab.setSelected(true);
                databaseTab.setSelected(false);
                wordRecycler.setVisibility(View.VISIBLE);
                containerFrame.setVisibility(View.GONE);
                topOneLayout.setVisibility(View.GONE);
                break;
            }
            case R.id.tv_database: {
                // Mirrors the database-tab state that showAnalysis sets.
                wordTab.setSelected(false);
                databaseTab.setSelected(true);
                wordRecycler.setVisibility(View.GONE);
                containerFrame.setVisibility(View.VISIBLE);
                topOneLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only a "clearQuestionList" reply acts: it posts "all" on subListQuestionListKey. Other reply
     * names and parse errors are ignored.
     */
    @Override
    public void showAnswer(String data) {
        try {
            com.alibaba.fastjson.JSONObject jsonResult = JSON.parseObject(data);
            if ("clearQuestionList".equals(jsonResult.getString("name"))) {
                LiveEventBus.get(EventKeys.subListQuestionListKey).post("all");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
