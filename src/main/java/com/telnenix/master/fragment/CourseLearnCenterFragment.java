/*
 * Shows the learning center: a header titled with the chosen course theme and a pager of course
 * pages loaded through CoursePresenter, whose results arrive as JSON strings in showCourseList.
 * loadContent picks the request from stored preferences: with a stored cCourseId it fetches that
 * theme's list, otherwise it fetches the course themes. The theme response then stores the
 * selected theme and requests its list. Reloads come from LiveEventBus theme events, from tapping
 * the error image, and from a "subList" string posted on the activity-scoped EventBus, which is
 * registered in initData and unregistered in onDestroy.
 */
package com.telnenix.master.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import cn.garlania.com.supporfragment.eventbus.EventBusActivityScope;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.master.R;
import com.telnenix.master.activity.SwitchingExaminationActivity;
import com.telnenix.master.activity.circle.bean.CircleThemeBean;
import com.telnenix.master.base.BaseViewPagerAdapter;
import com.telnenix.master.bean.CourseLiveParentBean;
import com.telnenix.master.contract.CourseListContract;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.event.EventThing;
import com.telnenix.master.event.ThemeEvent;
import com.telnenix.master.presenter.CoursePresenter;
import com.telnenix.master.utils.Constants;
import com.telnenix.master.utils.SpUtils;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 学习中心
 */
public class CourseLearnCenterFragment extends BaseComHeaderFragment<CoursePresenter> implements CourseListContract.CourseListCallback<String>{
    /**
     * Replaced wholesale by the parsed theme response, and cleared and refilled by THEME_LIST
     * events.
     */
    private List<CircleThemeBean> themes = new ArrayList<>();
    private CoursePresenter presenter;
    /**
     * Starts as "1" and is overwritten by onError with the error message, which then decides what
     * the error image retries.
     */
    private String requestType = "1";
    @Override
    protected CoursePresenter createPresenter() {
        presenter = new CoursePresenter();
        return  presenter;
    }
    @Override
    public void onLoadStart() {

    }
    /**
     * Retry path for the error image. When requestType is "1" it repeats the course theme request,
     * adding uid -1 when the stored user id is empty. Any other value requests the theme list for
     * the stored cCourseId.
     */
    private void loadCourseList(View view) {
        if (requestType.equals("1")) {
            HttpParams httpParams = new HttpParams();
            String outToken = SpUtils.get(context, Constants.USER_ID, "") + "";
            boolean isLogin = TextUtils.equals(outToken, "");
            if (isLogin) {
                httpParams.put("uid", "-1");
            }
            presenter.loadCourseTheme(httpParams);
        } else {
            String outToken = SpUtils.get(context, Constants.USER_ID, "") + "";
            boolean isLogin = TextUtils.equals(outToken, "");
            presenter.loadThemeList(SpUtils.get(context, "cCourseId", "") + "");
        }
    }
    @Override
    public void onLoadSuccess() {

    }

