/*
 * Shows a paged list of the analyses written by the user whose id arrives in the "target_user_id"
 * extra, and lets the viewer vote on them, open their replies or open the original question.
 * initView reads that id, picks the title and calls initRefresh, whose refresh and load-more
 * listeners run loadAnalysisList through the shared QuestionPresenter. Every reply comes back
 * through showAnalysis. There it either replaces or extends dataList, which backs the adapter
 * built in initData, or opens SubQuestionMainActivity for a question requested by openQuestion.
 * pageIndex is shared state: a pull-to-refresh sets it to 1, and showAnalysis advances it after
 * each page that holds items; keyName and keyValue carry openQuestion's key over to that later
 * reply.
 */
package com.telnenix.master.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.master.App;
import com.telnenix.master.R;
import com.telnenix.master.adapter.GridImageAdapter;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.bean.AnalySisBean;
import com.telnenix.master.bean.QuestionNewListBean;
import com.telnenix.master.contract.DataContract;
import com.telnenix.master.presenter.QuestionPresenter;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.ClickUtil;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.FullyGridLayoutManager;
import com.telnenix.master.utils.PrefsUtil;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.comment.view.FloorView;
import com.telnenix.master.utils.comment.view.MyExpendView;
import com.telnenix.master.utils.glideUtil.GlideImageView;
import com.telnenix.master.utils.glideUtil.progress.GlideLoader;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.widget.CircleImageView;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AnalyticSynthesisActivity extends BaseMvpActivity<QuestionPresenter> implements DataContract.AnalysisListener<String> {

    private ImageView backView;
    private String targetUserIdn;
    private  RecyclerView recyclerView;
    public RefreshLayout refreshLayout;
    /**
     * Page number sent as "page"; set to 1 by pull-to-refresh and incremented in showAnalysis only
     * after a page with items arrives, so a failed or empty request leaves it where it was.
     */
    public int pageIndex;
    private ImageView emptyImage;
    private BaseQuickAdapter<AnalySisBean.DataBean, BaseViewHolder> adapter;
    /**
     * Backing list handed to adapter.setList; replaced on page 1 and appended to on later pages.
     */
    private List<AnalySisBean.DataBean> dataList = new ArrayList<>();
    private QuestionPresenter questionPresenter;
    private TextView titleView;
    /**
     * Written by openQuestion and read when the "questionOneList" reply reaches showAnalysis,
     * since the reply comes back asynchronously and no longer has the item.
     */
    private String keyName, keyValue;

    @Override
    public void initData() {
        adapter = new BaseQuickAdapter<AnalySisBean.DataBean, BaseViewHolder>(R.layout.layout_comment_item) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, AnalySisBean.DataBean item) {
                TextView groupName = helper.getView(R.id.group_name);
                TextView topicName = helper.getView(R.id.tv_question);
                RelativeLayout relativeImg = helper.getView(R.id.relimg);
                TextView halfTextview = helper.getView(R.id.halftext);
                RelativeLayout linVisible = helper.getView(R.id.linciew);
                LinearLayout lineNull = helper.getView(R.id.line_null);
                GlideImageView commentimg = helper.getView(R.id.commentimg);
                TextView tvNull = helper.getView(R.id.tv_null);
                TextView isReadText = helper.getView(R.id.isreadtext);
                CircleImageView ivUserIcon = helper.getView(R.id.commentList_item_userIcon);
                TextView tvUserName = helper.getView(R.id.commentList_item_tv_userName);
                TextView tvSchool = helper.getView(R.id.commentList_item_tv_school);
                TextView tvSupport = helper.getView(R.id.tv_support);
                TextView tvOppose = helper.getView(R.id.tv_oppose);
                TextView tvReply = helper.getView(R.id.tv_reply);
                LinearLayout llayRight = helper.getView(R.id.llay_support);
                MyExpendView expendview = helper.getView(R.id.myexptervew);
                CircleImageView iden = helper.getView(R.id.jiav);
                FloorView floorView = helper.getView(R.id.foor);
                RecyclerView imgRecycler = helper.getView(R.id.imgsrecycler);
                // A new three-column FullyGridLayoutManager is set on the image grid each time a
                // row is bound.
                imgRecycler.setLayoutManager(new FullyGridLayoutManager(appContext, 3, GridLayoutManager.VERTICAL, false));
                // Rows are recycled, so these unused views are hidden again on every bind rather
                // than once.
                floorView.setVisibility(View.GONE);
                groupName.setVisibility(View.GONE);
                commentimg.setVisibility(View.GONE);
                halfTextview.setVisibility(View.GONE);

                topicName.setVisibility(View.VISIBLE);
                // The "查看原题" (view original question) link calls openQuestion, whose reply is
                // handled by the "questionOneList" branch of showAnalysis.
                topicName.setText("查看原题");

                topicName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openQuestion(item);
                    }
                });
                // An is_hide of 1 hides the whole support/oppose/reply block for this row.
                if (item.getIs_hide()==1) {
                    llayRight.setVisibility(View.GONE);
                }else {
                    llayRight.setVisibility(View.VISIBLE);
                }
                // The image area is shown only for a non-null, non-empty image list; otherwise
                // both containers are hidden so a recycled row does not keep a previous row's
                // grid.
                if (item.getImg() != null && item.getImg().size() > 0) {

                    relativeImg.setVisibility(View.VISIBLE);
                    imgRecycler.setVisibility(View.VISIBLE);
                    imgRecycler.setAdapter(new GridImageAdapter(item.getImg(), item.getImg().size(), null));

                } else {
                    relativeImg.setVisibility(View.GONE);
                    imgRecycler.setVisibility(View.GONE);
                }

                GlideLoader.with(ivUserIcon.getContext()).load(item.getAvatar()).into(ivUserIcon);
                tvUserName.setText(item.getNickname());

                // School name and creation time are joined with one space, e.g. "Some School 2
                // days ago".
                tvSchool.setText(item.getNow_school_name() + " " + item.getCreated_at_str());


                // Only authenticated users ("yes") get the identity badge and their own name
                // color; user_identity_color must be a string Color.parseColor accepts, such as
                // "#ff0000", otherwise the default #1460b4 is used when it is null or empty.
                if ("yes".equals(item.getAuthentication())) {
                    //用户名称颜色
                    if (item.getUser_identity_color() != null && !"".equals(item.getUser_identity_color())) {
                        tvUserName.setTextColor(Color.parseColor(item.getUser_identity_color()));
                    } else {
                        tvUserName.setTextColor(Color.parseColor("#1460b4"));
                    }

                    //用户等级展示
                    iden.setVisibility(View.VISIBLE);
                    GlideLoader.with(iden.getContext()).load(item.getIdentity().getIdentity_img()).into(iden);
                }else {
                    iden.setVisibility(View.GONE);
                    tvUserName.setTextColor(Color.parseColor("#1460b4"));
                }

                // isOpen is fed back so an expanded text stays expanded after the row is recycled
                // and rebound.
                expendview.setIs_del(item.getIs_del() + "");
                expendview.setText(item.getAnalysis(), item.isOpen());
                // onExpandChanged stores the new state on the item; onContentClick only filters
                // taps made within 1000 ms of the previous one and does nothing else.
                expendview.setListener(new MyExpendView.OnExpandListener() {
                    @Override
                    public void onContentClick(View view) {
                        if (ClickUtil.isFastDoubleClick(view, 1000L)) {
                            return;
                        }
                    }

                    @Override
                    public void onExpandChanged(boolean isExpand) {
                        item.setOpen(isExpand);
                    }
                });
                // The larger count wins the color: 5 agrees against 3 oppositions makes support
                // green and oppose gray, 3 against 5 makes oppose red, and equal counts leave both
                // gray.
                if (item.getAgree_count() > item.getOpposition_count()) {
                    tvSupport.setTextColor(appContext.getResources().getColor(R.color.green));
                    tvOppose.setTextColor(appContext.getResources().getColor(R.color.gray_light));
                } else if (item.getAgree_count() < item.getOpposition_count()) {
                    tvSupport.setTextColor(appContext.getResources().getColor(R.color.gray_light));
                    tvOppose.setTextColor(appContext.getResources().getColor(R.color.question_red_color));
                } else {
                    tvSupport.setTextColor(appContext.getResources().getColor(R.color.gray_light));
                    tvOppose.setTextColor(appContext.getResources().getColor(R.color.gray_light));
                }
                // The "已" prefix ("already") marks a vote the current user has cast, e.g. "已赞同(4)"
                // versus "赞同(4)".
                if (item.getIs_agree() == 1) {
                    tvSupport.setText("已赞同" + "(" + item.getAgree_count() + ")");
                } else {
                    tvSupport.setText("赞同" + "(" + item.getAgree_count() + ")");
                }

                if (item.getIs_opposition() == 1) {
                    tvOppose.setText("已反对" + "(" + item.getOpposition_count() + ")");
                } else {
                    tvOppose.setText("反对" + "(" + item.getOpposition_count() + ")");
                }
                // With zero or one reply the button is a plain "回复" (reply) on a transparent
                // background with 10 px vertical padding; with more it reads e.g. "3 回复" on a gray
                // rounded background.
                if (item.getComment_count() <= 1) {
                    tvReply.setTextColor(appContext.getResources().getColor(R.color.loginuserhint));
                    tvReply.setText("回复");
                    tvReply.setBackgroundResource(R.color.transparent);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    tvReply.setPadding(0, 10, 0, 10);
                    tvReply.setLayoutParams(params);
                } else {
                    tvReply.setTextColor(appContext.getResources().getColor(R.color.font_back));
                    tvReply.setBackgroundResource(R.drawable.gray_round_bg);
                    tvReply.setText(item.getComment_count() + " 回复");
                }
                // Support is blocked while the user has an opposition on the item, so a user can
                // hold at most one of the two votes; a deleted analysis only shows a toast.
                tvSupport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getIs_opposition() == 1) {
                            return;
                        }
                        if (item.getIs_del() == 1) {
                            ToastUtils.show("评论已删除");
                            return;
                        }
                        // Undoing an agree sends "decrement" and lowers the local count without
                        // going below zero: 3 becomes 2, and 0 stays 0. The request result is not
                        // awaited, so the label changes at once.
                        if (item.getIs_agree() == 1) {
                            submitVote(item, "agree", "decrement");
                            item.setIs_agree(0);
                            // Any exception here is swallowed, leaving the label as it was while
                            // the item's flag has already changed.
                            try {
                                int newCount = Integer.valueOf(item.getAgree_count());
                                if (newCount == 0) {
                                    item.setAgree_count(0);
                                } else {
                                    newCount = newCount - 1;
                                    item.setAgree_count(newCount);
                                }
                                tvSupport.setText("赞同" + "(" + item.getAgree_count() + ")");
                            } catch (Exception e) {
                                // ignored
                            }
                        } else {
                            // A new agree plays the vote effect (0 for support, 1 for oppose),
                            // sends "increment" and raises the local count, e.g. 3 becomes
                            // "已赞同(4)".
                            ClickUtils.showVoteEffect(tvSupport, 0);
                            submitVote(item, "agree", "increment");
                            item.setIs_agree(1);
                            try {
                                int newCount = Integer.valueOf(item.getAgree_count());
                                newCount++;
                                item.setAgree_count(newCount);
                                tvSupport.setText("已赞同" + "(" + item.getAgree_count() + ")");
                            } catch (Exception e) {
                                // ignored
                            }
                        }
                        // Rebinding every row reapplies the color rule above to the new counts.
                        notifyDataSetChanged();
                    }
                });

                tvOppose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Mirrors the support handler: opposing is blocked while an agree is held,
                        // and undoing clamps the count at zero.
                        if (item.getIs_agree() == 1) {
                            return;
                        }
                        if (item.getIs_del() == 1) {
                            ToastUtils.show("评论已删除");
                            return;
                        }
                        if (item.getIs_opposition() == 1) {
                            submitVote(item, "opposition", "decrement");
                            item.setIs_opposition(0);
                            try {
                                int newCount = Integer.valueOf(item.getOpposition_count());
                                if (newCount == 0) {
                                    item.setOpposition_count(0);
                                } else {
                                    newCount = newCount - 1;
                                    item.setOpposition_count(newCount);
                                }
                                tvOppose.setText("反对" + "(" + item.getOpposition_count() + ")");
                            } catch (Exception e) {
                                // ignored
                            }
                        } else {
                            // New opposition: effect type 1, "increment" is sent, and the count
                            // rises, e.g. 2 becomes "已反对(3)".
                            ClickUtils.showVoteEffect(tvOppose, 1);
                            submitVote(item, "opposition", "increment");
                            item.setIs_opposition(1);
                            try {
                                int newCount = Integer.valueOf(item.getOpposition_count());
                                newCount++;
                                item.setOpposition_count(newCount);
                                tvOppose.setText("已反对" + "(" + item.getOpposition_count() + ")");
                            } catch (Exception e) {
                                // ignored
                            }
                        }
                        // As in the support handler, a full rebind recomputes both vote colors.
                        notifyDataSetChanged();

                    }
                });
                tvReply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Replies are opened with module_type "2" and the real sid when the item
                        // has a non-empty sid; otherwise module_type "16", sid "0" and keyName
                        // "unit_id" are sent. The item itself and flag 13 go along as extras.
                        Intent intent = new Intent(AnalyticSynthesisActivity.this, CommentListActivity.class);
                        intent.putExtra("obj_id", "" + item.getId());
                        if(item.getSid()!=null && !"".equals(item.getSid())){
                            intent.putExtra("module_type", "2");
                            intent.putExtra("sid", ""+item.getSid());
                            intent.putExtra("keyName", "sid");
                        }else {
                            intent.putExtra("module_type", "16");
                            intent.putExtra("sid", "0");
                            intent.putExtra("keyName", "unit_id");
                        }
                        intent.putExtra("mAnalySisBean", item);
                        intent.putExtra("havecomment", false);
                        intent.putExtra("haveparsecomment", false);
                        intent.putExtra("flag", 13);
                        startActivity(intent);
                    }

                });
            }
        };
        // The adapter starts empty; rows appear only when showAnalysis calls setList.
        recyclerView.setAdapter(adapter);

    }

    //提交评论的点赞和反对状态
    public void submitVote(AnalySisBean.DataBean entity, String vote, String option) {
        // Builds a vote request: question_id and analysis_id, then sid when it is non-empty or
        // else unit_id, plus action ("agree" or "opposition") and type ("increment" or
        // "decrement"). Callers update the item locally without waiting for the result.
        HttpParams params = new HttpParams();
        params.put("question_id", entity.getQuestion_id() + "");
        params.put("analysis_id", entity.getId() + "");
        if(entity.getSid()!=null && !"".equals(entity.getSid())){
            params.put("sid", entity.getSid());
        }else {
            params.put("unit_id", entity.getUnit_id());
        }
        params.put("action", "" + vote);
        params.put("type", "" + option);
        questionPresenter.voteAnalysis(params);
    }

    @Override
    protected QuestionPresenter createPresenter() {
        // The presenter is kept in questionPresenter because all requests in this class go through that
        // reference.
        questionPresenter = new QuestionPresenter();
        return questionPresenter;
    }


    /**
     * Requests one page of the target user's analyses; the page number is whatever pageIndex holds
     * at call time, so a load-more right after the first page asks for page 2.
     */
    public void loadAnalysisList() {
        HttpParams params = new HttpParams();
        params.put("target_user_id", "" + targetUserIdn);
        params.put("page", pageIndex + "");
        questionPresenter.getAnalysisList(params);
    }

    public void openQuestion(AnalySisBean.DataBean item) {
        HttpParams params = new HttpParams();
        // sid is preferred over unit_id, the same rule submitVote and the reply handler use; the
        // chosen key name and value are kept for building the intent once the question arrives.
        if(item.getSid()!=null && !"".equals(item.getSid())){
            params.put("sid", item.getSid());
            keyName = "sid";
            keyValue = item.getSid();
        }else {
            params.put("unit_id", item.getUnit_id());
            keyName = "unit_id";
            keyValue = item.getUnit_id();
        }

        params.put("question_id", item.getQuestion_id() + "");
        questionPresenter.getQuestionList(params);
    }

    //初始化下拉刷新
    public void initRefresh() {
        // autoRefresh is requested before the refresh listener is registered below.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refresh) {//刷新
                // Resetting to 1 makes showAnalysis replace the list instead of appending to it.
                pageIndex = 1;
                refreshList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                AnalyticSynthesisActivity.this.onLoadMore();
            }
        });
    }

    /**
     * Loads whatever page pageIndex now points to, without changing it first.
     */
    public void onLoadMore() {
        loadAnalysisList();
    }


    /**
     * Every response arrives here and is routed by its "name" field: "allListData" carries a page
     * of analyses and "questionOneList" carries the question opened by openQuestion. A missing
     * name fails the second check's getString with a JSONException. That and any other parse error
     * land in the catch below, which logs it and calls refreshLayout.finishRefresh(false).
     */
    @Override
    public void showAnalysis(String json) {
        try {
            if ("allListData".equals(new JSONObject(json).optString("name"))) {
                // The "value" field holds a JSON string that is parsed again, and its "data" field
                // holds the array of analyses.
                String valuesss = new JSONObject(json).optString("value");
                String data = new JSONObject(valuesss).optString("data");
                Gson gson = new Gson();
                List<AnalySisBean.DataBean> list = gson.fromJson(data, new TypeToken<List<AnalySisBean.DataBean>>() {
                }.getType());
                // First page: pageIndex becomes 2 and the list is replaced; an empty result shows
                // the empty-data image instead of the list. E.g. refresh with 10 items gives 10
                // rows and the next load-more asks for page 2.
                if (pageIndex == 1) {
                    pageIndex++;
                    refreshLayout.finishRefresh();
                    dataList.clear();
                    dataList.addAll(list);
                    adapter.setList(dataList);
                    if (dataList.size() > 0) {
                        emptyImage.setVisibility(View.GONE);

                    } else {
                        emptyImage.setVisibility(View.VISIBLE);
                        emptyImage.setImageResource(R.drawable.emptydataimg);
                    }
                } else {
                    // Later pages: a null or empty page ends paging with no more data and leaves
                    // pageIndex unchanged; otherwise the page is appended and pageIndex advances,
                    // e.g. from 2 to 3.
                    if (list == null || list.size() <= 0) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        pageIndex++;
                        dataList.addAll(list);
                        adapter.setList(dataList);
                        refreshLayout.finishLoadMore();
                    }

                }
            } else if ("questionOneList".equals(new JSONObject(json).getString("name"))) {

                String images = new JSONObject(json).getString("value");
                // The questions are stored in the static App.questionList, and only the first
                // question's chapter titles go into the intent; an empty data list fails at get(0)
                // and lands in the catch.
                QuestionNewListBean bean2 = new Gson().fromJson(images, QuestionNewListBean.class);
                List<QuestionNewListBean.QuestionBean> bean = bean2.getData();
                App.questionList = bean;
                Intent intent = new Intent(this, SubQuestionMainActivity.class);
                intent.putExtra("subName", bean.get(0).getChapter_parent_title());
                intent.putExtra("childName", bean.get(0).getChapter_title());
                intent.putExtra("mCurrentItem", 0);
                intent.putExtra("type", "all");
                // The "sid" extra carries keyValue whichever key was used, and keyName tells the
                // receiver whether it is a sid or a unit_id.
                intent.putExtra("sid", "" + keyValue);
                intent.putExtra("keyName", keyName);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            refreshLayout.finishRefresh(false);
        }

    }


    public void refreshList() {
        loadAnalysisList();
    }

    @Override
    public void onError(String msg) {
        // Both refresh and load-more are finished as failed, since the code does not record which
        // of them was pending.
        ToastUtils.show(msg);
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_analy_syns;
    }

    @Override
    public void initView() {
        // The target_user_id extra is required: getExtras() and the id are used without null
        // checks.
        targetUserIdn = getIntent().getExtras().getString("target_user_id");
        backView = findViewById(R.id.backview);
        emptyImage = findViewById(R.id.emptydataimg);
        refreshLayout = findViewById(R.id.refreshLayout);
        titleView = findViewById(R.id.title);
        recyclerView = findViewById(R.id.recyclelist);
        recyclerView.setBackgroundColor(appContext.getResources().getColor(R.color.white));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The title is "我的解析" (my analyses) when the target id equals the logged-in user id stored
        // in preferences, and "他（她）的解析" (his or her analyses) otherwise.
        if(targetUserIdn.equals(""+PrefsUtil.get(appContext, AppConstants.userId,""))){
            titleView.setText("我的解析");
        }else {
            titleView.setText("他（她）的解析");
        }
        // This starts the first load; the adapter that receives the data is created in initData.
        initRefresh();
        // Any event posted under EventKeys.myAnalysisKey runs refreshLayout.autoRefresh(). The string
        // payload is not used.
        LiveEventBus.get(EventKeys.myAnalysisKey, String.class).observe(this,new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
               refreshLayout.autoRefresh();
            }
        });
    }

}
