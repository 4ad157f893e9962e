/*
 * Drives a pager of course pages: it first finds the selected course theme, then loads that
 * theme's entries and builds one RecordingListFragment page per entry. initListener picks the
 * starting point from a theme id stored in preferences. With no stored id, it asks for all themes,
 * and showCourseList picks the one marked selected, stores its id and name, and requests its
 * entries; with a stored id, it requests the entries directly. Theme changes posted on the
 * LiveEventBus key replace the theme list and position and run initListener again. Errors show a
 * retry image whose click repeats the request chosen by courseMode.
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
import com.telnenix.master.activity.CourseSubjectActivity;
import com.telnenix.master.activity.circle.bean.CircleThemeBean;
import com.telnenix.master.base.BaseViewPagerAdapter;
import com.telnenix.master.bean.CourseLiveParentBean;
import com.telnenix.master.contract.CourseListContract;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.event.EventThing;
import com.telnenix.master.presenter.CoursePresenter;
import com.telnenix.master.utils.DensityUtils;
import com.telnenix.master.utils.PrefsUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CourseListFragment extends BaseComFragment<CoursePresenter> implements CourseListContract.CourseListCallback<String> {
    private CoursePresenter coursePresenter;
    /**
     * Themes from the last "coursetheme" reply or theme-change event; sent with themePosition to
     * CourseSubjectActivity when the title is tapped.
     */
    private List<CircleThemeBean> themeList = new ArrayList<>();
    private int themePosition;
    /**
     * Holds the text passed to onError. The retry click reloads all themes only while it equals
     * "1"; otherwise it reloads the stored theme's entries.
     */
    private String courseMode = "1";

    public static CourseListFragment newInstance() {
        Bundle args = new Bundle();
        CourseListFragment fragment = new CourseListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initListener() {
        // A null or an empty stored id both count as no theme chosen yet.
        if ((PrefsUtil.get(context, "cCourseId", "") == null) || ("".equals(PrefsUtil.get(context, "cCourseId", "")))) {
            coursePresenter.loadCourseTheme();
        } else {
            coursePresenter.loadThemeList(PrefsUtil.get(context, "cCourseId", "") + "");
            // The stored theme name is shown right away, without waiting for the reply.
            titleView.setText(PrefsUtil.get(context, "cCourseThemeName", "") + "");
        }
    }

    @Override
    protected CoursePresenter createPresenter() {
        coursePresenter = new CoursePresenter();
        return coursePresenter;
    }

    @Override
    public void initData() {
        style = "questionstyle";
        magicIndicator.setVisibility(View.VISIBLE);
        relativeView.setVisibility(View.VISIBLE);
        magicIndicator.setBackgroundColor(Color.parseColor("#FFFFFF"));
        titleView.setText("课程");
        titleView.setTextSize(13);
        titleView.setCompoundDrawablePadding(DensityUtils.dpToPx(getActivity(), 4));
        Drawable drawable = context.getResources().getDrawable(R.mipmap.arrow_down_title_icon);
        // The arrow is sized 9 by 5 dp and set as the right compound drawable, 4 dp from the text.
        // setBounds is needed because setCompoundDrawables draws with the bounds the drawable
        // already has.
        drawable.setBounds(0, 0, DensityUtils.dpToPx(getActivity(), 9), DensityUtils.dpToPx(getActivity(), 5));
        titleView.setCompoundDrawables(null, null, drawable, null);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CourseSubjectActivity.class);
                intent.putExtra("themePosition", themePosition);
                intent.putExtra("list", (Serializable) themeList);
                startActivity(intent);
            }
        });

        errorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (courseMode.equals("1")) {
                    coursePresenter.loadCourseTheme();
                } else {
                    coursePresenter.loadThemeList(PrefsUtil.get(context, "cCourseId", "") + "");
                }
            }
        });
        // This fragment is the lifecycle owner of the observer, so the subscription follows the
        // fragment's lifecycle.
        observeThemeEvents();
    }


    public void observeThemeEvents() {
        LiveEventBus.get(EventKeys.courseChangeValueKey, EventThing.class)
                .observe(this, new Observer<EventThing>() {
                    @Override
                    public void onChanged(@Nullable EventThing eventThing) {
                        themeList.clear();
                        // The event's themes replace the stored ones, then initListener reloads
                        // using the id in preferences; this observer does not write that id
                        // itself.
                        themeList.addAll(eventThing.getOnEventMessage());
                        themePosition = eventThing.getNum();
                        initListener();

                    }
                });
    }

    @Override
    public void showCourseList(String result) {
        // Any reply hides the error image, even one whose name this method does not handle.
        errorImage.setVisibility(View.GONE);
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.optString("name").equals("coursetheme")) {
                themeList = new Gson().fromJson(jsonObject.optString("value"), new TypeToken<List<CircleThemeBean>>() {
                }.getType());
                // Only the first theme with selected equal to 1 is used. For example, themes
                // marked 0, 1, 1 make index 1 current; if none is marked, nothing is stored and no
                // entries are requested.
                for (int i = 0; i < themeList.size(); i++) {
                    if (1 == themeList.get(i).getSelected()) {
                        PrefsUtil.put(context, "cCourseId", themeList.get(i).getId() + "");
                        PrefsUtil.put(context, "cCourseThemeName", themeList.get(i).getTitle() + "");
                        themePosition = i;
                        coursePresenter.loadThemeList(themeList.get(i).getId() + "");
                        titleView.setText(themeList.get(i).getTitle());
                        break;
                    }

                }
            } else if (jsonObject.optString("name").equals("themelist")) {
                List<CourseLiveParentBean.LiveDataBean> zhiBoList = new Gson().fromJson(jsonObject.optString("value"), new TypeToken<List<CourseLiveParentBean.LiveDataBean>>() {
                }.getType());
                // titles and the page list are rebuilt with one slot per entry. For example, three
                // entries give three tabs, and each page gets its entry's id as a string under
                // "id".
                titles = new String[zhiBoList.size()];
                List<BaseViewPagerAdapter.PageInfo> pageInfoList = new ArrayList<>();
                for (int i = 0; i < zhiBoList.size(); i++) {
                    titles[i] = zhiBoList.get(i).getTitle();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", zhiBoList.get(i).getId() + "");
                    pageInfoList.add(new BaseViewPagerAdapter.PageInfo(zhiBoList.get(i).getTitle(), RecordingListFragment.class, bundle));
                }
                // The navigator is refreshed after titles is replaced, and the adapter after its
                // page infos are set, so the tabs and pages show the new entries.
                commonNavigator.notifyDataSetChanged();
                viewPagerAdapter.setPageInfos(pageInfoList);
                viewPagerAdapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            // Parse failures are only logged; the pager keeps the pages it had.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        // The base handler runs first; then the retry image is shown and the error text is kept in
        // courseMode.
        super.onError(error);
        errorImage.setVisibility(View.VISIBLE);
        courseMode = error;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