    @Override
    public void onError(String errorMessage) {
        super.onError(errorMessage);
        errorImage.setVisibility(View.VISIBLE);
        // Keeping the message lets loadCourseList choose the retry request from it.
        requestType = errorMessage;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initData() {
        // This registration pairs with the unregister call in onDestroy; without it
        // onEventMainThread would never receive the "subList" string.
        EventBusActivityScope.getDefault(getActivity()).register(this);
        titleStyle = "questionstyle";
        indicator.setVisibility(View.VISIBLE);
        indicator.setBackgroundColor(getResources().getColor(R.color.bg_color));
        relView.setVisibility(View.GONE);
        filterLine.setVisibility(View.VISIBLE);
        titleText.setText("课程");
        titleText.setTextSize(13);
        errorImage.setOnClickListener(v -> loadCourseList(v));
        filterLine.setOnClickListener(v->openExamSwitch(v));
        subscribeThemeEvents();
        //更新状态和课时
        LiveEventBus.get(EventKeys.COURSE_STATUS_UPDATE, ThemeEvent.class).observe(this, new Observer<ThemeEvent>() {
            @Override
            public void onChanged(@Nullable ThemeEvent event) {
                // The event is dereferenced directly, so this observer expects a non-null
                // ThemeEvent.
                setTimeAndDay(event.getTime(), event.getDay());
            }
        });
    }
    private void openExamSwitch(View view) {
        Intent intent = new Intent(getActivity(), SwitchingExaminationActivity.class);
        // True sets this launch apart from the combination fragment's filter button, which passes
        // false.
        intent.putExtra("flag", true);
        startActivity(intent);
    }
    public static CourseLearnCenterFragment newInstance() {
        CourseLearnCenterFragment fragment = new CourseLearnCenterFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    public void subscribeThemeEvents() {
        LiveEventBus.get(EventKeys.THEME_LIST, EventThing.class).observe(this, new Observer<EventThing>() {
            @Override
            public void onChanged(@Nullable EventThing event) {
                // The list is cleared before adding, so repeated events replace the themes instead
                // of piling up duplicates.
                themes.clear();
                themes.addAll(event.getOnEventMessage());
                loadContent();
            }
        });
    }
    @Override
    public void loadContent() {
        // An empty or missing cCourseId means no theme has been chosen yet, so the course themes
        // are requested first; showCourseList then stores the selected theme and fetches its list.
        if (SpUtils.get(context, "cCourseId", "") != null && !"".equals(SpUtils.get(context, "cCourseId", ""))) {
            String outToken = SpUtils.get(context, Constants.USER_ID, "") + "";
            boolean isLogin = TextUtils.equals(outToken, "");
            presenter.loadThemeList(SpUtils.get(context, "cCourseId", "") + "");
            titleText.setText(SpUtils.get(context, "cCourseThemeName", "") + "");
        } else {
            HttpParams httpParams = new HttpParams();
            String outToken = SpUtils.get(context, Constants.USER_ID, "") + "";
            boolean isLogin = TextUtils.equals(outToken, "");
            // uid -1 is sent only when the stored user id is the empty string.
            if (isLogin) {
                httpParams.put("uid", "-1");
            }
            presenter.loadCourseTheme(httpParams);
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusActivityScope.getDefault(getActivity()).unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String messageEvent) {
        // Any other string posted on the bus is ignored.
        if (messageEvent.equals("subList")) {
            loadContent();
            String themeName = (String) SpUtils.get(context, "cCourseThemeName", "");
            titleText.setText(themeName);
        }
    }
    @Override
    public void showCourseList(String msg) {
        // The error image is hidden before parsing, so a response that throws during parsing is
        // only logged by the catch below.
        errorImage.setVisibility(View.GONE);
        try {
            JSONObject jsonObject = new JSONObject(msg);
            // The name field selects the branch; a response with any other name changes nothing
            // but the error image.
            if (jsonObject.optString("name").equals("coursetheme")) {
                themes = new Gson().fromJson(jsonObject.optString("value"), new TypeToken<List<CircleThemeBean>>(){}.getType());
                // Only the first theme whose selected equals 1 is used. For themes [{id 5,
                // selected 0}, {id 7, selected 1}] the loop stores cCourseId "7" and that title,
                // calls loadThemeList("7") and stops. If no theme is selected, nothing is stored
                // or requested.
                for (int i = 0; i < themes.size(); i++) {
                    if (1 == themes.get(i).getSelected()) {
                        //选中的课程主题
                        SpUtils.put(context, "cCourseId", themes.get(i).getId() + "");
                        SpUtils.put(context, "cCourseThemeName", themes.get(i).getTitle() + "");
                        String outToken = SpUtils.get(context, Constants.USER_ID, "") + "";
                        boolean isLogin = TextUtils.equals(outToken, "");
                        presenter.loadThemeList(themes.get(i).getId() + "");
                        titleText.setText(themes.get(i).getTitle());
                        break;
                    }
                }
            } else if (jsonObject.optString("name").equals("themelist")) {
                List<CourseLiveParentBean.LiveDataBean> coursesList = new Gson().fromJson(jsonObject.optString("value"), new TypeToken<List<CourseLiveParentBean.LiveDataBean>>(){}.getType());
                // titles and pageItems are filled in the same loop, so entry i of each describes
                // the same course. Each page is a LearnCenterListFragment that receives that
                // course's id under "id".
                titles = new String[coursesList.size()];
                List<BaseViewPagerAdapter.PageItem> pageItems = new ArrayList<>();
                for (int i = 0; i < coursesList.size(); i++) {
                    titles[i] = coursesList.get(i).getTitle();
                    Bundle parData = new Bundle();
                    parData.putString("id", coursesList.get(i).getId() + "");
                    pageItems.add(new BaseViewPagerAdapter.PageItem(coursesList.get(i).getTitle(), LearnCenterListFragment.class, parData));
                }
                commonNavigator.notifyDataSetChanged();
                pagerAdapter.setItems(pageItems);
                pagerAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
