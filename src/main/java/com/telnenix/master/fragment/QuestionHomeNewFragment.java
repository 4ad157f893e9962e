/*
 * Shows a tabbed list of subjects and a promotional banner. initData registers for activity-scoped
 * events, wires the share, add-channel and retry buttons, and sets up the banner from a JSON
 * notice kept in preferences. initListener asks the presenter to load the subject list, and
 * showAnalysis then builds one SubjectAssignFragment page for each selected subject, in sorted
 * order. A "subList" event reloads the list, and the presenter used for every load is the one
 * stored by createPresenter.
 */
package com.telnenix.master.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.garlania.com.supporfragment.eventbus.ActivityEventBus;

import com.telnenix.master.App;
import com.telnenix.master.R;
import com.telnenix.master.activity.SubListActivity;
import com.telnenix.master.base.BaseViewPagerAdapter;
import com.telnenix.master.bean.ActivityBean;
import com.telnenix.master.bean.SubListBean;
import com.telnenix.master.contract.DataContract;
import com.telnenix.master.presenter.QuestionPresenter;
import com.telnenix.master.popwondow.SharePopWindow;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.PrefsUtil;
import com.telnenix.master.utils.glideUtil.progress.GlideLoader;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 题库首页
 */
public class QuestionHomeNewFragment extends BaseComFragment<QuestionPresenter> implements DataContract.AnalysisListener<SubListBean> {
    /**
     * Assigned only in createPresenter. initListener and onEventMainThread call it directly, so
     * both depend on createPresenter having already run.
     */
    private QuestionPresenter questionPresenter;//presenter
    /**
     * Holds the full list from the last non-empty load, unselected subjects included. It starts
     * empty, so an add-channel click before any load passes an empty list.
     */
    private List<SubListBean.DataBean> subjects = new ArrayList<>();

