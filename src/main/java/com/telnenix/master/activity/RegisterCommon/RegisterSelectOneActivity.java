/*
 * Shows the top-level list from the presenter's getRegisterData call and hands a tapped entry to
 * RegisterSelectTwoActivity. For type "1" the user must first choose one of two fixed options in a
 * dialog that cannot be dismissed, and the list loads only after that choice; other types load at
 * once. The presenter reports back through onSuccess and onError. When the next screen returns a
 * result, this screen adds the dialog choice as "seleteEd" and passes the result on to its own
 * caller.
 */
package com.telnenix.master.activity.RegisterCommon;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.telnenix.master.R;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.bean.RegisterBean.RegisterDataBean;
import com.telnenix.master.contract.ApiCallbacks;
import com.telnenix.master.presenter.UserPresenter2;
import com.telnenix.master.utils.StatusBarUtil;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.master.utils.recyclerview.adapter.base.CommViewHolder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterSelectOneActivity extends BaseMvpActivity<UserPresenter2> implements ApiCallbacks.DataCallback<RegisterDataBean> {

    public ListView listView;
    private ImageView backView;
    public EditText searchEdit;
    public RelativeLayout searchLayout;

    public CommAdapter<RegisterDataBean.DataBean> adapter;
    private List<RegisterDataBean.DataBean> dataList = new ArrayList<>();
    /**
     * Assigned only in createPresenter, which returns the same instance to the base class;
     * initView and the dialog call it, so createPresenter must have run first.
     */
    private UserPresenter2 userPresenter;
    /**
     * Read from the "type" extra; "1" turns on the dialog and selects request code 1 and seleteEd
     * "1", while any other value selects code 2 and "2".
     */
    private String type;
    private String[] options = new String[2]; // 用来保存对话框中的选项
    /**
     * Stays empty unless the dialog was used, so for types other than "1" the returned seleteEd is
     * an empty string.
     */
    private String selectedValue = ""; // 用来保存选中的值

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_select_one;
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tints the status bar white through StatusBarUtil on API 19 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setColor(this, appContext.getResources().getColor(R.color.white), 0);
        }
    }

    @Override
    public void initView() {
        setTitle(getIntent().getExtras().getString("title"));
        listView = findViewById(R.id.mRegister_comList);
        backView = findViewById(R.id.backview);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchEdit = findViewById(R.id.edit_seach);
        type = getIntent().getExtras().getString("type");
        initListView();
        // Type "1" defers loading until an option is chosen; otherwise the list is requested
        // straight away.
        if (type.equals("1")) {
            showOptionsDialog();
        } else {
            userPresenter.getRegisterData();
        }
        // The search bar in the shared layout is hidden on this screen.
        searchLayout = findViewById(R.id.rel_seach);
        searchLayout.setVisibility(View.GONE);
    }

    private void initListView() {
        // The adapter is given dataList itself, and onSuccess refills that same list in place.
        adapter = new CommAdapter<RegisterDataBean.DataBean>(dataList, appContext, R.layout.layout_register_item) {
            @Override
            protected void convert(CommViewHolder holder, RegisterDataBean.DataBean item, int position) {
                holder.setText(R.id.tv_register_select, item.getTitle());
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RegisterSelectOneActivity.this, RegisterSelectTwoActivity.class);
                intent.putExtra("province_id", dataList.get(position).getArea_id());
                intent.putExtra("title", dataList.get(position).getTitle());

                if (type.equals("1")) {
                    // The seleteEd sent forward marks only the type, "1" or "2"; the dialog choice
                    // is added on the way back in onActivityResult.
                    intent.putExtra("seleteEd", "1");
                } else {
                    intent.putExtra("seleteEd", "2");
                }
                intent.putExtra("keyword", "");
                intent.putExtra("istrue", true);
                if (type.equals("1")) {
                    startActivityForResult(intent, 1);
                } else {
                    startActivityForResult(intent, 2);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
    }

    private void showOptionsDialog() {
        options[0] = "本科"; // 初始化选项值
        options[1] = "专科";
        // Both outside-touch and back-press dismissal are turned off, so for type "1" the list is
        // requested only after one of the two options is chosen.
        new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCenterList("", options, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        // The option text is kept, not its index; choosing the second row stores
                        // the second string in options.
                        selectedValue = text;
                        userPresenter.getRegisterData();
                    }
                })
                .show();
    }

    @Override
    protected UserPresenter2 createPresenter() {
        userPresenter = new UserPresenter2();
        return userPresenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen that finishes without calling setResult delivers no intent, which leaves
        // this screen open.
        if (data == null) {
            return;
        }
        // Both codes overwrite seleteEd with the dialog choice, then return the child's intent as
        // RESULT_OK and close; resultCode itself is not checked.
        switch (requestCode) {
            case 1:
                data.putExtra("seleteEd", selectedValue);
                setResult(RESULT_OK, data);
                finish();
                break;
            case 2:
                data.putExtra("seleteEd", selectedValue);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    @Override
    public void onSuccess(RegisterDataBean data) {
        // Replaces the contents in place rather than reassigning the field, so the list the
        // adapter was built with shows the new data; a later response replaces the rows instead of
        // appending to them.
        dataList.clear();
        dataList.addAll(data.getData());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String error) {
        // Failures are shown as a toast and the list keeps its previous contents.
        ToastUtils.show(error);
    }
}
