/*
 * Shows a subject's chapter, year or unit list in a RecyclerView through ChapterListProvider,
 * configured entirely by the arguments modeltype, type, sid, is_years and series. refreshData
 * picks one presenter request, and every presenter result comes back through showAnalysis as JSON
 * with a "name" that selects the handling and a "value" payload. LiveEventBus channels keyed by
 * the same arguments push whole lists in, update one item's done/right/error counts, or force a
 * refresh. Unlocking an item runs a chain: onUnlock, the activity info dialog, onData, then the
 * share info that sets the item's permission.
 */
package com.telnenix.master.fragment;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.master.R;
import com.telnenix.master.activity.questionsheet.bean.QuestionSheet;
import com.telnenix.master.adapter2.ChapterListProvider;
import com.telnenix.master.adapter2.QuestionBannerProvider;
import com.telnenix.master.base.BasePresenter;
import com.telnenix.master.bean.ChapterNewBean;
import com.telnenix.master.bean.QuestionBannerBean;
import com.telnenix.master.contract.DataContract;
import com.telnenix.master.event.EventThing;
import com.telnenix.master.presenter.QuestionPresenter;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.interfaceIml.DataCallback;
import com.telnenix.master.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.telnenix.master.utils.recyclerview.layoutmanager.SpeedyLinearLayoutManager;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import org.json.JSONObject;

