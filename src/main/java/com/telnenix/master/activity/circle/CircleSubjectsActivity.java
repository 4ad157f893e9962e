/*
 * Shows the circle themes and switches the current theme when one is tapped. Themes come from the
 * launching intent or, if none were passed, from the presenter's theme reply. A tap marks the new
 * theme selected, sets the title and asks the presenter to change theme. The chageTheme reply
 * stores the theme id and name in preferences, posts the list and selected index on
 * circleChangeValueKey, and closes the screen.
 */
package com.telnenix.master.activity.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.master.R;
import com.telnenix.master.activity.circle.adapter.CircleSubjectsAdapter;
import com.telnenix.master.activity.circle.bean.CircleThemeBean;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.contract.CollectContract;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.event.EventThing;
import com.telnenix.master.presenter.CirclePresenter;
import com.telnenix.master.utils.PrefsUtil;
import com.telnenix.master.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 圈子专栏列表
 */
public class CircleSubjectsActivity extends BaseMvpActivity<CirclePresenter> implements CollectContract.CollectView<String> {


    CircleSubjectsAdapter subjectsAdapter;
    @BindView(R.id.back_view)
    TextView backView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Replaced wholesale by the intent extra or by the theme reply. The click handler indexes into
     * whichever list is current.
     */
    private List<CircleThemeBean> themes = new ArrayList<>();

    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Position of the selected theme. The click handler clears this entry's flag before flagging
     * the new one, so one theme at a time is marked by taps.
     */
    private int selectedIndex;
    private CirclePresenter circlePresenter;

    /**
     * 应用所需要的加载layout
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_subjects;
    }

    /**
     * 初始化adapter数据
     */
    @Override
    public void initData() {

        subjectsAdapter = new CircleSubjectsAdapter(new ArrayList<>());
        recyclerView.setAdapter(subjectsAdapter);
        // Relies on initView having filled themes and selectedIndex. Passed themes are shown and
        // scrolled to at once; otherwise the list is requested and shown in showCollectResult.
        if (themes != null && themes.size() > 0) {

            subjectsAdapter.setList(themes);
            recyclerView.smoothScrollToPosition(selectedIndex);
        } else {
            circlePresenter.getThemeList();
        }
        //设置点击事件
        subjectsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The title is set before the request so the chageTheme reply can save it as
                // cThemeName.
                tvTitle.setText(themes.get(position).getTitle());
                themes.get(selectedIndex).setSelected(0);
                themes.get(position).setSelected(1);
                selectedIndex = position;
                subjectsAdapter.notifyDataSetChanged();
                // The id is sent as a string, and the new theme is stored only when the reply
                // arrives.
                circlePresenter.changeTheme("" + themes.get(position).getId());
            }
        });
    }

    /**
     * 创建Presenter实现类
     */
    @Override
    protected CirclePresenter createPresenter() {
        circlePresenter = new CirclePresenter();
        return circlePresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void showCollectResult(String message) {
        try {
            JSONObject   object = new JSONObject(message);
            if (object.optString("name").equals("theme")) {

                themes = new Gson().fromJson(object.optString("value"), new TypeToken<List<CircleThemeBean>>() {
                }.getType());
                subjectsAdapter.setList(themes);
                // Stops on the first theme flagged selected, then scrolls to the selected index.
                for (int i = 0; i < themes.size(); i++) {
                    if (1 == themes.get(i).getSelected()) {
                        selectedIndex = i;
                        break;
                    }
                }
                recyclerView.smoothScrollToPosition(selectedIndex);
            } else if (object.optString("name").equals("chageTheme")) {
                // Stores the reply's value under cThemeId, the key that
                // CircleSelectColumnCopyActivity reads its theme id from.
                PrefsUtil.put(appContext, "cThemeId", object.optString("value") + "");
                PrefsUtil.put(appContext, "cThemeName", tvTitle.getText().toString());

                EventThing<CircleThemeBean> eventThing = new EventThing<>();
                // Receivers get the full theme list and, as num, the index of the newly selected
                // theme.
                eventThing.setOnEventMessage(themes);
                eventThing.setNum(selectedIndex);
                LiveEventBus.get(EventKeys.circleChangeValueKey, EventThing.class).post(eventThing);
                finish();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String errorMsg) {
        // An error message of exactly "1" is not shown to the user.
        if(!errorMsg.equals("1")) {
            ToastUtils.show(errorMsg);
        }
        }


    @OnClick(R.id.back_view)
    public void onViewClicked() {
        finish();
    }


    @Override
    public void initView() {
        // Null when the caller passes no list, which makes initData fetch the themes. The position
        // defaults to 0.
        themes = (List<CircleThemeBean>) getIntent().getSerializableExtra("list");
        selectedIndex = getIntent().getIntExtra("themePosition", 0);
        tvTitle.setText("" + PrefsUtil.get(appContext, "cThemeName", ""));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }


}
