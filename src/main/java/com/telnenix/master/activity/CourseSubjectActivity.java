/*
 * Lets the user pick an exam-direction theme from a list, in one of two modes chosen by the
 * "isShop" intent extra. In shop mode a tap saves the shop id and name to preferences, broadcasts
 * shopChangeValueKey and closes. Otherwise a tap marks the row and asks the presenter to change
 * the course theme. The server's reply arrives in showCourseList, which saves the course id and
 * theme name and broadcasts the whole list and the chosen index. The list either comes from the
 * intent or is loaded from the server. themeList and selectedPosition are shared by the click
 * handler and by the result handler.
 */
package com.telnenix.master.activity;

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
import com.telnenix.master.contract.CourseListContract;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.event.EventThing;
import com.telnenix.master.presenter.CoursePresenter;
import com.telnenix.master.utils.PrefsUtil;
import com.telnenix.master.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CourseSubjectActivity extends BaseMvpActivity<CoursePresenter> implements CourseListContract.CourseListCallback<String>{
    CircleSubjectsAdapter themeAdapter;
    private  CoursePresenter themePresenter;
    /**
     * Every click and result handler indexes this list, so it must be the same list the adapter
     * shows.
     */
    private List<CircleThemeBean> themeList=new ArrayList<>();

    /**
     * This is the index of the currently marked row. It starts from the "themePosition" extra,
     * which defaults to 0.
     */
    private int selectedPosition;

    @BindView(R.id.name1)
    TextView name1;
    @BindView(R.id.name2)
    TextView name2;
    @BindView(R.id.back_view)
    TextView backView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected CoursePresenter createPresenter() {
        themePresenter=new CoursePresenter();
        return themePresenter;
    }

    @Override
    public void initView() {
        themeList = (List<CircleThemeBean>) getIntent().getSerializableExtra("list");
        selectedPosition=getIntent().getIntExtra("themePosition",0);
        // The title starts as the last saved course theme name and is replaced by the tapped row's
        // title on each tap.
        tvTitle.setText("" + PrefsUtil.get(appContext, "cCourseThemeName", ""));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (getIntent().getBooleanExtra("isShop",false)){
            name1.setText("课程商城");
            name2.setText("选择考研方向，确定商城主题");
        }else {
            name1.setText("课程主题");
            name2.setText("选择考研方向，确定课程主题");
        }
    }

    @Override
    public void initData() {
        themeAdapter = new CircleSubjectsAdapter(new ArrayList<>());
        recyclerView.setAdapter(themeAdapter);
        // A list passed in the intent is shown directly, with no network call; only an empty or
        // missing list triggers loadCourseTheme.
        if (themeList!=null&&themeList.size()>0){
            restoreShopSelection();
            themeAdapter.setList(themeList);
            recyclerView.smoothScrollToPosition(selectedPosition);
        }else {
            themePresenter.loadCourseTheme();
        }
        themeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // position indexes themeList, so themeList must stay the same list handed to the
                // adapter through setList.
                tvTitle.setText(themeList.get(position).getTitle());
                // In shop mode the selection is saved and the screen closes at once, with no
                // server request and no change to the row flags.
                if (getIntent().getBooleanExtra("isShop",false)){
                    PrefsUtil.put(appContext, "cShopId", "" + themeList.get(position).getId());
                    PrefsUtil.put(appContext, "cShopName", tvTitle.getText().toString());
                    LiveEventBus.get(EventKeys.shopChangeValueKey).post("");
                    finish();
                }else {
                    // Only the old and new rows are flipped, which keeps exactly one row marked as
                    // long as selectedPosition pointed at the marked row.
                    themeList.get(selectedPosition).setSelected(0);
                    themeList.get(position).setSelected(1);
                    selectedPosition=position;
                    themeAdapter.notifyDataSetChanged();
                    // The saved preferences and the broadcast wait for the server's "chageTheme"
                    // reply in showCourseList. A failed change leaves the screen open with the new
                    // row marked.
                    themePresenter.changeTheme("" + themeList.get(position).getId());
                }
            }
        });
    }

    /**
     * Marks only the row whose id matches the saved shop id, and clears every other row. The ids
     * are compared as strings, so a numeric id 5 matches a stored "5". Outside shop mode it leaves
     * the flags from the server or intent untouched.
     */
    public void restoreShopSelection() {
        if (getIntent().getBooleanExtra("isShop",false)){
            if(themeList!=null&&themeList.size()>0){
                for (int i=0;i<themeList.size();i++){
                    if((""+ PrefsUtil.get(appContext, "cShopId", "")).equals(""+themeList.get(i).getId())){
                        themeList.get(i).setSelected(1);
                    }else{
                        themeList.get(i).setSelected(0);
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onError(String error) {
        // An error text of exactly "1" is shown to no one; any other text appears as a toast.
        if(!error.equals("1")) {
            ToastUtils.show(error);
        }
    }

    @Override
    public void showCourseList(String data) {
        try {
            JSONObject jsonObject=new JSONObject(data);
            if(jsonObject.optString("name").equals("coursetheme")){
                // This replaces the field with a new list, and the adapter receives that same list
                // on the next lines, so click positions still index it.
                themeList = new Gson().fromJson(jsonObject.optString("value"), new TypeToken<List<CircleThemeBean>>() {}.getType());
                restoreShopSelection();
                themeAdapter.setList(themeList);
                // The first marked row becomes selectedPosition. For flags [0, 1, 0] it becomes 1.
                // If no row is marked, the previous value is kept.
                for (int i = 0; i < themeList.size(); i++) {
                    if (1 == themeList.get(i).getSelected()) {
                        selectedPosition = i;
                        break;
                    }
                }
                recyclerView.smoothScrollToPosition(selectedPosition);
            }else if (jsonObject.optString("name").equals("chageTheme")) {
                // The stored course id is the value returned by the server, not the id of the
                // tapped row.
                PrefsUtil.put(appContext, "cCourseId", "" + jsonObject.optString("value"));
                // The name comes from the title view, which the click handler set to the tapped
                // row's title.
                PrefsUtil.put(appContext, "cCourseThemeName", tvTitle.getText().toString());
                //修改主题成功后把此bean发送
                EventThing<CircleThemeBean> eventThing = new EventThing();
                // Listeners receive the full list with its updated flags, plus the chosen index,
                // for example index 2 of a 5-item list.
                eventThing.setOnEventMessage(themeList);
                eventThing.setNum(selectedPosition);
                com.jeremyliao.liveeventbus.LiveEventBus.get(EventKeys.courseChangeValueKey, EventThing.class).post(eventThing);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.back_view)
    public void onViewClicked() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_subjects;
    }
}