public class SubjectAssignFragment extends BaseHeaderFragment<QuestionPresenter>
        implements DataContract.AnalysisListener<String>, ChapterListProvider.OnUnlockListener, DataCallback {
    /**
     * activityId and activityPosition carry the item being unlocked from onUnlock through the
     * dialog callback to the "questionShareInfo" result.
     */
    private String activityId;
    private int activityPosition;
    private QuestionPresenter questionPresenter;

    @Override
    public void onUnlock(int postion, String id) {
        activityId = id;
        activityPosition = postion;
        HttpParams httpParams = new HttpParams();
        httpParams.put("activity_id", id);
        // The reply comes back as "qactivityinfo" in showAnalysis, which opens a dialog with this
        // fragment as its DataCallback.
        questionPresenter.loadActivityInfo(httpParams);
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new SpeedyLinearLayoutManager(getContext());
    }

    @Override
    protected BasePresenter createPresenter() {
        // Keeps a typed reference to the presenter it returns, so the load methods can call
        // QuestionPresenter directly.
        return questionPresenter = new QuestionPresenter();
    }

    @Override
    public void initAdapter(HeaderFooterAdapter adapter) {
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);
        // Up to 200 off-screen item views are kept bound, and the shared pool holds at most 15
        // spare views of view type 0.
        recyclerView.setItemViewCacheSize(200);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        viewPool.setMaxRecycledViews(0, 15);
        recyclerView.setRecycledViewPool(viewPool);

        // A queSet list with type "all" has no refresh and gets its items only from the event bus.
        // Every other list enables load more, and only the non-queSet "all" list starts with the
        // layout animation on.
        if ("queSet".equals(getArguments().getString("modeltype"))) {
            startLayoutAnimation(false);

            if ("all".equals(getArguments().getString("type"))) {
                // The sheet screen's own refresh layout reloads it; this one would never finish.
                setEnableRefresh(false);
                observeEventBus();
            } else {
                setEnableLoadMore(true);
            }

        } else {
            setEnableLoadMore(true);
            if ("all".equals(getArguments().getString("type"))) {
                startLayoutAnimation(true);
            } else {
                startLayoutAnimation(false);
            }
        }

        observeCacheEvents();
    }

    public void observeEventBus() {
        // The channel key is modeltype plus type, for example "queSet" and "all" give "queSetall".
        // The observer is bound to this fragment's lifecycle.
        LiveEventBus.get(getArguments().getString("modeltype") + getArguments().getString("type"), EventThing.class).observe(this, new Observer<EventThing>() {
            @Override
            public void onChanged(@Nullable EventThing thing) {
                // A null event would throw here, since nothing checks thing before it is used.
                List<ChapterNewBean.DataBean> dataBeans = thing.getOnEventMessage();
                showChapters(dataBeans);
            }
        });
    }

    @Override
    protected void loadMore(int page) {
        // The whole list comes in one page, so a push ends at once with nothing more to load.
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onData(String data) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("activity_id", activityId);
        questionPresenter.loadQuestionShareInfo(httpParams);
    }

    @Override
    protected void initExtra() {
        // A banner header is added only for non-queSet lists of type "all", and the headerCount in
        // showAnalysis uses the same test.
        if (!"queSet".equals(getArguments().getString("modeltype")) && "all".equals(getArguments().getString("type"))) {
            adapter.addHeader(QuestionBannerBean.getSingleInstance().initData(getArguments().getString("sid"), getArguments().getString("is_years")), new QuestionBannerProvider(context));
        }
    }

    @Override
    protected void refreshData() {
        // A queSet list of type "all" issues no request, because its items arrive through
        // observeEventBus.
        if ("queSet".equals(getArguments().getString("modeltype"))) {
            if (!"all".equals(getArguments().getString("type"))) {
                loadUnitList();
            }

        } else {
            if ("1".equals(getArguments().getString("is_years"))) {
                loadYearList();
            } else {
                loadChapters();
            }
        }
    }

    @Override
    protected void registerItemTypes(Context context, RecyclerView recyclerView, HeaderFooterAdapter adapter) {
        ChapterListProvider chapterListProvider = new ChapterListProvider(this, getArguments().getString("sid"), getArguments().getString("type"), this.recyclerView);
        chapterListProvider.setModelType(getArguments().getString("modeltype"));
        chapterListProvider.setOnUnlockListener(this);
        adapter.register(ChapterNewBean.DataBean.class, chapterListProvider);
    }

    public void loadChapters() {
        questionPresenter.loadChapterList(getArguments().getString("type"), getArguments().getString("sid"));
    }

    public void loadYearList() {
        HttpParams httpParams = new HttpParams();
        // Concatenating with "" sends the text "null" when the argument is absent.
        httpParams.put("sid", "" + getArguments().getString("sid"));
        httpParams.put("type", "" + getArguments().getString("type"));
        questionPresenter.loadYearList(httpParams);
    }

    public void loadUnitList() {
        HttpParams httpParams = new HttpParams();
        // For unit lists the sid argument is sent under the unit_id key.
        httpParams.put("unit_id", "" + getArguments().getString("sid"));
        httpParams.put("type", "" + getArguments().getString("type"));
        questionPresenter.loadQuesheet(httpParams);
    }

    @Override
    public void onError(String flag) {
        ToastUtils.show(flag);
        // Ends the refresh as failed, so the list is left as it was.
        refreshLayout.finishRefresh(false);
    }

    @Override
    public void showAnalysis(String jsonMessage) {
        try {
            // The message is parsed again for each name test, and one that cannot be parsed is
            // only logged by the catch below.
            if ("chapterNewBeanlist".equals(new JSONObject(jsonMessage).optString("name"))) {
                refreshLayout.finishRefresh();
                String json = new JSONObject(jsonMessage).optString("value");
                ChapterNewBean bean = new Gson().fromJson(json, ChapterNewBean.class);

                // An empty list also shows the placeholder image.
                showChapters(bean.getData());
                if (bean.getData().size() > 0) {
                    emptyDataImage.setVisibility(View.GONE);
                } else {
                    emptyDataImage.setVisibility(View.VISIBLE);
                    emptyDataImage.setImageResource(R.drawable.emptydataimg);
                }

            } else if ("qactivityinfo".equals(new JSONObject(jsonMessage).optString("name"))) {
                String json = new JSONObject(jsonMessage).optString("value");
                ClickUtils.showActivityDialog(getActivity(), json, this, "");
            } else if ("questionShareInfo".equals(new JSONObject(jsonMessage).optString("name"))) {
                // For example, with a banner header and activityPosition 3, the item at raw index
                // 2 gets permission 1.
                int headerCount = (!"queSet".equals(getArguments().getString("modeltype")) && "all".equals(getArguments().getString("type"))) ? 1 : 0;
                ((ChapterNewBean.DataBean) adapter.getItems().get(activityPosition - headerCount)).setPermission(1);
                // The item is read at activityPosition less the header count, but the refresh
                // uses activityPosition, because a header takes adapter position 0.
                adapter.notifyItemChanged(activityPosition, "shareinfo");
            } else if (new JSONObject(jsonMessage).optString("name").equals("quesheet")) {
                refreshLayout.finishRefresh();
                String json = new JSONObject(jsonMessage).optString("value");
                // With series 0 the type list is shown;
                // with any other value the chapter list is shown.
                QuestionSheet sheet = new Gson().fromJson(json, QuestionSheet.class);
                // getInt returns 0 when no series was put in the arguments.
                if (getArguments().getInt("series") == 0) {
                    showChapters(sheet.getData().getType_list());
                } else {
                    showChapters(sheet.getData().getChapter());
                }

            } else if ("yearlist".equals(new JSONObject(jsonMessage).optString("name"))) {
                refreshLayout.finishRefresh();
                String json = new JSONObject(jsonMessage).optString("value");
                ChapterNewBean bean = new Gson().fromJson(json, ChapterNewBean.class);

                showChapters(bean.getData());
                if (bean.getData().size() > 0) {
                    emptyDataImage.setVisibility(View.GONE);
                } else {
                    emptyDataImage.setVisibility(View.VISIBLE);
                    emptyDataImage.setImageResource(R.drawable.emptydataimg);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void observeCacheEvents() {
        // The key joins "back", modeltype, sid, type and is_years (default "0"), for example
        // "backqueSet12comment0". The sender has to build the same string for the update to
        // arrive.
        LiveEventBus.get("back" + getArguments().getString("modeltype") + getArguments().getString("sid")
                + getArguments().getString("type") + getArguments().getString("is_years", "0"), String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String s) {
                        // An empty message skips the count update and only calls
                        // refreshLayout.autoRefresh().
                        if ("".equals(s)) {
                            refreshLayout.autoRefresh();
                            return;
                        }
                        try {
                            if (s != null && !"".equals(s)) {
                                // Message format: parent-child-done-right-error
                                String[] values = s.split("-");
                                // For example, "2-1-5-4-1" gives p1 2, p2 1, done 5, right 4 and
                                // error 1. A message with fewer than five numeric parts throws and
                                // is only logged.
                                int p1 = Integer.parseInt(values[0]);
                                int p2 = Integer.parseInt(values[1]);
                                int done = Integer.parseInt(values[2]);
                                int rightCount = Integer.parseInt(values[3]);
                                int errorCount = Integer.parseInt(values[4]);

                                // p1 indexes the raw item list directly, with no header offset.
                                int currDone = Integer.parseInt(((ChapterNewBean.DataBean) adapter.getRawItems().get(p1)).getDone());
                                int currRightCount = Integer.parseInt(((ChapterNewBean.DataBean) adapter.getRawItems().get(p1)).getRight_count());
                                int currErrorCount = Integer.parseInt(((ChapterNewBean.DataBean) adapter.getRawItems().get(p1)).getError_count());
                                // With children, the child gets the new counts and the parent is
                                // adjusted by the difference. For example, child done 3 becomes 5
                                // and parent done 10 becomes 5 - 3 + 10 = 12. Without children,
                                // the parent's counts are simply replaced by the message values.
                                if (((ChapterNewBean.DataBean) adapter.getRawItems().get(p1)).getChildren() != null && ((ChapterNewBean.DataBean) adapter.getRawItems().get(p1)).getChildren().size() > 0) {
                                    int odone = Integer.parseInt(((ChapterNewBean.DataBean.ChildrenBean) ((ChapterNewBean.DataBean) adapter.getRawItems().get(p1)).getChildren().get(p2)).getDone());
                                    ((ChapterNewBean.DataBean.ChildrenBean) ((ChapterNewBean.DataBean) adapter.getRawItems().get(p1)).getChildren().get(p2)).setDone(done + "");
                                    done = done - odone + currDone;

                                    int orightCount = Integer.parseInt(((ChapterNewBean.DataBean.ChildrenBean) ((ChapterNewBean.DataBean) adapter.getRawItems().get(p1)).getChildren().get(p2)).getRight_count());
                                    ((ChapterNewBean.DataBean.ChildrenBean) ((ChapterNewBean.DataBean) adapter.getRawItems().get(p1)).getChildren().get(p2)).setRight_count(rightCount + "");
                                    rightCount = rightCount - orightCount + currRightCount;

                                    int oErrorCount = Integer.parseInt(((ChapterNewBean.DataBean.ChildrenBean) ((ChapterNewBean.DataBean) adapter.getRawItems().get(p1)).getChildren().get(p2)).getError_count());
                                    ((ChapterNewBean.DataBean.ChildrenBean) ((ChapterNewBean.DataBean) adapter.getRawItems().get(p1)).getChildren().get(p2)).setError_count(errorCount + "");
                                    errorCount = errorCount - oErrorCount + currErrorCount;
                                }


                                ((ChapterNewBean.DataBean) adapter.getRawItems().get(p1)).setDone(done + "");
                                ((ChapterNewBean.DataBean) adapter.getRawItems().get(p1)).setRight_count(rightCount + "");
                                ((ChapterNewBean.DataBean) adapter.getRawItems().get(p1)).setError_count(errorCount + "");

                                // The "list" payload lets the provider rebind just the counts
                                // rather than the whole row.
                                adapter.notifyItemChanged(p1, "list");

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        // The clear key orders its parts as type, modeltype and sid, unlike the "back" key. Any
        // message on it starts a refresh.
        LiveEventBus.get("clear" + getArguments().getString("type") + getArguments().getString("modeltype")
                + getArguments().getString("sid"), String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String s) {
                        refreshLayout.autoRefresh();
                    }
                });
    }


    public void showChapters(List<ChapterNewBean.DataBean> dataBeans) {
        // The list is replaced, not appended to, so each push or result shows exactly the items
        // given.
        adapter.clearItems();
        adapter.addAll(dataBeans);
        // getHandler() is null while the view is detached. Otherwise any animation on the list
        // view is cleared before the layout animation is scheduled.
        if (recyclerView.getHandler() != null)
            recyclerView.clearAnimation();
        recyclerView.scheduleLayoutAnimation();
    }
}
