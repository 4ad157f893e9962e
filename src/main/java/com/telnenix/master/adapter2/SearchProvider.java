/*
 * Binds a single search box row. The item text pre-fills the box unless it is empty or the literal
 * string "null", in which case a hint is shown. When the keyboard's search action fires, the
 * keyboard is hidden and searchType picks the route: 0 passes any text, even empty, to
 * OnSearchListener; 2 passes only non-empty text; any other value opens MoreTiDanActivity with the
 * text as "keyvalue".
 */
package com.telnenix.master.adapter2;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.master.R;
import com.telnenix.master.activity.questionsheet.MoreTiDanActivity;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.ItemViewBinder;

public class SearchProvider extends ItemViewBinder<String> {
    //0、2：回调监听（2时不允许空内容）；其他：跳转到搜索题单页面。
    public int searchType;

    public SearchProvider(@NonNull Context context, int flag, OnSearchListener listener) {
        super(context, R.layout.layout_seach_provider);
        searchType = flag;
        this.listener = listener;
    }

    public OnSearchListener getListener() {
        return listener;
    }

    public interface OnSearchListener {
        void onSearch(String content);
    }

    public OnSearchListener listener;

    @Override
    public void updateProgress(RecyclerViewHolder holder, String item, int position) {

    }

    @Override
    public void convert(RecyclerViewHolder holder, String item, int position) {
        final EditText editText = (EditText) holder.findView(R.id.ed_search);
        // The item is compared with the literal text "null", so a bound String.valueOf(null) value
        // is treated like an empty item.
        if (!item.equals("null") && !"".equals(item)) {
            editText.setText(item);
        } else {
            editText.setHint("搜索考试科目名称或代码");
        }
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed and returns true. Other actions return false
                // so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //1、隐藏键盘
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    //2、搜索框，跳转搜索结果
                    if (searchType == 2) {
                        // The check is exact, so text made only of spaces counts as content and is
                        // passed on.
                        if (editText.getText().toString().equals("")) {
                            ToastUtils.show("请输入搜索内容！");
                            return true;
                        }

                        listener.onSearch(editText.getText().toString());

                    } else if (searchType == 0) {

                        listener.onSearch(editText.getText().toString());
                    } else {

                        if (editText.getText().toString().equals("")) {
                            ToastUtils.show("请输入搜索内容！");
                            return true;
                        }

                        // An empty "c_id" together with "keyvalue" makes this launch a keyword
                        // search, unlike the per-section "more" link.
                        Intent intent = new Intent(context, MoreTiDanActivity.class);
                        intent.putExtra("c_id", "");
                        intent.putExtra("titleLabel", "搜索题单");
                        intent.putExtra("keyvalue", editText.getText().toString());

                        context.startActivity(intent);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public SearchProvider setListener(OnSearchListener listener) {
        this.listener = listener;
        return this;
    }
}
