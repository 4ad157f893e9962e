/*
 * Shows a paged list of comments in one of several page modes chosen by pageFlag, adds a header
 * that fits the mode (circle, course video, related course, reply, analysis or English sentence),
 * and routes each user action on the list to one of seven presenters created in createPresenter.
 * Loading starts in loadFirstPage or loadPage, which pick the request by pageFlag. The presenters
 * answer through callbacks such as onPublishSuccess, showCollectResult, showCourseList and
 * showAnalysis, most of which tell results apart by a name field in the returned JSON.
 * onPublishSuccess builds the list with hot and latest section labels and sets hotCount, which the
 * tab bar and scroll listener use to find where the latest section begins. Comment menus are
 * handled by CommentMenuListener and its chained listeners, which call back into blockUser,
 * reportComment, praiseComment and submitCommentRequest, and a commentKey event on LiveEventBus
 * triggers a full refresh.
 */
package com.telnenix.master.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.master.App;
import com.telnenix.master.R;
import com.telnenix.master.activity.circle.api.CircleApi;
import com.telnenix.master.activity.circle.bean.CircleInfoBean;
import com.telnenix.master.activity.circle.widget.CircleInfoHeader;
import com.telnenix.master.activity.english.pop.WordPopupCallback;
import com.telnenix.master.base.CompositePresenter;
import com.telnenix.master.bean.AnalySisBean;
import com.telnenix.master.bean.CommentBean;
import com.telnenix.master.bean.EnglishMakingsSplitBean;
import com.telnenix.master.bean.LoginUserBean;
import com.telnenix.master.bean.QuestionNewListBean;
import com.telnenix.master.bean.QuestionVideoInfoBean;
import com.telnenix.master.bean.ReplyCommentBean;
import com.telnenix.master.contract.ApiCallbacks;
import com.telnenix.master.contract.BlockContract;
import com.telnenix.master.contract.CollectContract;
import com.telnenix.master.contract.CourseListContract;
import com.telnenix.master.contract.DataContract;
import com.telnenix.master.contract.OnPublishListener;
import com.telnenix.master.presenter.CirclePresenter;
import com.telnenix.master.presenter.CoursePresenter;
import com.telnenix.master.presenter.CommentPresenter;
import com.telnenix.master.presenter.EnglishPresenter;
import com.telnenix.master.presenter.QuestionPresenter;
import com.telnenix.master.presenter.UserPresenter2;
import com.telnenix.master.presenter.VotePresenter;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.event.EventThing;
import com.telnenix.master.popwondow.CommentManagerPopWindow;
import com.telnenix.master.popwondow.SharePopWindow;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.ImageLoader;
import com.telnenix.master.utils.PrefsUtil;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.comment.CommentBaseActivity;
import com.telnenix.master.utils.comment.listener.CommentListener;
import com.telnenix.master.utils.interfaceIml.DataCallback;
import com.telnenix.master.widget.AnasislyCommentHeader;
import com.telnenix.master.widget.CourseInfoHeader;
import com.telnenix.master.widget.RelCourseInfoHeader;
import com.telnenix.master.widget.ReplyCommentHeader;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Result callbacks such as onPublishSuccess, showCollectResult, showBlockData and showCourseList
 * receive raw JSON strings and parse them here.
 */