    public static QuestionHomeNewFragment newInstance() {
        // The bundle carries no arguments, but it still gives the fragment a non-null arguments
        // object.
        Bundle args = new Bundle();
        QuestionHomeNewFragment fragment = new QuestionHomeNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initListener() {
        // The error image's click also calls this method, so a retry repeats the same load.
        questionPresenter.loadSubjectList();
    }

    @Override
    protected QuestionPresenter createPresenter() {
        questionPresenter = new QuestionPresenter();
        return questionPresenter;
    }

    public void setupClickListeners() {
        buyBookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prefixing with "" turns whatever object is stored into a String. A stored notice
                // that is not valid JSON throws JSONException, which is caught, and nothing opens.
                String jumpData = "" + PrefsUtil.get(QuestionHomeNewFragment.this.context, AppConstants.notice, "");
                try {
                    JSONObject jsonObject = new JSONObject(jumpData);
                    // optInt returns 0 when "jpush_type" is missing, so a notice without it still
                    // opens with type 0.
                    int type = jsonObject.optInt("jpush_type");
                    App.instance.openByType(QuestionHomeNewFragment.this.context, jumpData, type);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });

        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyBookLayout.setVisibility(View.GONE);
                // Stores the dismissal time in milliseconds. The visibility check below reads it
                // back to keep the banner hidden for a few days.
                PrefsUtil.put(QuestionHomeNewFragment.this.context, AppConstants.dismissTime, System.currentTimeMillis());
            }
        });

        String jumpData = "" + PrefsUtil.get(QuestionHomeNewFragment.this.context, AppConstants.notice, "");
        if (!jumpData.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(jumpData);
                // The banner is hidden when "show" is "1" or when the url is empty. When "show" is
                // "2" it always appears, without a delete button. Otherwise it appears only if it
                // was never dismissed or was dismissed more than 3 whole days ago.
                if (jsonObject.optString("show").equals("1")) {
                    buyBookLayout.setVisibility(View.GONE);
                } else {
                    if (TextUtils.isEmpty(jsonObject.optString("url"))) {
                        buyBookLayout.setVisibility(View.GONE);
                    } else {
                        // -1 means no dismissal time has been recorded, since the stored default
                        // is 0.
                        long dDays = -1;
                        if ((Long) PrefsUtil.get(this.context, AppConstants.dismissTime, 0L) != 0) {
                            long diff = System.currentTimeMillis() - (Long) PrefsUtil.get(this.context, AppConstants.dismissTime, 0L);
                            long dht = diff / 1000;
                            // Integer division rounds down to whole days. A diff of 345600000 ms
                            // gives 345600 s and then 4 days, so the banner shows. A dismissal 3.9
                            // days ago gives 3, so it stays hidden.
                            dDays = dht / (24 * 3600);
                        }

                        if (jsonObject.optString("show").equals("2")) {
                            deleteText.setVisibility(View.GONE);
                            buyBookLayout.setVisibility(View.VISIBLE);
                        } else {
                            deleteText.setVisibility(View.VISIBLE);
                            if (dDays == -1 || dDays > 3) {
                                buyBookLayout.setVisibility(View.VISIBLE);
                            } else {
                                buyBookLayout.setVisibility(View.GONE);
                            }
                        }
                        // The image loads whenever the url is non-empty, even on paths where the
                        // layout ends up hidden.
                        GlideLoader.with(this.context).load(jsonObject.optString("url")).into(this.buyBookImage);
                    }
                }
            } catch (Exception e1) {
                // This catches any Exception, so a stored value of an unexpected type skips the
                // setup as well.
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void initData() {
        // Registers on the host activity's bus. onDestroy undoes this registration.
        ActivityEventBus.getDefault(getActivity()).register(this);
        relativeView.setVisibility(View.GONE);
        addChannelImage.setVisibility(View.VISIBLE);
        addChannelImage.setImageResource(R.drawable.moreimg);
        searchIconText.setVisibility(View.VISIBLE);
        magicIndicator.setVisibility(View.VISIBLE);

        style = "questionstyle";

        searchIconText.setText("分享");
        searchIconText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityBean.DataBean.ShareInfoBean dataBean = new ActivityBean.DataBean.ShareInfoBean();
                dataBean.setShare_url("");
                dataBean.setShare_title("题海通-考研政治学习平台");
                dataBean.setShare_content("你们想要考研政治题库来啦！200万人一起刷题，一起交流考研经验！");
                SharePopWindow sharePopWindow = new SharePopWindow(getActivity(), dataBean);
                new XPopup.Builder(getActivity())
                        .moveUpToKeyboard(false)
                        .asCustom(sharePopWindow)
                        .show();
            }
        });
        addChannelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a login check that passes opens the subject picker.
                if (checkLogin()) {
                    ArrayList<SubListBean.DataBean> contents = new ArrayList<>();
                    for (int i = 0; i < subjects.size(); i++) {
                        // Only subjects with is_show 0 are passed to SubListActivity.
                        if (subjects.get(i).getIs_show() == 0) {
                            contents.add(subjects.get(i));
                        }
                    }
                    Intent intent = new Intent(getActivity(), SubListActivity.class);
                    intent.putExtra("dataBeans", contents);
                    startActivity(intent);
                }
            }
        });

        errorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initListener();
            }
        });

        // The banner state is recomputed each time initData runs.
        setupClickListeners();
    }

    @Override
    public void showAnalysis(SubListBean data) {
        // The error image is hidden on any result, including an empty one.
        errorImage.setVisibility(View.GONE);
        // An empty list leaves the previous pages and subjects untouched.
        if (data.getData().size() > 0) {
            subjects = data.getData();
            List<SubListBean.DataBean> contents = new ArrayList<>();
            for (int i = 0; i < data.getData().size(); i++) {
                // Only subjects with is_select 1 become tabs.
                if (data.getData().get(i).getIs_select() == 1) {
                    contents.add(data.getData().get(i));
                }
            }
            // Sorting uses the natural ordering defined by DataBean.
            Collections.sort(contents);

            // The titles array is rebuilt on every load, so its length always matches the page
            // count.
            titles = new String[contents.size()];
            List<BaseViewPagerAdapter.PageInfo> baseFragmentList = new ArrayList<>();
            for (int i = 0; i < contents.size(); i++) {
                titles[i] = contents.get(i).getTitle().trim();
                Bundle bundle = new Bundle();
                bundle.putString("type", "all");
                // The id and is_years values are passed as strings, because the page receives
                // everything through putString.
                bundle.putString("sid", "" + contents.get(i).getId());
                bundle.putString("is_years", "" + contents.get(i).getIs_years());
                baseFragmentList.add(new BaseViewPagerAdapter.PageInfo(titles[i], SubjectAssignFragment.class, bundle));
            }
            // The navigator is refreshed before the adapter receives the new pages.
            commonNavigator.notifyDataSetChanged();
            viewPagerAdapter.setPageInfos(baseFragmentList);
            viewPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the same activity-scoped bus that initData registered with.
        ActivityEventBus.getDefault(getActivity()).unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String msg) {
        // Any other string posted on the bus is ignored. The subscription runs on the main thread,
        // so the reload starts from there.
        if (msg.equals("subList")) {
            questionPresenter.loadSubjectList();
        }
    }
}
