/*
 * Lists the majors passed in the serializable "dataList" extra, without any network request, and
 * returns the tapped one to the caller. initView sets the title from "title", reads "type", and
 * binds the adapter and click handler to the passed list. A tap puts the item's title and major_id
 * (under "area_id") into a result intent and finishes.
 */
package com.telnenix.master.activity.RegisterCommon;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.telnenix.master.R;
import com.telnenix.master.base.BaseActivity;
import com.telnenix.master.bean.RegisterBean.MajorBean;
import com.telnenix.master.utils.StatusBarUtil;
import com.telnenix.master.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.master.utils.recyclerview.adapter.base.CommViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 注册选择 专业
 */
public class RegisterSelectMajorFourActivity extends BaseActivity {
    public ImageView backView;
    public ListView listView;
    public CommAdapter<MajorBean.DataBean> adapter;
    /**
     * Replaced in initView by the list from the intent; the adapter and the click handler read the
     * same reference, so row positions match list indexes.
     */
    private List<MajorBean.DataBean> dataList = new ArrayList<>();
    private String entryType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_select_one;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setTitle(getIntent().getExtras().getString("title"));
        listView = findViewById(R.id.mRegister_comList);
        backView = findViewById(R.id.backview);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The cast is unchecked; the extra must hold a list of MajorBean.DataBean or reading its
        // items will fail.
        dataList = (List<MajorBean.DataBean>) getIntent().getSerializableExtra("dataList");
        entryType = getIntent().getExtras().getString("type");
        adapter = new CommAdapter<MajorBean.DataBean>(dataList, appContext, R.layout.layout_register_item) {
            @Override
            protected void convert(CommViewHolder holder, final MajorBean.DataBean t, int position) {
                holder.setText(R.id.tv_register_select, t.getTitle());

                ImageView imhgj = (ImageView) holder.getView(R.id.imhgj) ;

                // Rows hide the imhgj icon only when the caller sets the boolean "is_true" extra.
                if (getIntent().getBooleanExtra("is_true",false)){
                    imhgj.setVisibility(View.GONE);
                }
            }
        };

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The class named in the result intent does not change where it goes: setResult
                // always delivers it to the activity that started this one. Both branches
                // therefore return the same title and "area_id" data.
                if (entryType.equals("3")) {
                    Intent intent = new Intent(RegisterSelectMajorFourActivity.this, RegisterSelectMajorActivity.class);
                    intent.putExtra("title", dataList.get(position).getTitle());
                    intent.putExtra("area_id", dataList.get(position).getMajor_id());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {

                    Intent intent1 = new Intent(RegisterSelectMajorFourActivity.this, RegisterSelectMajorThreeActivity.class);
                    intent1.putExtra("title", dataList.get(position).getTitle());
                    intent1.putExtra("area_id", dataList.get(position).getMajor_id());
                    setResult(RESULT_OK, intent1);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setColor(this, appContext.getResources().getColor(R.color.white), 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