public class CommentListActivity extends CommentBaseActivity<CompositePresenter>
        implements CourseListContract.CourseListCallback<String>,
        CollectContract.CollectView<String>,
        BlockContract.BlockView<String>,
        OnPublishListener.CommentView<String>,
        CommentListener,
        CircleApi,
        CourseInfoHeader.CourseVidListener, DataContract.AnalysisListener<String>,
        ApiCallbacks.DataCallback<LoginUserBean>,
        RelCourseInfoHeader.BuyClickListener, WordPopupCallback, DataCallback {

    private CommentPresenter commentRequest; // 评论相关
    private VotePresenter commentActionModel; // 点赞/删除
    private CirclePresenter interactionModel; // 圈子交互
    private CoursePresenter courseModel; // 课程列表
    private QuestionPresenter activityModel; // 分享/问卷
    private EnglishPresenter voteModel; // 点赞
    private UserPresenter2 userInfoModel; // 用户信息

    /**
     * Page currently being loaded; 1 means the response replaces the list, and any other value
     * means it is appended (see onPublishSuccess and onError).
     */
    private int pageIndex2 = 1;
    private String defaultOrder = "0";
    /**
     * Either "1" or "2". The collect icon sends the current value with loadSortedComments and then
     * flips it, and showMessage resets it from the server reply.
     */
    private String sortFlag = "1";
    /**
     * Stays 0 until a first page with hot comments arrives, and is not lowered when a later first
     * page has none; the tab scroll positions are computed from it.
     */
    private int hotCount = 0; // 热门评论条目数
    /**
     * Timestamp taken in loadFirstPage and sent unchanged with every later page, so all pages of
     * one load carry the same break_point.
     */
    private String breakPoint;
    /**
     * Set only for flag 2 in initCircleHeader; showCollectResult binds header data to it.
     */
    private CircleInfoHeader circleHeader = null;
    /**
     * Found only for flag 3 and null in every other mode, which onPause checks before saving the
     * play position.
     */
    private CourseInfoHeader courseHeader = null;
    /**
     * Key name and value stored by onCommentAction and read again in showAnalysis when the
     * question list arrives.
     */
    private String questionKeyName;
    private String questionValue;
    /**
     * Sentence data for flag 14, read from the englishBean extra; the vote handlers change its
     * counts and handle in place and post this same object on the englishTrabskateRefresh event.
     */
    private EnglishMakingsSplitBean.DataDTO englishData;

    /**
     * 按屏幕方向切换全屏 UI
     */
    private void updateFullScreenLayout() {
        // Only portrait and landscape are handled; any other orientation value leaves the window
        // flags and views as they are.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            findViewById(R.id.refreshLayout).setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape sets the fullscreen window flag and hides the refresh layout and the
            // bottom bar; portrait above undoes all three.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            findViewById(R.id.refreshLayout).setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the flag 14 header from the englishBean extra and wires its vote buttons. It returns
     * early with no header when the extra is absent, and getExtras must be non-null.
     */
    private void initEnglishHeader() {
        englishData = (EnglishMakingsSplitBean.DataDTO) getIntent().getExtras().getSerializable("englishBean");
        if (englishData == null) return;

        // Inflated with listView as parent but not attached, so the layout params fit the list and
        // addHeaderView below can attach it.
        View englishref = ((LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.head_english_tran_comm, listView, false);
        TextView title = englishref.findViewById(R.id.tv_english_title);
        TextView translationExplanation = englishref.findViewById(R.id.tv_english_translation_explanation);
        TextView translation = englishref.findViewById(R.id.tv_english_translation);
        TextView support = englishref.findViewById(R.id.tv_support);
        TextView oppose = englishref.findViewById(R.id.tv_oppose);
        TextView reply = englishref.findViewById(R.id.tv_reply);

        // The sentence is rendered with Html.fromHtml, so markup in it shows as formatting rather
        // than as text.
        title.setText(Html.fromHtml(englishData.getSentence()));
        translation.setText("翻译：" + englishData.getTranslation());
        translationExplanation.setText(englishData.getInterpret());

        // userHandle picks which label shows the 已 marker: "agree" marks support, "oppose" marks
        // oppose, and any other value marks neither. equals is called on it, so it must not be
        // null here.
        if (englishData.getUserHandle().equals("agree")) {
            support.setText("已赞同(" + englishData.getAgreeCount() + ")");
            oppose.setText("反对(" + englishData.getOpposeCount() + ")");
        } else if (englishData.getUserHandle().equals("oppose")) {
            support.setText("赞同(" + englishData.getAgreeCount() + ")");
            oppose.setText("已反对(" + englishData.getOpposeCount() + ")");
        } else {
            support.setText("赞同(" + englishData.getAgreeCount() + ")");
            oppose.setText("反对(" + englishData.getOpposeCount() + ")");
        }
        // 设置字体颜色
        reply.setTextColor(appContext.getResources().getColor(R.color.font_back));
        reply.setBackgroundResource(R.drawable.gray_round_bg);
        reply.setText(englishData.getCommentCount() + " 评论");

        // Colors follow the two counts, not userHandle; see updateVoteColors.
        updateVoteColors(support, oppose);
        listView.addHeaderView(englishref);
        // The right layout and the collect and share icons are hidden in this mode.
        commentRightLayout.setVisibility(View.GONE);
        collectIcon.setVisibility(View.GONE);
        shareIcon.setVisibility(View.GONE);

        // The hidden share icon gets a click listener that does nothing.
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // 支持点击事件
        support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Support toggles between agree and cancel and does nothing while the handle is
                // oppose; that early return also skips the event post below.
                try {
                    if (englishData.getUserHandle().equals("oppose")) {
                        return;
                    }
                    // Worked example: handle "agree" with 5 agrees becomes "cancel" with 4 and the
                    // label 赞同(4). A count already at 0 is written back as 0, never negative.
                    if (englishData.getUserHandle().equals("agree")) {
                        englishData.setUserHandle("cancel");
                        int agreeCount = englishData.getAgreeCount();
                        if (agreeCount > 0) {
                            englishData.setAgreeCount(--agreeCount);
                        } else {
                            englishData.setAgreeCount(agreeCount);
                        }
                        support.setText("赞同(" + englishData.getAgreeCount() + ")");
                        // The new handle is sent with the sid extra, "0" when absent, and the
                        // sentence id as a string.
                        voteModel.submitMakingsSplit(getIntent().getExtras().getString("sid", "0"), englishData.getId() + "", englishData.getUserHandle());
                    } else {
                        // Any handle other than agree or oppose, such as "cancel", becomes agree
                        // with one more vote and plays the vote animation with type 0.
                        englishData.setUserHandle("agree");
                        int agreeCount = englishData.getAgreeCount();
                        englishData.setAgreeCount(++agreeCount);
                        ClickUtils.showVoteAnimation(view, 0);
                        support.setText("已赞同(" + englishData.getAgreeCount() + ")");
                        voteModel.submitMakingsSplit(getIntent().getExtras().getString("sid", "0"), englishData.getId() + "", englishData.getUserHandle());
                    }
                    updateVoteColors(support, oppose);
                } catch (Exception e) {
                    // An exception here is only printed; the event below is still posted with
                    // whatever state englishData reached.
                    e.printStackTrace();
                }
                // Observers of englishTrabskateRefresh receive the changed englishData object
                // itself.
                EventThing<Object> refreshObject = new EventThing<>(EventKeys.englishTrabskateRefresh, englishData);
                LiveEventBus.get(EventKeys.englishTrabskateRefresh).post(refreshObject);
            }
        });

        // 反对点击事件
        oppose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Oppose mirrors support: it is ignored while the handle is agree, toggles between
                // oppose and cancel, and never lowers the oppose count below 0.
                try {
                    if (englishData.getUserHandle().equals("agree")) {
                        return;
                    }
                    if (englishData.getUserHandle().equals("oppose")) {
                        englishData.setUserHandle("cancel");
                        int opposeCount = englishData.getOpposeCount();
                        if (opposeCount > 0) {
                            englishData.setOpposeCount(--opposeCount);
                        } else {
                            englishData.setOpposeCount(opposeCount);
                        }
                        oppose.setText("反对(" + englishData.getOpposeCount() + ")");
                        voteModel.submitMakingsSplit(getIntent().getExtras().getString("sid", "0"), englishData.getId() + "", englishData.getUserHandle());
                    } else {
                        englishData.setUserHandle("oppose");
                        int opposeCount = englishData.getOpposeCount();
                        englishData.setOpposeCount(++opposeCount);
                        // Animation type 1 is used for oppose and type 0 for support.
                        ClickUtils.showVoteAnimation(view, 1);
                        oppose.setText("已反对(" + englishData.getOpposeCount() + ")");
                        voteModel.submitMakingsSplit(getIntent().getExtras().getString("sid", "0"), englishData.getId() + "", englishData.getUserHandle());
                    }
                    updateVoteColors(support, oppose);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventThing<Object> refreshObject = new EventThing<>(EventKeys.englishTrabskateRefresh, englishData);
                LiveEventBus.get(EventKeys.englishTrabskateRefresh).post(refreshObject);
            }
        });
    }

    /**
     * Reached from comment menu option 3 with the comment author's id; it only requests that
     * user's info by uid through userInfoModel.
     */
    final void blockUser(String uid) {
        HttpParams params = new HttpParams();
        params.put("uid", uid);
        userInfoModel.getUserInfo(params);
    }

    @Override
    public void onUserClick(String userID) {
        // Opens the user's comment page and passes on the sid extra, with "0" as default.
        Intent intent = new Intent(this, UserCommentInfoActivity.class);
        intent.putExtra("user_id", "" + userID);
        intent.putExtra("sid", getIntent().getExtras().getString("sid", "0"));
        startActivity(intent);
    }

    @Override
    public void onPraiseChanged(String commentId, String replyId, String objId, String moduleType) {
        // Sends a praise for commentId through commentActionModel, with the sid extra defaulting
        // to "0".
        HttpParams params = new HttpParams();
        params.put("obj_id", "" + objId);
        params.put("module_type", "" + moduleType);
        params.put("id", commentId);
        params.put("sid", getIntent().getExtras().getString("sid", "0"));
        commentActionModel.praise(params);
    }

    @Override
    public void onReplyItemClick(CommentBean.DataBean.HotBean item, CommentBean.DataBean.HotBean.ReplyBean replyBean) {
        // Exactly one source is used: item when it is non-null, otherwise replyBean, which must
        // then be non-null. Both image URLs stay "" when the source has no c_imgs.
        String user_id, reply_primary_id, id, nickname, module_type, content, s_img = "", b_img = "", ctime, praise, oppose, obj_id, sid;
        if (item != null) {
            user_id = item.getUser_id();
            id = item.getId();
            reply_primary_id = item.getReply_primary_id();
            nickname = item.getNickname();
            content = item.getContent();
            if (item.getC_imgs() != null) {
                s_img = item.getC_imgs().getSmall_img().getUrl();
                b_img = item.getC_imgs().getBig_img().getUrl();
            }
            ctime = item.getCtime_timestamp();
            praise = item.getPraise_num();
            oppose = item.getOppose_num();
            obj_id = item.getObj_id();
            sid = item.getSid();
            module_type = "" + item.getModule_type();
        } else {
            user_id = replyBean.getUser_id();
            id = replyBean.getId();
            reply_primary_id = replyBean.getReply_primary_id();
            nickname = replyBean.getNickname();
            content = replyBean.getContent();
            if (replyBean.getC_imgs() != null) {
                s_img = replyBean.getC_imgs().getSmall_img().getUrl();
                b_img = replyBean.getC_imgs().getBig_img().getUrl();
            }
            ctime = replyBean.getCtime_timestamp();
            praise = replyBean.getPraise_num();
            oppose = replyBean.getOppose_num();
            obj_id = replyBean.getObj_id();
            sid = replyBean.getSid();
            module_type = replyBean.getModule_type();
        }

        // The popup is built with the author id only; the listener attached after show carries
        // every field the menu actions need.
        CommentManagerPopWindow pop = new CommentManagerPopWindow(this, user_id);
        new XPopup.Builder(this).moveUpToKeyboard(Boolean.FALSE).asCustom(pop).show();

        pop.setmListener(new CommentMenuListener(this, obj_id, module_type, id, reply_primary_id, user_id, nickname, sid, content, s_img, b_img, ctime, praise, oppose));
    }

    @Override
    public void onTimeChanged(int time) {
        // A time of 0 shows the not-checked-in icon on shareIcon; any other value, including
        // negatives, shows the checked-in icon.
        if (time == 0) {
            shareIcon.setImageResource(R.drawable.video_daka_no);
        } else {
            shareIcon.setImageResource(R.drawable.video_daka_ok);
        }
    }

    @Override
    public void onBuyClick(String aid) {
        HttpParams params = new HttpParams();
        params.put("activity_id", aid);
        // The parameter name comes from the keyName extra and its value from the sid extra, so the
        // starting screen decides which id key is sent.
        params.put(getIntent().getExtras().getString("keyName"), getIntent().getExtras().getString("sid"));
        activityModel.loadVideoShareInfo(params);
    }


    @Override
    protected void initPageViews() {
        // Refresh and load-more are on by default; flag 7 turns both off again below.
        setEnableRefresh(true);
        setEnableLoadMore(true);
        // The adapter reports its item events to this activity through CommentListener.
        adapter.setmCommentListenter(this);

        // pageFlag picks the header and bottom bar for the page; flags with no case here, such as
        // 8, 9 and 11, keep the default layout.
        switch (pageFlag) {
            case 1:
                // Flag 1 hides msgIcon and zanIcon yet still sets their images from the
                // havecomment and haveparsecomment extras.
                msgIcon.setVisibility(View.GONE);
                zanIcon.setVisibility(View.GONE);
                updateTabIcons();
                break;
            case 2:
                initCircleHeader();
                break;
            case 3:
                // Flag 3 uses shareIcon as a check-in button, starting in the not-checked-in
                // state.
                shareIcon.setImageResource(R.drawable.video_daka_no);
                shareIcon.setVisibility(View.VISIBLE);
                relView.setVisibility(View.GONE);
                // The course id arrives later in showCourseList under "courseId". Only then
                // does shareIcon get its check-in click action.
                courseHeader = findViewById(R.id.courseheader);
                courseHeader.setVidListener(this);
                // type defaults to 0 when the extra is absent.
                courseHeader.setType(getIntent().getExtras().getInt("type", 0));
                courseHeader.setObj_id(getIntent().getExtras().getString("obj_id"));
                courseHeader.setVisibility(View.VISIBLE);
                HttpParams params = new HttpParams();
                params.put("video_id", getIntent().getExtras().getString("obj_id") + "");
                courseModel.loadCourseId(params);
                break;
            case 4:
                msgIcon.setVisibility(View.GONE);
                zanIcon.setVisibility(View.GONE);
                commentRightLayout.setVisibility(View.VISIBLE);
                break;
            case 5:
                // Flag 5 lists one user's comments and has no comment bar.
                bottomLayout.setVisibility(View.GONE);
                break;
            case 6:
                // Stored in the replyBean field as well as shown in the header; onReplyClick puts
                // it under this same extra key.
                replyBean = (ReplyCommentBean) getIntent().getSerializableExtra("mReplyCommentHeader");
                ReplyCommentHeader commentHeader = new ReplyCommentHeader(CommentListActivity.this, replyBean, getIntent().getExtras().getString("module_type") + "", getIntent().getExtras().getString("obj_id") + "");
                listView.addHeaderView(commentHeader);
                listView.setBackgroundColor(appContext.getResources().getColor(R.color.backgroupgraycolor));
                commentHeader.setmCommentListenter(this);
                break;
            case 7:
                this.setEnableRefresh(false);
                this.setEnableLoadMore(false);
                bottomLayout.setVisibility(View.GONE);
                break;
            case 10:
                // Flag 10 only replaces the title when a titleLabel extra is present.
                if (getIntent().getExtras().getString("titleLabel") != null) {
                    titleView.setText(getIntent().getExtras().getString("titleLabel") + "");
                }
                break;
            case 12:
                relView.setVisibility(View.GONE);
                // Flag 12 shows the related-course header from the mCourseChapterBean extra; its
                // buy clicks come back to onBuyClick.
                RelCourseInfoHeader Header = findViewById(R.id.relcourseheader);
                Header.setBuyListener(this);
                Header.setBean((QuestionVideoInfoBean.DataBean) getIntent().getSerializableExtra("mCourseChapterBean"));
                Header.setVisibility(View.VISIBLE);
                break;
            case 13:
                AnalySisBean.DataBean mAnalySisBean = (AnalySisBean.DataBean) getIntent().getSerializableExtra("mAnalySisBean");
                // Flag 13 adds the analysis header as a list header and routes its comment actions
                // to this activity.
                AnasislyCommentHeader anasislyCommentHeader = new AnasislyCommentHeader(CommentListActivity.this, mAnalySisBean);
                listView.addHeaderView(anasislyCommentHeader);
                anasislyCommentHeader.setCommentListener(this);
                break;
            case 14:
                initEnglishHeader();
                break;
        }


        // Only these five flags get the hot/latest tab bar and the scroll tracking; flag 11
        // reaches it without any case above.
        if (pageFlag == 4 || pageFlag == 10 || pageFlag == 11 || pageFlag == 1 || pageFlag == 2) {
            commentRightLayout.setVisibility(View.VISIBLE);
            hotTab.setOnClickListener(tabClickListener);
            newTab.setOnClickListener(tabClickListener);
            // The hot tab starts selected.
            setTabSelection(true, false);

            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // firstVisibleItem counts ListView header views too. With hotCount 3 and no
                    // header view, the hot label and three hot items are positions 0 to 3, so once
                    // the first visible row is past 3 the latest tab is selected.
                    if (hotCount >= 0) {
                        if (firstVisibleItem > hotCount) {
                            setTabSelection(false, true);
                        } else {
                            setTabSelection(true, false);
                        }
                    }
                }
            });
        }

        addCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In reply mode (flag 6) the new text answers the header comment, using the id,
                // reply_primary_id, to_user_id and nickName extras that onReplyClick put in; every
                // other mode starts a plain comment on obj_id.
                if (pageFlag == 6) {
                    // 回复回复
                    Intent intent = new Intent(CommentListActivity.this, PublicCommentActivity.class);
                    intent.putExtra("obj_id", "" + getIntent().getExtras().getString("obj_id"));
                    intent.putExtra("module_type", "" + getIntent().getExtras().getString("module_type"));
                    intent.putExtra("parent_id", "" + getIntent().getExtras().getString("id"));
                    intent.putExtra("reply_primary_id", "" + getIntent().getExtras().getString("reply_primary_id"));
                    intent.putExtra("to_user_id", "" + getIntent().getExtras().getString("to_user_id"));
                    intent.putExtra("nickName", "回复" + getIntent().getExtras().getString("nickName"));
                    intent.putExtra("isReply", true);
                    intent.putExtra("sid", getIntent().getExtras().getString("sid", "0"));
                    startActivity(intent);
                } else {
                    // 评论
                    Intent intent = new Intent(CommentListActivity.this, PublicCommentActivity.class);
                    intent.putExtra("obj_id", "" + getIntent().getExtras().getString("obj_id"));
                    intent.putExtra("module_type", "" + getIntent().getExtras().getString("module_type"));
                    intent.putExtra("nickName", "写评论");
                    intent.putExtra("sid", getIntent().getExtras().getString("sid", "0"));
                    startActivity(intent);
                }
            }
        });

        zanIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 跳转到“我的点赞”评论列表（flag=9）
                Intent intent = new Intent(CommentListActivity.this, CommentListActivity.class);
                intent.putExtra("obj_id", "" + getIntent().getExtras().getString("obj_id"));
                intent.putExtra("module_type", "" + getIntent().getExtras().getString("module_type"));
                intent.putExtra("flag", 9);
                intent.putExtra("sid", getIntent().getExtras().getString("sid", "0"));
                startActivity(intent);
            }
        });

        msgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 我的评论
                Intent intent = new Intent(CommentListActivity.this, CommentListActivity.class);
                intent.putExtra("obj_id", "" + getIntent().getExtras().getString("obj_id"));
                intent.putExtra("module_type", "" + getIntent().getExtras().getString("module_type"));
                intent.putExtra("sid", getIntent().getExtras().getString("sid", "0"));
                intent.putExtra("flag", 8);
                startActivity(intent);
            }
        });

        collectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request carries the current sortFlag and only then flips it: "1" sends 1 and
                // becomes "2", "2" sends 2 and becomes "1".
                if (sortFlag.equals("1")) {
                    collectIcon.setImageResource(R.drawable.cimgpress);
                    loadSortedComments(sortFlag);
                    sortFlag = "2";

                } else {
                    collectIcon.setImageResource(R.drawable.cimgdefault);
                    loadSortedComments(sortFlag);
                    sortFlag = "1";
                }
            }
        });

        observeRefreshEvent();
    }

    /**
     * Header comment for flag 6, read from the mReplyCommentHeader extra in initPageViews.
     */
    ReplyCommentBean replyBean;

    @Override
    public void onReplyClick(ReplyCommentBean replyBean, String id, String obj_id, String sid, String module_type) {
        // Opens another instance of this activity in flag 6 and carries everything the reply
        // composer of that instance will need.
        Intent intent = new Intent(CommentListActivity.this, CommentListActivity.class);
        intent.putExtra("mReplyCommentHeader", replyBean);
        intent.putExtra("obj_id", "" + obj_id);
        intent.putExtra("module_type", "" + module_type);
        intent.putExtra("id", "" + id);
        intent.putExtra("reply_primary_id", "" + replyBean.getReply_primary_id());
        intent.putExtra("to_user_id", "" + replyBean.getUser_id());
        intent.putExtra("nickName", "" + replyBean.getNickname());
        intent.putExtra("flag", 6);
        intent.putExtra("sid", sid);
        startActivity(intent);
    }

    /**
     * Builds the flag 2 circle header, shows the collect and share icons, and requests the header
     * data.
     */
    public void initCircleHeader() {
        circleHeader = new CircleInfoHeader(CommentListActivity.this, getIntent().getExtras().getString("obj_id"));
        circleHeader.setmCircleListener(CommentListActivity.this);
        listView.addHeaderView(circleHeader);
        commentRightLayout.setVisibility(View.VISIBLE);
        collectIcon.setVisibility(View.VISIBLE);
        shareIcon.setVisibility(View.VISIBLE);
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads circleHeader.shareInfo when the icon is clicked, not when the listener is
                // set.
                SharePopWindow sharePopWindow = new SharePopWindow(CommentListActivity.this, circleHeader.shareInfo);
                new XPopup.Builder(CommentListActivity.this)
                        .moveUpToKeyboard(false)
                        .asCustom(sharePopWindow)
                        .show();
            }
        });
        HttpParams params = new HttpParams();
        String themeid = getIntent().getExtras().getString("theme_id");
        // A missing or empty theme_id extra falls back to the cThemeId preference, default "".
        if (TextUtils.isEmpty(themeid)) {
            themeid = (String) PrefsUtil.get(appContext, "cThemeId", "");
        }
        params.put("aid", getIntent().getExtras().getString("obj_id"));
        params.put("theme_id", themeid);
        // The result comes back through showCollectResult under the name "headerData".
        interactionModel.loadHeaderData(params);
    }

    @Override
    public void requestThemeList(HttpParams params) {
        interactionModel.sendSilently(params);
    }

    public void setTabSelection(boolean hotSelected, boolean newSelected) {
        hotTab.setSelected(hotSelected);
        newTab.setSelected(newSelected);
    }

    /**
     * Scrolls to the chosen section: a 100 ms smooth scroll is posted first, and setSelection 130
     * ms later pins the list at the same position.
     */
    View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int i = view.getId();

            if (i == R.id.tv_hot) { // 切换到"热门评论"
                setTabSelection(true, false);
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.smoothScrollToPositionFromTop(0, 0, 100);
                    }
                });
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(0);
                    }
                }, 130);

            } else if (i == R.id.tv_new) { // 切换到"最新评论"
                setTabSelection(false, true);
                // With hot comments the latest label sits right after them: for hotCount 3 the hot
                // label is 0, the hot items 1 to 3, so the latest label is position 4.
                if (hotCount > 0) {
                    // 有"热门评论"时，滚动到最新评论起始位置
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.smoothScrollToPositionFromTop(hotCount + 1, -1, 100);
                        }
                    });
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.setSelection(hotCount + 1);
                        }
                    }, 130);
                } else {
                    // 无"热门评论"时，滚动到最新评论起始位置
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Without hot comments the list starts with the hot label and the
                            // 暂无热门评论 placeholder, so hotCount 0 gives position 2 for the latest
                            // label.
                            listView.smoothScrollToPositionFromTop(hotCount + 2, 0, 100);
                        }
                    });
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.setSelection(hotCount + 2);
                        }
                    }, 130);
                }
            }
        }
    };

    public void updateTabIcons() {
        // Both images follow boolean extras, which read as false when absent.
        if (getIntent().getExtras().getBoolean("havecomment")) {//有评论
            msgIcon.setImageResource(R.drawable.comimgpress);
        } else {
            msgIcon.setImageResource(R.drawable.comimgdefault);
        }
        if (getIntent().getExtras().getBoolean("haveparsecomment")) {
            zanIcon.setImageResource(R.drawable.pimgpress);
        } else {
            zanIcon.setImageResource(R.drawable.pimgdefault);
        }
    }

    @Override
    protected CompositePresenter createPresenter() {
        // All seven presenters are registered with one CompositePresenter; the fields stay null
        // until this runs, and each request method in this class goes through them. voteModel
        // alone receives this activity in its constructor.
        CompositePresenter presenter = new CompositePresenter<>(this);
        commentRequest = new CommentPresenter();
        commentActionModel = new VotePresenter();
        interactionModel = new CirclePresenter();
        courseModel = new CoursePresenter();
        activityModel = new QuestionPresenter();
        voteModel = new EnglishPresenter(this);
        presenter.addPresenter(userInfoModel = new UserPresenter2());
        presenter.addPresenter(commentRequest);
        presenter.addPresenter(commentActionModel);
        presenter.addPresenter(interactionModel);
        presenter.addPresenter(courseModel);
        presenter.addPresenter(activityModel);
        presenter.addPresenter(voteModel);
        return presenter;
    }

    @Override
    protected int getAdapterType() {
        // Flags 2, 13 and 14 use the circle item layout. The same flags drop the empty hot section
        // in onPublishSuccess.
        if (pageFlag == 2 || pageFlag == 13 || pageFlag == 14) {
            return R.layout.layout_comment_circle_item;
        }
        return R.layout.layout_comment_item;
    }

    @Override
    protected void loadPage(int page) {
        // Keeps the breakPoint from loadFirstPage, so later pages send the same break_point; the
        // choice by flag matches loadFirstPage.
        pageIndex2 = page;
        if (pageFlag == 7) {
            loadReplyDetail();
        } else if (pageFlag == 6) {
            loadReplies();
        } else if (pageFlag == 5) {
            loadUserComments();
        } else {
            loadComments();
        }
    }

    @Override
    protected void loadFirstPage() {
        // Resets to page 1 and takes a new timestamp as breakPoint before choosing the request:
        // flag 7 the detail, 6 the replies, 5 a user's comments, all others loadComments.
        pageIndex2 = 1;
        breakPoint = ClickUtils.getTimestamp().toString();
        if (pageFlag == 7) {
            loadReplyDetail();
        } else if (pageFlag == 6) {
            loadReplies();
        } else if (pageFlag == 5) {
            loadUserComments();
        } else {
            loadComments();
        }
    }

    public void loadSortedComments(String flag) {
        // theme_id always comes from the cThemeId preference here, while initCircleHeader prefers
        // the theme_id extra.
        HttpParams params = new HttpParams();
        params.put("aid", "" + getIntent().getExtras().getString("obj_id"));
        params.put("flag", "" + flag);
        params.put("theme_id", "" + PrefsUtil.get(appContext, "cThemeId", ""));
        interactionModel.collect(params);
    }

    public void loadComments() {
        HttpParams params = new HttpParams();
        params.put("sid", getIntent().getExtras().getString("sid", "0"));
        // Concatenating with "" turns a missing extra into the text "null" in the request.
        params.put("obj_id", "" + getIntent().getExtras().getString("obj_id"));
        params.put("module_type", "" + getIntent().getExtras().getString("module_type"));
        params.put("page", pageIndex2 + "");
        params.put("break_point", "" + breakPoint);

        // Flags 8 and 9, started from msgIcon and zanIcon, ask for the user's own comments or
        // praised comments through a func parameter; every other flag loads the full list.
        if (pageFlag == 8) {
            // 我的评论
            params.put("func", "myComment");
            commentRequest.loadCommentsForQuestion(params);
        } else if (pageFlag == 9) {
            // 我的点赞
            params.put("func", "myPraise");
            commentRequest.loadCommentsForQuestion(params);
        } else {
            commentRequest.loadComments(params);
        }
    }

    public void loadUserComments() {
        // For flag 5: comments by target_user_id, paged with break_point.
        HttpParams params = new HttpParams();
        params.put("target_user_id", "" + getIntent().getExtras().getString("target_user_id"));
        params.put("module_type", "" + getIntent().getExtras().getString("module_type"));
        params.put("page", pageIndex2 + "");
        params.put("break_point", "" + breakPoint);
        commentRequest.loadCommentList(params);
    }

    public void loadReplies() {
        // For flag 6: the replies under comment id, paged without a break_point.
        HttpParams params = new HttpParams();
        params.put("obj_id", "" + getIntent().getExtras().getString("obj_id"));
        params.put("module_type", "" + getIntent().getExtras().getString("module_type"));
        params.put("page", pageIndex2 + "");
        params.put("id", "" + getIntent().getExtras().getString("id"));
        commentRequest.loadUserComments(params);
    }

    /**
     * Loads a single comment detail. It has no pages, so flag 7 turns load-more off as well as
     * refresh.
     */
    public void loadReplyDetail() {
        HttpParams params = new HttpParams();
        params.put("id", "" + getIntent().getExtras().getString("id"));
        params.put("module_type", "" + getIntent().getExtras().getString("module_type"));
        commentRequest.loadCommentDetail(params);
    }

    /**
     * Shared by requestChildColumns and the ban flow in ProhibitionSubmitListener.
     */
    public void submitCommentRequest(HttpParams params) {
        commentActionModel.commentChoiceOnUser(params);
    }

    /**
     * Called from ReportReasonListener with the comment id as objId and the chosen reason as
     * reasonId; type is fixed to comment.
     */
    public void reportComment(String objId, String reasonId, String targetUserId) {
        HttpParams params = new HttpParams();
        params.put("obj_id", objId);
        params.put("reason_id", reasonId);
        params.put("type", "comment");
        params.put("target_user_id", "" + targetUserId);
        commentActionModel.report(params);
    }

    @Override
    public void requestFollow(HttpParams params) {
        interactionModel.postQuietly(params);
    }

    @Override
    public void requestCollect(HttpParams params) {
        // requestCollect is forwarded to deleteCircleData; a result named deleteCircleData in
        // showCollectResult closes this screen.
        interactionModel.deleteCircleData(params);
    }

    @Override
    public void onData(String aid) {
        HttpParams params = new HttpParams();
        params.put("activity_id", aid);
        activityModel.fetchQuestionShare(params);
    }

    @Override
    public void onCommentAction(String questionId, String keyName, String keyValue) {

        // Stored in fields because showAnalysis reuses them when the question list arrives;
        // keyName is itself used as the parameter name.
        questionKeyName = keyName;
        questionValue = keyValue;

        HttpParams params = new HttpParams();
        params.put(questionKeyName, questionValue);
        params.put("question_id", "" + questionId);
        activityModel.loadQuestionOneList(params);
    }

    /**
     * Menu option 6 ends here; obj_id, module_type, sid and id are sent through
     * commentActionModel.delete.
     */
    public void praiseComment(String id, String reply_id, String objId, String sid, String bizType) {
        HttpParams params = new HttpParams();
        params.put("obj_id", "" + objId);
        params.put("module_type", "" + bizType);
        params.put("sid", sid);
        params.put("id", id);
        commentActionModel.delete(params);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only flag 3 has a course header, so other flags skip saving the play position.
        if (courseHeader != null) {
            courseHeader.savePlayPosition();
        }
    }

    @Override
    public void showMessage(String msg) {
        // A reply of "0" shows the default collect icon and sets sortFlag to "1"; any other text
        // shows the pressed icon and sets "2". msg must not be null.
        if (msg.equals("0")) {
            collectIcon.setImageResource(R.drawable.cimgdefault);
            sortFlag = "1";
        } else {
            collectIcon.setImageResource(R.drawable.cimgpress);
            sortFlag = "2";
        }
    }

    @Override
    public void onSuccess(LoginUserBean bean) {
        // Opens the user page for the uuid found in the returned user data.
        String user_uuid = bean.getData().getUser_uuid();
        ClickUtils.openUserByUuid(context, user_uuid);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only flags 3 and 12, the video header modes, switch to fullscreen in landscape.
        if (pageFlag == 3 || pageFlag == 12) {
            updateFullScreenLayout();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied whenever focus changes, so the layout is set again after the window regains
        // focus.
        if (pageFlag == 3 || pageFlag == 12) {
            updateFullScreenLayout();
        }
    }

    @Override
    public void onPublishSuccess(String result) {
        // Flags 5, 6 and 7 get a bare array under data; every other flag gets a CommentBean with
        // separate hot and time_line lists.
        if (pageFlag != 5 && pageFlag != 6 && pageFlag != 7) {
            CommentBean commentBean = new Gson().fromJson(result, CommentBean.class);
            // Page 1 rebuilds the whole list. Example for flag 1 with 2 hot and 3 latest items:
            // [hot label, h1, h2, latest label, t1, t2, t3], and hotCount becomes 2.
            if (pageIndex2 == 1) {
                List<CommentBean.DataBean.HotBean> allList = new ArrayList<>();
                if (commentBean.getData().getHot() != null && commentBean.getData().getHot().size() > 0) {
                    hotCount = commentBean.getData().getHot().size(); // 记录热门评论条目总数
                    CommentBean.DataBean.HotBean typeBean = new CommentBean.DataBean.HotBean();
                    // Type 1 rows carry only a name and serve as section labels in the built list.
                    typeBean.setType(1);
                    // Flag 14 shows hot_total in the label; other flags show the plain label.
                    if (pageFlag == 14) {
                        typeBean.setName("热门评论(" + commentBean.getData().getHot_total() + ")");
                    } else {
                        typeBean.setName("热门评论");
                    }
                    allList.add(typeBean);
                    allList.addAll(commentBean.getData().getHot());
                } else {
                    // Flags 2, 13 and 14 show no hot section at all when it is empty; the others
                    // show a label and a 暂无热门评论 row with an empty id.
                    if (pageFlag == 2 || pageFlag == 13 || pageFlag == 14) {

                    } else {
                        CommentBean.DataBean.HotBean typeBean = new CommentBean.DataBean.HotBean();
                        typeBean.setType(1);
                        typeBean.setName("热门评论");
                        allList.add(typeBean);

                        CommentBean.DataBean.HotBean emptyBean = new CommentBean.DataBean.HotBean();
                        emptyBean.setId("");
                        emptyBean.setContent("暂无热门评论");
                        allList.add(emptyBean);
                    }
                }
                // The latest label is added before its items; its name is set afterwards on the
                // same object, which is already in the list.
                CommentBean.DataBean.HotBean typeBean = new CommentBean.DataBean.HotBean();
                typeBean.setType(1);
                allList.add(typeBean);
                if (commentBean.getData().getTime_line() != null && commentBean.getData().getTime_line().size() > 0) {
                    allList.addAll(commentBean.getData().getTime_line());
                    if (pageFlag == 14) {
                        typeBean.setName("最新评论(" + commentBean.getData().getTime_line_total() + ")");
                    } else {
                        typeBean.setName("最新评论");
                    }
                } else {
                    typeBean.setName("最新评论");
                    CommentBean.DataBean.HotBean emptyBean = new CommentBean.DataBean.HotBean();
                    emptyBean.setId("");
                    emptyBean.setContent("暂无最新评论");
                    allList.add(emptyBean);
                }
                adapter.initDatas(allList);
                refreshLayout.finishRefresh();
            } else {
                // Later pages append only time_line items, since hot comments come with page 1
                // alone; an empty time_line marks the end of the list.
                if (commentBean.getData().getTime_line() != null && commentBean.getData().getTime_line().size() > 0) {
                    adapter.addOtherData(commentBean.getData().getTime_line());
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        } else {
            try {
                if (pageIndex2 == 1) {
                    // 如果是加载的第一页数据，用initDatas()方法
                    Gson gson = new Gson();
                    List<CommentBean.DataBean.HotBean> datas2 = gson.fromJson(new JSONObject(result).optString("data"), new TypeToken<List<CommentBean.DataBean.HotBean>>() {
                    }.getType());
                    // A missing data field parses to null and is treated as an empty list, which
                    // shows emptyImage.
                    if (datas2 == null) datas2 = new ArrayList<>();
                    if (datas2.size() > 0) {
                        // 有数据
                        emptyImage.setVisibility(View.GONE);
                    } else {
                        // 无数据
                        emptyImage.setVisibility(View.VISIBLE);
                    }
                    adapter.initDatas(datas2);
                    refreshLayout.finishRefresh();
                } else {
                    // 不是第一页，用addOtherData()
                    Gson gson = new Gson();
                    List<CommentBean.DataBean.HotBean> datas2 = gson.fromJson(new JSONObject(result).optString("data"), new TypeToken<List<CommentBean.DataBean.HotBean>>() {
                    }.getType());
                    // On later pages an empty or missing array ends load-more with no more data.
                    if (datas2 != null && datas2.size() > 0) {
                        // 有数据
                        adapter.addOtherData(datas2);
                        refreshLayout.finishLoadMore();
                    } else {
                        // 无数据
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            } catch (Exception e) {
                // A parse failure is only printed, and the refresh or load-more indicator is not
                // finished on this path.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showChangeResult(String error) {
        ToastUtils.show(error);
    }

    @Override
    public void onError(String errorMsg) {
        ToastUtils.show(errorMsg);
        // Page 1 failures end the refresh and later pages end load-more, both marked as failed.
        if (pageIndex2 == 1) {
            refreshLayout.finishRefresh(false);
        } else {
            refreshLayout.finishLoadMore(false);
        }
    }

    /**
     * Worked example: 5 agree and 2 oppose makes support green and oppose gray; 2 and 5 makes
     * oppose red; equal counts leave both gray.
     */
    public void updateVoteColors(TextView support, TextView oppose) {
        if (englishData.getAgreeCount() > englishData.getOpposeCount()) {
            support.setTextColor(appContext.getResources().getColor(R.color.green));
            oppose.setTextColor(appContext.getResources().getColor(R.color.gray_light));
        } else if (englishData.getAgreeCount() < englishData.getOpposeCount()) {
            support.setTextColor(appContext.getResources().getColor(R.color.gray_light));
            oppose.setTextColor(appContext.getResources().getColor(R.color.font_red));
        } else {
            support.setTextColor(appContext.getResources().getColor(R.color.gray_light));
            oppose.setTextColor(appContext.getResources().getColor(R.color.gray_light));
        }
    }

    @Override
    public void showCollectResult(String data) {
        try {
            // Results are told apart by name: collect and deleteCircleData post an empty
            // Refreshcircle event, deleteCircleData then closes the screen, and headerData parses
            // value into the circle header.
            if (new JSONObject(data).optString("name").equals("collect")) {
                LiveEventBus.get("Refreshcircle").post("");
            } else if (new JSONObject(data).optString("name").equals("headerData")) {
                Gson gson = new Gson();
                CircleInfoBean mCircleInfoBean = gson.fromJson(new JSONObject(data).optString("value"), CircleInfoBean.class);
                // circleHeader exists only in flag 2, where initCircleHeader requested this data.
                circleHeader.bindData(mCircleInfoBean);
            } else if ("deleteCircleData".equals(new JSONObject(data).optString("name"))) {
                LiveEventBus.get("Refreshcircle").post("");
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showBlockData(String data) {
        try {
            // A delete result posts commentKey, which observeRefreshEvent turns into a full
            // refresh; any other result only redraws the current rows.
            if (new JSONObject(data).optString("name").equals("delete")) {
                LiveEventBus.get(EventKeys.commentKey).post("");
            } else {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onReplyToComment(String mNickName, String mParent_id, String mReply_primary_id, String mReplyToId, String obj_id, String sid, String moduleType) {
        // Opens the composer as a reply; the nickName extra gets the 回复 prefix.
        Intent intent = new Intent(this, PublicCommentActivity.class);
        intent.putExtra("obj_id", "" + obj_id);
        intent.putExtra("module_type", "" + moduleType);
        intent.putExtra("parent_id", "" + mParent_id);
        intent.putExtra("reply_primary_id", "" + mReply_primary_id);
        intent.putExtra("to_user_id", "" + mReplyToId);
        intent.putExtra("nickName", "回复" + mNickName);
        intent.putExtra("isReply", true);
        intent.putExtra("sid", sid);
        startActivity(intent);
    }

    @Override
    public void showCourseList(String result) {
        try {
            JSONObject object = new JSONObject(result);
            if (object.optString("name").equals("courseId")) {
                courseHeader.setCourseInfo(object.optString("value"));
                shareIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 打卡
                        HttpParams params = new HttpParams();
                        // course_id and chapter_id are read from the header at click time, after
                        // setCourseInfo above.
                        params.put("course_id", "" + courseHeader.getCourse_id());
                        params.put("video_id", "" + getIntent().getExtras().getString("obj_id"));
                        params.put("chapter_id", "" + courseHeader.getChapter_id());
                        courseModel.checkIn(params);
                    }
                });
            } else if (object.optString("name").equals("coursesee")) {
                // Each coursesee result flips the header's see flag: 1 becomes 0 with the
                // not-checked-in icon, any other value becomes 1 with the checked-in icon.
                if (courseHeader.getSee() == 1) {
                    courseHeader.setSee(0);
                    shareIcon.setImageResource(R.drawable.video_daka_no);
                } else {
                    courseHeader.setSee(1);
                    shareIcon.setImageResource(R.drawable.video_daka_ok);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestChildColumns(HttpParams params) {
        // Forwarded to submitCommentRequest, the same path the ban flow uses.
        submitCommentRequest(params);
    }

    @Override
    public void showAnalysis(String result) {
        try {
            JSONObject object = new JSONObject(result);
            // getString is used, so a result without name or value throws and is only printed.
            if ("questionOneList".equals(object.getString("name"))) {
                String value = object.getString("value");
                List<QuestionNewListBean.QuestionBean> data = new Gson().fromJson(value, QuestionNewListBean.class)
                        .getData();
                // The whole list is handed over through the static App.questionList; the intent
                // carries only the titles of the first question, so data must not be empty.
                App.questionList = data;
                Intent intent = new Intent(this, SubQuestionMainActivity.class);
                intent.putExtra("subName", data.get(0).getChapter_parent_title());
                intent.putExtra("childName", data.get(0).getChapter_title());
                intent.putExtra("mCurrentItem", 0);
                intent.putExtra("type", "all");
                // sid and keyName are the pair stored by onCommentAction.
                intent.putExtra("sid", "" + questionValue);
                intent.putExtra("keyName", questionKeyName);
                startActivity(intent);
            } else if ("qvideoshareinfo".equals(object.getString("name"))) {
                // The value field is read again with fastjson and passed to the share dialog.
                ClickUtils.showShare(this, com.alibaba.fastjson.JSON.parseObject(result).getString("value"), this, "");
            } else if ("qsharesucess".equals(object.getString("name"))) {
                LiveEventBus.get(EventKeys.shareSuccess).post("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOpposeChanged(String commentId, String replyId, String objId, String moduleType) {
        // Same parameters as onPraiseChanged, sent to commentActionModel.oppose.
        HttpParams params = new HttpParams();
        params.put("obj_id", "" + objId);
        params.put("module_type", "" + moduleType);
        params.put("id", commentId);
        params.put("sid", getIntent().getExtras().getString("sid", "0"));
        commentActionModel.oppose(params);
    }

    public void observeRefreshEvent() {
        // Bound to this activity's lifecycle. Posts on commentKey, such as the one in
        // showBlockData, reach this observer.
        LiveEventBus.get(EventKeys.commentKey, String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                refreshLayout.autoRefresh();
            }
        });
    }

    @Override
    public void onImageClick(String url, ImageView view) {
        // The suffix test ignores case, so .gif and .GIF both open the viewer without a source
        // view; other images open from the tapped ImageView. url must be non-null.
        if (url.toUpperCase().endsWith(".GIF")) {
            new XPopup.Builder(this)
                    .asImageViewer(null, url, new ImageLoader())
                    .show();
        } else {
            new XPopup.Builder(this)
                    .asImageViewer(view, url, new ImageLoader())
                    .show();
        }
    }

    @Override
    public void onResponse(JSONObject object) {
    }

    @Override
    public void onCommentSubmit(String first, String second, String third) {
    }
}
