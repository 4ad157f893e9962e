/*
 * Provides a single-choice picker for short string lists, returning the chosen text and, for some
 * types, an id. The "type" extra decides the source. "examTime", "grade" and "preparationStatus"
 * are fetched from the presenter in initData and arrive in onSuccess as a JSONObject tagged by
 * backType, while other types use the "dataList" extra. For grades and preparation states the
 * parsed beans are kept so a tapped position maps back to its id. A tap returns title and, where
 * known, area_id with RESULT_OK and closes the screen.
 */
package com.telnenix.master.activity.RegisterCommon;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telnenix.master.R;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.bean.RegisterBean.GradUateTimeBean;
import com.telnenix.master.bean.RegisterBean.RegisterCurrentStateBean;
import com.telnenix.master.bean.RegisterBean.RegisterGradeBean;
import com.telnenix.master.contract.ApiCallbacks;
import com.telnenix.master.presenter.UserPresenter2;
import com.telnenix.master.utils.StatusBarUtil;
import com.telnenix.master.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.master.utils.recyclerview.adapter.base.CommViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class RegisterSelectTimeActivity extends BaseMvpActivity<UserPresenter2> implements ApiCallbacks.DataCallback<JSONObject> {

    public ListView listView;
    private ImageView backView;

    public CommAdapter<String> adapter;
    /**
     * Row texts; for grades and preparation states each index matches the same index in the bean
     * kept below, because onSuccess fills this list in that order.
     */
    private List<String> dataList = new ArrayList<>();
    private String type;
    private UserPresenter2 userPresenter;
    /**
     * Kept from the last grade reply so onItemClick can look up the id at the tapped position.
     */
    private RegisterGradeBean gradeBean;
    /**
     * Kept from the last preparation-status reply for the same position-to-id lookup.
     */
    private RegisterCurrentStateBean stateBean;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setColor(this, appContext.getResources().getColor(R.color.white), 0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_select_one;
    }

    @Override
    public void initData() {

        // Switches on type, which initView assigns, so initView must have run first; a switch on a
        // null String throws NullPointerException. Types not listed here, such as "sex", request
        // nothing.
        switch (type) {
            case "examTime":
                userPresenter.getServerTime();
                break;
            case "grade":
                userPresenter.getGrade();
                break;
            case "preparationStatus":
                userPresenter.getPreparationStatus();
                break;

        }
    }


    @Override
    public void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.title);
        // Falls back to the default text when the intent has no "title" extra.
        tvTitle.setText(getIntent().getExtras().getString("title", "请选择"));
        listView = (ListView) findViewById(R.id.mRegister_comList);
        backView = (ImageView) findViewById(R.id.backview);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A caller-supplied list replaces the empty one; without it the list stays empty until
        // onSuccess fills it.
        if (getIntent().getSerializableExtra("dataList") != null) {
            dataList = (List<String>) getIntent().getSerializableExtra("dataList");
        }
        adapter = new CommAdapter<String>(dataList, appContext, R.layout.layout_register_item) {
            @Override
            protected void convert(CommViewHolder holder, String item, int position) {
                holder.setText(R.id.tv_register_select, item);
                ImageView imgview = (ImageView) holder.getView(R.id.imhgj);
                // For "sex", the row equal to the "content" extra shows the xuanze image and the
                // others hide it; every other type hides it. Each path sets the visibility, so
                // recycled rows never keep a stale state.
                if ("sex".equals(type)) {
                    if (item.equals(getIntent().getStringExtra("content"))) {
                        imgview.setVisibility(View.VISIBLE);
                        imgview.setImageResource(R.drawable.xuanze);
                    } else {
                        imgview.setVisibility(View.GONE);
                    }
                } else {
                    imgview.setVisibility(View.GONE);
                }
            }
        };
        listView.setAdapter(adapter);
        // Assigned after the adapter is built, but convert and the click handler read the field
        // only when they run, so they see this value.
        type = getIntent().getExtras().getString("type", "");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("title", dataList.get(position));
                // Only grade and preparationStatus carry a real id; examTime sends "0" and other
                // types send no area_id. For example, with grade ids 3 and 5, tapping position 1
                // returns the second title and area_id "5".
                switch (type) {
                    case "grade":
                        intent.putExtra("area_id", gradeBean.getData().get(position).getGrade_id() + "");
                        break;
                    case "examTime":
                        intent.putExtra("area_id", "0");
                        break;
                    case "preparationStatus":
                        intent.putExtra("area_id", stateBean.getData().get(position).getId() + "");
                        break;
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onSuccess(JSONObject data) {
        try {
            // The reply names its kind in "backType" and carries raw JSON text in "backData",
            // which Gson parses into the matching bean.
            String backType = data.getString("backType");
            switch (backType) {
                // Time data is already a list of strings and is copied as it is; no bean is kept,
                // which matches the fixed "0" id sent for examTime.
                case "time":
                    GradUateTimeBean bean = new Gson().fromJson(data.getString("backData"), GradUateTimeBean.class);
                    dataList.clear();
                    dataList.addAll(bean.getData());
                    adapter.notifyDataSetChanged();
                    break;
                case "grade":
                    gradeBean = new Gson().fromJson(data.getString("backData"), RegisterGradeBean.class);
                    dataList.clear();
                    // Only the titles are shown; gradeBean is kept so the same index gives the id
                    // on tap.
                    for (int i = 0; i < gradeBean.getData().size(); i++) {
                        dataList.add(gradeBean.getData().get(i).getTitle());
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case "preparationStatus":
                    stateBean = new Gson().fromJson(data.getString("backData"), RegisterCurrentStateBean.class);
                    dataList.clear();
                    for (int i = 0; i < stateBean.getData().size(); i++) {
                        dataList.add(stateBean.getData().get(i).getTitle());
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Errors are ignored, so the list stays as it was.
     */
    @Override
    public void onError(String error) {

    }

    @Override
    protected UserPresenter2 createPresenter() {
        // The presenter is kept in userPresenter so initData can call it.
        userPresenter = new UserPresenter2();
        return userPresenter;
    }
}
