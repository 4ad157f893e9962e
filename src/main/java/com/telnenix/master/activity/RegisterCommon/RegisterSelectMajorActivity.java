/*
 * Shows a list of majors loaded through UserPresenter2, lets the user search it, and returns the
 * chosen major to the calling screen. initView reads the "type", "selectedType" and "major_id"
 * extras and builds the adapter. It then either opens a category popup (when selectedType is
 * empty) or loads majors at once, and onSuccess refills the shared majorList. Tapping an item
 * whose have value is "1" opens a nested instance of this activity for that item. onActivityResult
 * passes the nested instance's result up unchanged, while any other item is returned directly with
 * RESULT_OK.
 */
package com.telnenix.master.activity.RegisterCommon;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnenix.master.R;
import com.telnenix.master.activity.RegisterUserInfoActivity;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.bean.RegisterBean.MajorBean;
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

/**
 * 报考专业选择
 */
public class RegisterSelectMajorActivity extends BaseMvpActivity<UserPresenter2> implements ApiCallbacks.DataCallback<MajorBean> {
    private ImageView backView;
    public ListView listView;
    public CommAdapter<MajorBean.DataBean> adapter;
    /**
     * entryType comes from the "type" extra and picks the popup options and the nested request
     * code; selectedType is the category code ("1" to "4") sent to getMajors.
     */
    private String entryType, selectedType;
    private UserPresenter2 userPresenter;
    private List<MajorBean.DataBean> majorList = new ArrayList<>();
    public RelativeLayout searchLayout;
    public EditText searchEdit;
    /**
     * Filled by showMajorTypeDialog from entryType; for an entryType other than "1" or "3" both
     * slots stay null.
     */
    private String[] typeOptions = new String[2];
    /**
     * The "0" default is overwritten in initView by the "major_id" extra, which is null if the
     * caller did not supply it.
     */
    private String selectedName = "", majorId = "0";

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_select_one;
    }

    private void initAdapter() {
        // The adapter keeps this majorList reference, so onSuccess must change the list in place
        // rather than assign a new one.
        adapter = new CommAdapter<MajorBean.DataBean>(majorList, appContext, R.layout.layout_register_item) {
            @Override
            protected void convert(CommViewHolder holder, final MajorBean.DataBean t, int position) {
                holder.setText(R.id.tv_register_select, t.getTitle());

                ImageView imhgj = (ImageView) holder.getView(R.id.imhgj) ;

                // Only this activity sets "istrue", when it opens a nested level, so the imhgj
                // icon is hidden on every row below the top level.
                if (getIntent().getBooleanExtra("istrue",false)){
                    imhgj.setVisibility(View.GONE);
                }
            }
        };

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // have "1" opens another instance filtered by this item's major_id as the parent,
                // passing the current category on so the nested level skips the popup.
                if (majorList != null && majorList.get(position).getHave().equals("1")) {
                    Intent intent = new Intent(RegisterSelectMajorActivity.this, RegisterSelectMajorActivity.class);
                    intent.putExtra("selectedType",""+selectedType);
                    intent.putExtra("major_id", majorList.get(position).getMajor_id());
                    intent.putExtra("istrue",true);
                    // entryType "1" gives the child type "1" and request code 4; any other
                    // entryType gives type "3" and code 5. onActivityResult handles both codes the
                    // same way.
                    if (entryType.equals("1")) {
                        intent.putExtra("type","1");
                        intent.putExtra("title","本科专业");
                        startActivityForResult(intent, 4);

                    } else {
                        intent.putExtra("type","3");
                        intent.putExtra("title","考研专业");
                        startActivityForResult(intent, 5);
                    }
                } else {
                    // A final pick returns the title, the major id under the key "area_id", and
                    // the category code.
                    Intent aintent = new Intent(RegisterSelectMajorActivity.this, RegisterUserInfoActivity.class);
                    aintent.putExtra("title", majorList.get(position).getTitle());
                    aintent.putExtra("area_id", majorList.get(position).getMajor_id());
                    aintent.putExtra("selectedType",selectedType);
                    setResult(RESULT_OK, aintent);
                    finish();
                }
            }
        });
    }

    private void showMajorTypeDialog() {
        switch (entryType) {
            case "1":
                typeOptions[0] = "本科";
                typeOptions[1] = "专科";
                break;
            case "3":
                typeOptions[0] = "专硕";
                typeOptions[1] = "学硕";
                break;
        }
        // The popup cannot be closed by an outside tap or by back, so the list stays empty until a
        // category is picked.
        new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCenterList("", typeOptions, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        selectedName = text;
                        // For example, with entryType "3", picking the second option "学硕" sets
                        // selectedType to "4".
                        switch (text) {
                            case "本科":
                                selectedType = "1";
                                break;
                            case "专科":
                                selectedType = "2";
                                break;
                            case "专硕":
                                selectedType = "3";
                                break;
                            case "学硕":
                                selectedType = "4";
                                break;
                        }
                        userPresenter.getMajors(selectedType, majorId, "");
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
    public void onSuccess(MajorBean object) {
        // The whole list is replaced on every reply, so a search result fully replaces the
        // previous list.
        majorList.clear();
        majorList.addAll(object.getData());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String error) {
        ToastUtils.showToast(error);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        backView = findViewById(R.id.backview);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        listView = findViewById(R.id.mRegister_comList);
        entryType = getIntent().getExtras().getString("type");
        selectedType = getIntent().getExtras().getString("selectedType");
        majorId = getIntent().getExtras().getString("major_id");
        searchEdit = findViewById(R.id.edit_seach);
        searchLayout = findViewById(R.id.rel_seach);
        searchLayout.setVisibility(View.VISIBLE);
        initAdapter();

        // Nested instances receive ""+selectedType, which is never empty (a null becomes "null"),
        // so only a caller passing "" sees the popup.
        if(selectedType.equals("")){
            showMajorTypeDialog();
        }else {
            userPresenter.getMajors(selectedType, majorId, "");
        }


        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 点击搜索要实现的方法
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    userPresenter.getMajors(selectedType, majorId, searchEdit.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Data is null when the nested screen closed without setting a result (for example through
        // back), so this level stays open.
        if (data == null) {
            return;
        }
        // Forwarding the child's intent and finishing lets a pick made at any depth pass up
        // through every nested instance to the first caller.
        switch (requestCode) {
            case 4:
                setResult(RESULT_OK, data);
                finish();
                break;
            case 5:
                setResult(RESULT_OK, data);
                finish();
                break;
        }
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
