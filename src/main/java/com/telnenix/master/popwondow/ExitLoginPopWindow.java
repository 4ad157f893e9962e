/*
 * Centre popup whose only wired button, confirm, closes it, runs PrefsUtil.logout and restarts the
 * login screen in a fresh task.
 */
package com.telnenix.master.popwondow;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.master.R;
import com.telnenix.master.activity.LoginActivity;
import com.telnenix.master.utils.PrefsUtil;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * Tells the user the login is no longer valid; confirming logs out and opens the login screen.
 */
public class ExitLoginPopWindow extends CenterPopupView {

    private final Context context;

    public ExitLoginPopWindow(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_exit_login_pop;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView confirmView = findViewById(R.id.confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first closes the popup before the screen stack is replaced.
                dismiss();
                PrefsUtil.logout(context);
                Intent intent = new Intent(context, LoginActivity.class);
                // NEW_TASK lets a non-activity context start the screen, and CLEAR_TASK drops
                // every screen already in the task so Back cannot return behind the login.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        });
    }
}
