/*
 * Reads the keyword from the search box when the user presses the search button or the keyboard's
 * search action, and rejects an empty keyword with a prompt. Each accepted search places a new
 * CircleListNewFragment, given the keyword in its arguments, in the fragment_circle container.
 */
package com.telnenix.master.activity.circle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.telnenix.master.R;
import com.telnenix.master.base.BaseActivity;
import com.telnenix.master.fragment.CircleListNewFragment;
import com.telnenix.master.utils.ToastUtils;

/**
 * Searches the circle's posts: the keyword's results are shown in a CircleListNewFragment.
 */
public class CircleSearchActivity extends BaseActivity {

    private EditText searchEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_search;
    }

    @Override
    public void initView() {
        searchEdit = findViewById(R.id.et_search);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.search).setOnClickListener(v -> search());
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            // Other editor actions return false, so the keyboard keeps its default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
    }

    @Override
    public void initData() {
    }

    private void search() {
        String keyword = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showToast("请输入搜索内容");
            return;
        }
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        // replace swaps out the previous result fragment, so only the latest search is shown;
        // commitAllowingStateLoss avoids an exception if the state has already been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_circle, CircleListNewFragment.newInstance(args))
                .commitAllowingStateLoss();
    }
}
