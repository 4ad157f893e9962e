/*
 * Binds a search-box header row, prefilling it from the bound string, and handles the keyboard
 * search action according to value. When value is 2 or 0 the text goes to
 * QuestionSetSeachListener, and only value 2 refuses empty text; any other value opens
 * MoreTiDanActivity with the non-empty text as keyvalue. The soft keyboard is hidden before any of
 * these paths runs.
 */
package com.telnenix.master.provider;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.telnenix.master.R;
import com.telnenix.master.activity.questionsheet.MoreTiDanActivity;
import com.telnenix.master.utils.ToastUtil;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.BaseViewProvider;

public class QuestionSetHeaderProvider extends BaseViewProvider<String> {

    /**
     * Selects how a search action is handled in onBindView; it is public and can change between
     * binds.
     */
    public int value;

    public QuestionSetSeachListener getmQuestionSetSeachListener() {
        return mQuestionSetSeachListener;
    }

    public QuestionSetHeaderProvider setmQuestionSetSeachListener(QuestionSetSeachListener mQuestionSetSeachListener) {
        this.mQuestionSetSeachListener = mQuestionSetSeachListener;
        return this;
    }

    public QuestionSetSeachListener mQuestionSetSeachListener;

    public QuestionSetHeaderProvider(@NonNull Context context, int value, QuestionSetSeachListener mQuestionSetSeachListener) {
        super(context, R.layout.layout_seach_provider);
        this.value = value;
        this.mQuestionSetSeachListener = mQuestionSetSeachListener;

    }

    @Override
    public void onBindView(RecyclerViewHolder holder, String bean, int position) {
        final EditText ed_search = (EditText) holder.get(R.id.ed_search);
        // The text "null" counts the same as an empty string, so the hint shows instead of that
        // literal text.
        if (bean.equals("null") || "".equals(bean)) {
            ed_search.setHint("搜索考试科目名称或代码");
        } else {
            ed_search.setText(bean);
        }
        ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search IME action is consumed (returns true); other actions return
                // false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }

                    // value 2 requires non-empty text, value 0 forwards even an empty string to
                    // the listener, and every other value starts a new activity.
                    if (value == 2) {
                        if (ed_search.getText().toString().equals("")) {
                            ToastUtil.toastShortMessage("请输入搜索内容！");
                        } else {
                            mQuestionSetSeachListener.mQuestionSetSeachIml(ed_search.getText().toString());
                        }
                    } else if (value == 0) {
                        mQuestionSetSeachListener.mQuestionSetSeachIml(ed_search.getText().toString());
                    } else {

                        if (ed_search.getText().toString().equals("")) {
                            ToastUtil.toastShortMessage("请输入搜索内容！");
                        } else {

                            // Opens the list screen with an empty c_id and the typed text as
                            // keyvalue.
                            Intent intent = new Intent(mContext, MoreTiDanActivity.class);
                            intent.putExtra("c_id", "");
                            intent.putExtra("titleLabel", "搜索题单");
                            intent.putExtra("keyvalue", ed_search.getText().toString());
                            mContext.startActivity(intent);
                        }
                    }

                    return true;
                }

                return false;
            }
        });


    }

    /**
     * A refresh leaves the search box as it is, so text the user is typing is kept.
     */
    @Override
    public void onBindRefreshView(RecyclerViewHolder holder, String bean, int position) {

    }

    public interface QuestionSetSeachListener {
        void mQuestionSetSeachIml(String content);
    }

}
