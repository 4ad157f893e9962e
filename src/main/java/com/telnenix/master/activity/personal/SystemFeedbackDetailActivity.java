/*
 * Shows one feedback thread: the user's own message, an optional attached image, and each reply to
 * it. initView reads the feedback id from the launching intent and asks the presenter to load the
 * detail. The response is handled in onSuccess, which parses the JSON envelope, turns the detail
 * into an ordered list of row models and passes that list to showFeedbackList. Rows flagged as
 * left show reply text. Other rows show on the right with the avatar and either text or a tappable
 * image. initView relies on the presenter field already holding the instance returned by
 * createPresenter.
 */
package com.telnenix.master.activity.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.easefun.polyv.livecommon.ui.widget.roundview.PLVRoundImageView;
import com.google.gson.Gson;
import com.telnenix.master.R;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.bean.FeedBackDetailBean;
import com.telnenix.master.callback.ApiCallbacks;
import com.telnenix.master.presenter.AccountPresenter;
import com.telnenix.master.utils.glideUtil.progress.GlideImageLoader;
import com.telnenix.master.utils.CourseNavigator;
import com.telnenix.master.widget.CircleImageView;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SystemFeedbackDetailActivity extends BaseMvpActivity<AccountPresenter> implements ApiCallbacks.ResultListener<String> {

    /**
     * Intent extra key for the feedback id; initView reads it with getStringExtra, so callers must
     * store a String under this key.
     */
    public static final String EXTRA_FEEDBACK_ID = "data.feedback.id";

    @BindView(R.id.back_view)
    TextView back_view;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;

    @Override
    public void initView() {
        title.setText("反馈回复");
        back_view.setOnClickListener(v -> goBack(v));

        // getStringExtra returns null when the extra is absent, and that value is passed to
        // params.put as it is.
        String feedbackId = getIntent().getStringExtra(EXTRA_FEEDBACK_ID);
        HttpParams params = new HttpParams();
        params.put("feedback_id", feedbackId);
        // Nothing is returned here; the loaded detail is rendered from onSuccess.
        presenter.loadFeedbackDetail(params);
    }


    /**
     * 展示反馈列表
     */
    private void showFeedbackList(List<FeedBackDetailBean.PersonalData> personalDatas) {
        // Each item view holds both a right-hand (user) and a left-hand (reply) layout, and
        // binding shows exactly one of them. Because holders are recycled, every branch sets the
        // visibility of both halves and of the text/image pair, so a reused view does not keep the
        // previous row's state.
        BaseQuickAdapter<FeedBackDetailBean.PersonalData, BaseViewHolder> feedbackAdapter = new BaseQuickAdapter<FeedBackDetailBean.PersonalData, BaseViewHolder>(R.layout.item_system_feedbck_detail, personalDatas) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, FeedBackDetailBean.PersonalData item) {
                TextView tvTime = holder.findView(R.id.tvTime);

                RelativeLayout layoutRight = holder.findView(R.id.layoutRight);
                TextView tvContentRight = holder.findView(R.id.tvContentRight);
                PLVRoundImageView imageContentRight = holder.findView(R.id.imageContentRight);
                CircleImageView imgHeaderRight = holder.findView(R.id.imgHeaderRight);

                LinearLayout layoutLeft = holder.findView(R.id.layoutLeft);
                CircleImageView imgHeaderLeft = holder.findView(R.id.imgHeaderLeft);
                TextView tvContentLeft = holder.findView(R.id.tvContentLeft);
                ImageView imageContentLeft = holder.findView(R.id.imageContentLeft);

                // For a feedback with an image and two replies, onSuccess builds [text right,
                // image right, reply left, reply left], so the first two rows take this branch.
                if (!item.isShowLeft()) {
                    layoutLeft.setVisibility(View.GONE);
                    layoutRight.setVisibility(View.VISIBLE);

                    tvTime.setText(item.getCreated_at());//显示时间
                    // The image row built in onSuccess has showTime false, so it shows no time and
                    // sits under the timestamp of the text row above it.
                    tvTime.setVisibility(item.isShowTime() ? View.VISIBLE : View.GONE);

                    GlideImageLoader.with(SystemFeedbackDetailActivity.this.getApplicationContext()).load(item.getAvatar())
                            .into(imgHeaderRight);

                    if (item.isShowContentImg()) {//内容展示是图片
                        tvContentRight.setVisibility(View.GONE);
                        imageContentRight.setVisibility(View.VISIBLE);
                        GlideImageLoader.with(SystemFeedbackDetailActivity.this.getApplicationContext()).load(item.getImage())
                                .into(imageContentRight);
                        // The listener is set again on every bind so that a recycled view previews
                        // the current item's image, not one from an earlier row.
                        imageContentRight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                List<String> urls = new ArrayList<>();
                                urls.add(item.getImage());
                                // Passes a one-element list, so index 0 opens that same image.
                                CourseNavigator.previewImages(SystemFeedbackDetailActivity.this,
                                        urls, 0, null,-1);
                            }
                        });
                    } else {
                        tvContentRight.setVisibility(View.VISIBLE);
                        imageContentRight.setVisibility(View.GONE);
                        tvContentRight.setText(item.getContent());
                    }
                } else {
                    layoutLeft.setVisibility(View.VISIBLE);
                    layoutRight.setVisibility(View.GONE);

                    tvTime.setText(item.getCreated_at());//显示时间
                    tvTime.setVisibility(item.isShowTime() ? View.VISIBLE : View.GONE);

                    // Left rows always render as text; their image view is always hidden.
                    tvContentLeft.setVisibility(View.VISIBLE);
                    imageContentLeft.setVisibility(View.GONE);
                    tvContentLeft.setText(item.getContent());

                }
            }
        };

        // A vertical list in data order puts the user's message above the replies, in the order
        // the server sent them.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycleView.setLayoutManager(layoutManager);
        recycleView.setAdapter(feedbackAdapter);
        feedbackAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

            }
        });

    }


    /**
     * Closes this screen and returns to whatever started it.
     */
    private void goBack(View v) {
        finish();
    }

    @Override
    public void initData() {

    }


    /**
     * Assigned only in createPresenter and used by initView to request the detail.
     */
    private AccountPresenter presenter;

    @Override
    protected AccountPresenter createPresenter() {
        presenter = new AccountPresenter();
        return presenter;
    }

    @Override
    public int getLayoutId() {
        // This layout must contain the back_view, title and recycleView ids, because the view
        // binding looks them up as required views.
        return R.layout.activity_system_feedback_detail;
    }


    @Override
    public void onSuccess(String response) {
        try {
            FeedBackDetailBean bean;
            // The response is a JSON object with a "name" tag and a "value" string. getString
            // throws if "name" is missing, which the catch below handles.
            JSONObject jsonObject = new JSONObject(response);
            String name = jsonObject.getString("name");
            // Only the "feed_back_detail" response is handled; any other name leaves the screen
            // unchanged.
            if ("feed_back_detail".equals(name)) {
                String value = new JSONObject(response).optString("value");
                // value holds the detail as a JSON string, which Gson maps onto
                // FeedBackDetailBean.
                bean = new Gson().fromJson(value, FeedBackDetailBean.class);
                FeedBackDetailBean.PersonalData myFeedBackData = bean.getData();

                //内容
                List<FeedBackDetailBean.PersonalData> personalDatas = new ArrayList<>();

                // The first row is always the user's own text, on the right, with its time shown.
                FeedBackDetailBean.PersonalData data = new FeedBackDetailBean.PersonalData();
                data.setContent(myFeedBackData.getContent());//内容
                data.setCreated_at(myFeedBackData.getCreated_at());//时间
                data.setShowLeft(false);//方位
                data.setShowTime(true);//显示时间
                data.setAvatar(myFeedBackData.getAvatar());//头像
                data.setShowContentImg(false);//是否显示图片内容

                personalDatas.add(data);

                //图片
                if (!TextUtils.isEmpty(myFeedBackData.getImage())) {
                    FeedBackDetailBean.PersonalData data2 = new FeedBackDetailBean.PersonalData();
                    data2.setShowLeft(false);//方位
                    data2.setShowTime(false);//显示时间
                    data2.setAvatar(myFeedBackData.getAvatar());//头像
                    data2.setImage(myFeedBackData.getImage());
                    data2.setShowContentImg(true);//是否显示图片内容
                    personalDatas.add(data2);
                }

                //回复
                for (int i = 0; i < myFeedBackData.getFeedbackReply().size(); i++) {
                    FeedBackDetailBean.PersonalData data1 = new FeedBackDetailBean.PersonalData();
                    data1.setShowLeft(true);//方位
                    data1.setShowTime(true);//显示时间
                    data1.setContent(myFeedBackData.getFeedbackReply().get(i).getReply_content());//内容

                    data1.setCreated_at(myFeedBackData.getFeedbackReply().get(i).getCreated_at());//时间
                    data1.setShowContentImg(false);//是否显示图片内容
                    personalDatas.add(data1);
                }
                showFeedbackList(personalDatas);

            }
        } catch (Exception e) {
            // Any parse or data failure is only logged, and the RecyclerView keeps whatever it
            // showed before.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {

    }
}
