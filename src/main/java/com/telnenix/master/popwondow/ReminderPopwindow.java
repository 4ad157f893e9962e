/*
 * Wires four texts in onCreate: two open a web page with a title, disagree closes the popup and,
 * for an activity context, that activity, and agree saves the agreement flag and then notifies the
 * listener.
 */
package com.telnenix.master.popwondow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.master.R;
import com.telnenix.master.activity.circle.WebLongSaveActivity;
import com.telnenix.master.httpManage.ApiUrls;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.PrefsUtil;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * Privacy reminder shown before the first start. Agreeing stores the agreement and calls the
 * listener; disagreeing closes the screen that showed it.
 */
public class ReminderPopwindow extends CenterPopupView {

    private final Context context;
    /**
     * May be null; agreeing still saves the flag.
     */
    private final OnReminderConfirmListener listener;

    public ReminderPopwindow(@NonNull Context context, OnReminderConfirmListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_reminder_pop;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView privacyView = findViewById(R.id.yinsizhengce);
        TextView agreementView = findViewById(R.id.yonghuxieyi);
        TextView noAgreeView = findViewById(R.id.noagree);
        TextView agreeView = findViewById(R.id.agree);
        privacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the page without closing the reminder.
                openPage("隐私政策", ApiUrls.privacyPage);
            }
        });
        agreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPage("用户协议", ApiUrls.userAgreementPage);
            }
        });
        noAgreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before finishing so the popup is gone when the screen closes.
                dismiss();
                // A non-activity context only closes the popup.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The flag is stored before the listener runs, so code reached from onConfirm
                // already sees it set.
                PrefsUtil.put(context, AppConstants.agree, true);
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    /**
     * NEW_TASK lets this start from a context that is not an activity.
     */
    private void openPage(String title, String url) {
        Intent intent = new Intent(context, WebLongSaveActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("web_url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public interface OnReminderConfirmListener {
        void onConfirm();
    }
}
