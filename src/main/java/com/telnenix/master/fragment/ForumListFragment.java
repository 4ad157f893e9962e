/*
 * Shows a circle forum screen: a title naming the current theme, and a pager with one
 * CircleListNewFragment per block of that theme. Data moves in two steps through the shared
 * CirclePresenter. loadThemes answers with a "theme" result whose selected entry is stored in
 * preferences and then triggers loadThemeList. That call's "themelist" result rebuilds the tab
 * titles and pages, and both results reach showCollectResult as a JSON object with a name and a
 * value. The stored "cThemeId" and "cThemeName" preferences let a later start skip the theme step,
 * and a LiveEventBus event can swap the theme list and restart the load.
 */
package com.telnenix.master.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.master.R;
import com.telnenix.master.activity.circle.CircleSearchActivity;
import com.telnenix.master.activity.circle.CircleSelectColumnCopyActivity;
import com.telnenix.master.activity.circle.CircleSubjectsActivity;
import com.telnenix.master.activity.circle.bean.CircleThemeBean;
import com.telnenix.master.activity.circle.bean.CircleThemeBlockBean;
import com.telnenix.master.base.BaseViewPagerAdapter;
import com.telnenix.master.contract.CollectContract;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.event.EventThing;
import com.telnenix.master.presenter.CirclePresenter;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.DensityUtils;
import com.telnenix.master.utils.PrefsUtil;
import com.telnenix.master.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ForumListFragment extends BaseComFragment<CirclePresenter> implements CollectContract.CollectView<String> {

    /**
     * Position in themes of the selected theme, passed to CircleSubjectsActivity; it is set from
     * the theme whose selected value is 1, or from the num of a theme-change event.
     */
    private int selectedThemeIndex;

    /**
     * Creates the fragment with an empty argument bundle; nothing in this class reads from it.
     */
    public static ForumListFragment newInstance() {
        Bundle args = new Bundle();
        ForumListFragment fragment = new ForumListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Starts loading. With no stored theme id (null or empty) it asks for all themes, and their
     * reply then picks one. Otherwise it goes straight to the block list for the stored id and
     * shows the stored name as the title. The theme-change event calls this again, so whatever
     * theme is stored by then is the one loaded.
     */
    @Override
    public void initListener() {

        if (null == PrefsUtil.get(context, "cThemeId", "") || "".equals(PrefsUtil.get(context, "cThemeId", ""))) {
            themePresenter.loadThemes();
        } else {
            themePresenter.loadThemeList(PrefsUtil.get(context, "cThemeId", "") + "");

            titleView.setText(PrefsUtil.get(context, "cThemeName", "") + "");
        }

    }

    /**
     * Themes from the last "theme" reply or theme-change event; showCollectResult swaps in a new
     * list, while the event handler refills the current list in place.
     */
    private List<CircleThemeBean> themes = new ArrayList<>();

    private CirclePresenter themePresenter;

    /**
     * Also keeps the presenter in themePresenter, so the loads elsewhere in this class can reach
     * it.
     */
    @Override
    protected CirclePresenter createPresenter() {

        themePresenter = new CirclePresenter();

        return themePresenter;
    }

    @Override
    public void initData() {

        magicIndicator.setVisibility(View.VISIBLE);
        addChannelImage.setVisibility(View.VISIBLE);
        addChannelImage.setImageResource(R.drawable.moreimg);
        relativeView.setVisibility(View.VISIBLE);
        searchIconText.setVisibility(View.VISIBLE);
        searchIconText.setText("搜索");
        magicIndicator.setBackgroundColor(Color.parseColor("#ffffff"));

        titleView.setTextSize(13);
        // The down arrow after the title is sized to 9 by 5 dp with a 4 dp gap;
        // setCompoundDrawables uses the drawable's bounds, so they must be set before the call.
        titleView.setCompoundDrawablePadding(DensityUtils.dp2px(getActivity(), 4));
        Drawable drawable = context.getResources().getDrawable(R.mipmap.arrow_down_title_icon);
        drawable.setBounds(0, 0, DensityUtils.dp2px(getActivity(), 9), DensityUtils.dp2px(getActivity(), 5));
        titleView.setCompoundDrawables(null, null, drawable, null);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Each click handler checks that the host activity is still alive before starting
                // another screen.
                if (ClickUtils.isActivityAlive(getActivity())) {

                    if (themes != null) {
                        Intent intent = new Intent(getActivity(), CircleSubjectsActivity.class);
                        // Hands over the whole theme list together with the selected index, so the
                        // subjects screen receives the current themes and knows which one is
                        // chosen.
                        intent.putExtra("themePosition", selectedThemeIndex);
                        intent.putExtra("list", (Serializable) themes);
                        startActivity(intent);
                    } else {
                        ToastUtils.showShort("获取数据失败");
                    }

                }


            }
        });
        style = "questionstyle";
        addChannelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ClickUtils.isActivityAlive(getActivity())) {

                    // A null or empty titles array means no block list has loaded yet, so the
                    // column screen is not opened.
                    if (null == titles || titles.length <= 0) {
                        showToast("数据异常请先刷新数据！");
                        return;
                    }
                    Intent intent = new Intent(getActivity(), CircleSelectColumnCopyActivity.class);
                    startActivity(intent);
                }
            }
        });
        searchIconText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ClickUtils.isActivityAlive(getActivity())) {
                    Intent searchIntent = new Intent(getActivity(), CircleSearchActivity.class);
                    startActivity(searchIntent);
                }
            }
        });

        errorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Retries the step that failed. The value "1", which is also the starting value,
                // reloads all themes; any other error string reloads the block list for the stored
                // theme id.
                if (loadError.equals("1")) {
                    themePresenter.loadThemes();
                } else {
                    themePresenter.loadThemeList(PrefsUtil.get(context, "cThemeId", "") + "");
                }

            }
        });
        observeThemeEvents();
    }

    /**
     * Handles both replies. For "theme" it stores the id and name of the first theme whose
     * selected value is 1, remembers its index, loads its block list and sets the title; if no
     * theme has that value, nothing further loads. For "themelist" it builds one tab per block:
     * with three blocks, titles gets three entries and three CircleListNewFragment pages each
     * receive their block's id as the "id" argument. Parse errors are only printed.
     */
    @Override
    public void showCollectResult(String result) {

        // Any reply hides the error image that onError showed.
        errorImage.setVisibility(View.GONE);

        try {
            JSONObject object = new JSONObject(result);
            if (object.optString("name").equals("theme")) {
                themes = new Gson().fromJson(object.optString("value"), new TypeToken<List<CircleThemeBean>>() {
                }.getType());

                for (int i = 0; i < themes.size(); i++) {
                    if (1 == themes.get(i).getSelected()) {
                        PrefsUtil.put(context, "cThemeId", themes.get(i).getId() + "");
                        PrefsUtil.put(context, "cThemeName", themes.get(i).getTitle() + "");
                        selectedThemeIndex = i;
                        themePresenter.loadThemeList(themes.get(i).getId() + "");
                        titleView.setText(themes.get(i).getTitle());

                        break;
                    }
                }

            } else if (object.optString("name").equals("themelist")) {

                CircleThemeBlockBean.DataBean dataBean = new Gson().fromJson(object.optString("value"), CircleThemeBlockBean.DataBean.class);
                // titles is sized to the block count and filled in the loop, so every title is in
                // place before the navigator is refreshed below.
                titles = new String[dataBean.getBlock().size()];
                List<BaseViewPagerAdapter.PageInfo> mPagerInfos = new ArrayList<>();
                for (int i = 0; i < dataBean.getBlock().size(); i++) {

                    titles[i] = dataBean.getBlock().get(i).getTitle();
                    Bundle data1 = new Bundle();
                    data1.putString("id", dataBean.getBlock().get(i).getId() + "");
                    mPagerInfos.add(new BaseViewPagerAdapter.PageInfo(dataBean.getBlock().get(i).getTitle(),
                            CircleListNewFragment.class, data1));
                }
                commonNavigator.notifyDataSetChanged();
                viewPagerAdapter.setPageInfos(mPagerInfos);
                viewPagerAdapter.notifyDataSetChanged();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Error string from the last onError; the error image's click handler reads it to choose what
     * to reload.
     */
    private String loadError = "1";

    /**
     * Shows the error image so a tap can retry, and records the error string that decides which
     * load the retry runs.
     */
    @Override
    public void onError(String error) {
        super.onError(error);
        errorImage.setVisibility(View.VISIBLE);
        loadError = error;
    }

    /**
     * Listens on circleChangeValueKey for theme changes, tied to the host activity's lifecycle. If
     * the event carries a non-empty theme list, that list replaces themes and the event's num
     * becomes the selected index; a missing or empty list leaves both unchanged. Either way
     * initListener runs again and reloads from the stored theme id.
     */
    public void observeThemeEvents() {
        LiveEventBus.get(EventKeys.circleChangeValueKey, EventThing.class).observe(getActivity(), new Observer<EventThing>() {
            @Override
            public void onChanged(@Nullable EventThing s) {
                if (null != s.getOnEventMessage() && s.getOnEventMessage().size() > 0) {
                    themes.clear();
                    themes.addAll(s.getOnEventMessage());
                    selectedThemeIndex = s.getNum();
                }
                ForumListFragment.this.initListener();

            }
        });
    }


}
