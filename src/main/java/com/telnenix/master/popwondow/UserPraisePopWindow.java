/*
 * Centered popup that congratulates a user. It shows the username and the praise count inside an
 * HTML-styled sentence, and the OK text closes it.
 */
package com.telnenix.master.popwondow;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.master.R;
import com.lxj.xpopup.core.CenterPopupView;

public class UserPraisePopWindow extends CenterPopupView {

    private String username;
    private String praiseText;

    public UserPraisePopWindow(@NonNull Context context, String username, String praiseText) {
        super(context);
        this.username = username;
        this.praiseText = praiseText;
    }

    private void onOkClicked(View view) {
        dismiss();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView usernameText = (TextView) findViewById(R.id.tv_username);
        TextView praiseTextView = findViewById(R.id.tv_praise_num);
        TextView okText = (TextView) findViewById(R.id.tv_ok);

        usernameText.setText(username);
        // praiseText is placed into the HTML as it is and shown bold, enlarged twice and in the
        // accent color. A value of "12" gives "共获得 12 个赞" with 12 highlighted.
        praiseTextView.setText(Html.fromHtml("共获得 <font color='#EC675B'><b><big><big>" + praiseText + "</big></big></b></font> 个赞"));

        // The OK text only dismisses the popup, through onOkClicked().
        okText.setOnClickListener(v -> onOkClicked(v));

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_user_praise;
    }

}
