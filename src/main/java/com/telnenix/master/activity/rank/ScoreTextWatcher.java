/*
 * Copies the text in a row's score field into that row's DataBean entries. In a group of several
 * entries, only the entries marked type 1 get the score. A one-entry group gets it directly. When
 * the field is emptied, every entry of the group gets an empty score.
 */
package com.telnenix.master.activity.rank;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.telnenix.master.activity.rank.bean.EntransImatBean;
import com.telnenix.master.utils.ToastUtils;

import java.util.List;

class ScoreTextWatcher implements TextWatcher {
    final EditText editText;
    final List list;
    final ScoreInputAdapter adapter;

    ScoreTextWatcher(ScoreInputAdapter scoreInputAdapter, EditText editText, List list) {
        this.adapter = scoreInputAdapter;
        this.editText = editText;
        this.list = list;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.length() > 0) {
            // Keeps the cursor at the end of the text while typing.
            this.editText.setSelection(editable.length());
            if (this.list.size() > 1) {
                boolean picked = false;
                for (int i = 0; i < this.list.size(); ++i) {
                    if (((EntransImatBean.DataBean) this.list.get(i)).getType() != 1) continue;
                    picked = true;
                    ((EntransImatBean.DataBean) this.list.get(i)).setScore(String.valueOf(editable));
                }
                // No subject is picked yet, so the text is rejected. setText("") runs this watcher
                // again with empty text, which clears the scores of all entries.
                if (!picked) {
                    ToastUtils.showToast("请选择科目");
                    this.editText.setText("");
                }
            } else {
                ((EntransImatBean.DataBean) this.list.get(0)).setScore(String.valueOf(editable));
            }
        } else {
            // Clears unmarked entries too, so an emptied field leaves no score anywhere in the
            // group.
            for (int i = 0; i < this.list.size(); ++i) {
                ((EntransImatBean.DataBean) this.list.get(i)).setScore("");
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        if (charSequence.length() > 0) {
            this.editText.setSelection(charSequence.length());
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (charSequence.length() > 0) {
            this.editText.setSelection(charSequence.length());
        }
    }
}
