/*
 * Builds a two-tab pager whose pages are both SubjectAssignFragment. The "type" argument "comment"
 * gives tabs for my comments and my analyses (page types comment and analysis). Any other value
 * gives tabs for comment likes and analysis likes (types praise and agree). initListener reads
 * assignType and sectionId, which initData sets, so it relies on initData having run first.
 */
package com.telnenix.master.fragment;

import android.os.Bundle;
import android.view.View;

import com.telnenix.master.R;
import com.telnenix.master.base.BaseViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class WNCSubjectAssignFragment extends BaseComFragment {

    private String assignType;
    private String sectionId;

    /**
     * 创建该fragment
     *
     * @return 生成好的fragment
     */
    public static WNCSubjectAssignFragment newInstance() {
        // The empty Bundle makes getArguments() non-null, but the type, sid, modeltype and
        // is_years keys read later must be put in by the caller.
        Bundle bundle = new Bundle();
        WNCSubjectAssignFragment fragment = new WNCSubjectAssignFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initListener() {
        // Always exactly two tabs, with titles[i] matching pageInfos[i].
        titles = new String[2];
        List<BaseViewPagerAdapter.PageInfo> pageInfos = new ArrayList<>();
        if ("comment".equals(assignType)) {
            titles[0] = "我的评论";
            Bundle bundle = new Bundle();
            bundle.putString("type", "comment");
            bundle.putString("sid", "" + sectionId);
            bundle.putString("modeltype", getArguments().getString("modeltype"));
            bundle.putString("is_years", "" + getArguments().getString("is_years"));
            // Only the comment and analysis pages get series; the praise and agree pages read it
            // as 0 through getInt's default.
            bundle.putInt("series", getArguments().getInt("series"));
            pageInfos.add(new BaseViewPagerAdapter.PageInfo(titles[0], SubjectAssignFragment.class, bundle));

            titles[1] = "我的解析";
            Bundle bundle1 = new Bundle();
            bundle1.putString("type", "analysis");
            bundle1.putString("sid", "" + sectionId);
            bundle1.putString("is_years", "" + getArguments().getString("is_years"));
            bundle1.putString("modeltype", getArguments().getString("modeltype"));
            bundle1.putInt("series", getArguments().getInt("series"));
            pageInfos.add(new BaseViewPagerAdapter.PageInfo(titles[1], SubjectAssignFragment.class, bundle1));
        } else {
            titles[0] = "评论点赞";
            Bundle bundle = new Bundle();
            bundle.putString("type", "praise");
            bundle.putString("sid", "" + sectionId);
            bundle.putString("is_years", "" + getArguments().getString("is_years"));
            bundle.putString("modeltype", getArguments().getString("modeltype"));

            pageInfos.add(new BaseViewPagerAdapter.PageInfo(titles[0], SubjectAssignFragment.class, bundle));

            titles[1] = "解析点赞";
            Bundle bundle1 = new Bundle();
            bundle1.putString("type", "agree");
            bundle1.putString("sid", "" + sectionId);
            bundle1.putString("is_years", "" + getArguments().getString("is_years"));
            bundle1.putString("modeltype", getArguments().getString("modeltype"));

            pageInfos.add(new BaseViewPagerAdapter.PageInfo(titles[1], SubjectAssignFragment.class, bundle1));
        }

        // The navigator is refreshed before the pages are set on the adapter, and the adapter is
        // refreshed after them.
        commonNavigator.notifyDataSetChanged();
        viewPagerAdapter.setPageInfos(pageInfos);
        viewPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        assignType = getArguments().getString("type");
        sectionId = getArguments().getString("sid");
        // These header views are hidden for this screen, and only the tab indicator is shown.
        relativeView.setVisibility(View.GONE);
        addChannelImage.setVisibility(View.GONE);
        addChannelImage.setImageResource(R.drawable.moreimg);
        searchIconText.setVisibility(View.GONE);

        magicIndicator.setVisibility(View.VISIBLE);
        style = "questionstyle";
    }
}
