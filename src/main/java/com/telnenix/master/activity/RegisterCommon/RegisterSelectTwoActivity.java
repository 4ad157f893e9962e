/*
 * Shows a searchable list of schools loaded through the presenter and hands the tapped school back
 * to the calling screen as an activity result. initView reads the province id, select type,
 * keyword and title from the launching intent, then wires up the search box and the list. initData
 * runs the first fetch with the keyword extra. onSuccess replaces the contents of the shared
 * schools list and refreshes the adapter, so a list position indexes straight into schools when an
 * item is tapped. Fetch errors appear as a short toast.
 */
package com.telnenix.master.activity.RegisterCommon;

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
import android.widget.Toast;

import com.telnenix.master.R;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.bean.RegisterBean.RegisterSchoolBean;
import com.telnenix.master.contract.ApiCallbacks;
import com.telnenix.master.presenter.UserPresenter2;
import com.telnenix.master.utils.StatusBarUtil;
import com.telnenix.master.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.master.utils.recyclerview.adapter.base.CommViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterSelectTwoActivity extends BaseMvpActivity<UserPresenter2> implements ApiCallbacks.DataCallback<RegisterSchoolBean> {

    public ListView listView;
    public ImageView backView;
    public EditText searchEdit;
    public RelativeLayout searchLayout;

    /**
     * Assigned only in createPresenter; initData and the search action both dereference it, so
     * createPresenter must have run before either of them.
     */
    public UserPresenter2 userPresenter;

    private String provinceId;
    private String selectType;
    private String keyword;
    private TextView titleView;

    public CommAdapter<RegisterSchoolBean.DataBean> schoolAdapter;
    /**
     * Backing list for the adapter. onSuccess changes it in place, and the item click handler
     * reads it by position, so it must stay in step with what the list shows.
     */
    private List<RegisterSchoolBean.DataBean> schools = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_select_one;
    }

    @Override
    public void initView() {
        // getExtras() must be non-null, or this throws. The select type is read under the key
        // "seleteEd" exactly as written, so the caller must use that spelling.
        provinceId = getIntent().getExtras().getString("province_id");
        selectType = getIntent().getExtras().getString("seleteEd");
        keyword = getIntent().getExtras().getString("keyword");
        titleView = (TextView) findViewById(R.id.title);
        // The "" prefix turns a missing title into the text "null" instead of throwing; for
        // example, no "title" extra shows "null".
        titleView.setText("" + getIntent().getExtras().getString("title"));
        listView = (ListView) findViewById(R.id.mRegister_comList);
        backView = (ImageView) findViewById(R.id.backview);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchEdit = (EditText) findViewById(R.id.edit_seach);
        searchLayout = (RelativeLayout) findViewById(R.id.rel_seach);
        searchLayout.setVisibility(View.VISIBLE);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed (returns true). Any
                // other action returns false and falls through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // A non-empty box searches for its text, and an empty box sends an empty
                    // keyword. Neither branch falls back to the keyword extra used by initData.
                    if (!searchEdit.getText().toString().equals("")) {
                        userPresenter.getSchools(selectType, provinceId, searchEdit.getText().toString());
                    } else {
                        userPresenter.getSchools(selectType, provinceId, "");
                    }
                    return true;
                }
                return false;
            }
        });
        schoolAdapter = new CommAdapter<RegisterSchoolBean.DataBean>(schools, appContext, R.layout.layout_register_item) {
            @Override
            protected void convert(CommViewHolder holder, RegisterSchoolBean.DataBean item, int position) {
                holder.setText(R.id.tv_register_select, item.getTitle());
                ImageView imgView = (ImageView) holder.getView(R.id.imhgj);
                // When the "istrue" extra is true, each row hides its image; it defaults to false,
                // which leaves the image as the layout defines it.
                Boolean ISTRUE = getIntent().getBooleanExtra("istrue", false);
                if (ISTRUE) {
                    imgView.setVisibility(View.GONE);
                }
            }
        };
        listView.setAdapter(schoolAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The result carries the school's title, and its school id under the key
                // "area_id". setResult comes before finish so the caller receives RESULT_OK with
                // this intent.
                Intent intent = new Intent(RegisterSelectTwoActivity.this, RegisterSelectOneActivity.class);
                intent.putExtra("title", schools.get(position).getTitle());
                intent.putExtra("area_id", schools.get(position).getSchool_id());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // The first load uses the keyword extra, which can be null if the caller did not supply
        // it.
        userPresenter.getSchools(selectType, provinceId, keyword);
    }

    @Override
    protected UserPresenter2 createPresenter() {
        // The assignment inside the return stores the presenter in userPresenter and also hands it
        // to the base class.
        return userPresenter = new UserPresenter2();
    }

    @Override
    public void onError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(RegisterSchoolBean bean) {
        schools.clear();
        schools.addAll(bean.getData());
        schoolAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tints the status bar white only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            StatusBarUtil.setColor(this, appContext.getResources().getColor(R.color.white), 0);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String string) {
    }
}
