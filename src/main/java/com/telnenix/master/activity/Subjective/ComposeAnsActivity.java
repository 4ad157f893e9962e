/*
 * Hosts a ComposeFragment for one question taken from the intent, and passes toolbar taps on to an
 * externally set ComposeListener. initView reads the question, and onCreate builds the fragment's
 * arguments from it, so the question must already be set when that code runs. Tapping back clears
 * the question's user answer and opens a ComposePopWindow for it.
 */
package com.telnenix.master.activity.Subjective;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telnenix.master.R;
import com.telnenix.master.activity.Subjective.fragment.ComposeFragment;
import com.telnenix.master.base.BaseActivity;
import com.telnenix.master.bean.QuestionNewListBean.QuestionBean;
import com.telnenix.master.popwondow.ComposePopWindow;
import com.lxj.xpopup.XPopup;

public class ComposeAnsActivity extends BaseActivity {

    public ComposeListener listener;
    public QuestionBean question;
    private TextView searchIcon;
    private TextView backIcon;

    public ComposeListener getListener() {
        return listener;
    }

    /**
     * Returns this so that a call can be chained after setting the listener.
     */
    public ComposeAnsActivity setListener(ComposeListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_compose_ans;
    }

    @Override
    public void initView() {
        question = (QuestionBean) getIntent().getSerializableExtra("qdataBean");

        searchIcon = findViewById(R.id.iconseach);
        backIcon = findViewById(R.id.leftimg);
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both click handlers call listener without a null check, so setListener must be
                // called before the user can tap either icon.
                listener.onSearch();
            }
        });
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBack();
                // Gives the question a fresh, empty user answer before the popup is built, so the
                // popup gets the question with its answer cleared.
                ComposeAnsActivity.this.question.setUser_answer(new QuestionBean.UserAnswerBean());
                ComposePopWindow composePopWindow = new ComposePopWindow(ComposeAnsActivity.this, question);
                new XPopup.Builder(ComposeAnsActivity.this)
                        .asCustom(composePopWindow).show();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the fragment only when none is attached yet, so recreating the activity does not
        // stack a second ComposeFragment into R.id.composeid.
        if (findFragment(ComposeFragment.class) == null) {
            ComposeFragment composeFragment = new ComposeFragment();
            Bundle bundle = new Bundle();
            // The "" prefix turns a missing extra into the text "null"; a missing "sid" becomes
            // "null". keyName has no prefix, so it can stay null.
            bundle.putString("sid", "" + getIntent().getExtras().getString("sid"));
            bundle.putString("keyName", getIntent().getExtras().getString("keyName"));
            bundle.putString("question_id", "" + question.getQuestion_id());
            bundle.putString("parent_id", "" + question.getParent_id());
            bundle.putSerializable("dataBean", question.getmAnalySisBean());
            composeFragment.setArguments(bundle);
            loadRootFragment(R.id.composeid, composeFragment);
        }
    }

    public interface ComposeListener {
        void onBack();

        void onSearch();
    }
}
