/*
 * Centered consent popup with links to the privacy policy and the user agreement, plus buttons to
 * decline or agree. Each link opens WebLongSaveActivity with a title and a page URL as extras.
 * Declining only closes the popup. Agreeing closes it, records the agreement in preferences under
 * AppConstants.agreeLogin, and then calls the OnAgreeListener passed to the constructor.
 */
package com.telnenix.master.popwondow;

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

public class ReminderLoginPopwindow extends CenterPopupView {


    TextView noAgreeView, agreeView;

    private TextView privacyView, agreementView;

    public ReminderLoginPopwindow(@NonNull Context context, ReminderLoginPopwindow.OnAgreeListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    private OnAgreeListener listener;

    private Context context;

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_reminlogin_pop;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        noAgreeView = findViewById(R.id.noagree);
        agreeView = findViewById(R.id.agree);

        privacyView = findViewById(R.id.yinsizhengce);
        agreementView = findViewById(R.id.yonghuxieyi);

        privacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebLongSaveActivity.class);
                intent.putExtra("title", "隐私政策");
                // Appending an empty string turns the URL into a String, which is stored under the
                // web_url key.
                intent.putExtra("web_url", ApiUrls.privacyPage + "");
                // The context may not be an Activity, and starting an activity from a non-Activity
                // context requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });
        agreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebLongSaveActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("web_url", ApiUrls.userAgreementPage + "");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });


        noAgreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining stores nothing and calls no listener.
                dismiss();
            }
        });
        agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The flag is saved before the listener runs, so code in onAgree already sees the
                // stored agreement.
                PrefsUtil.put(context, AppConstants.agreeLogin, true);
                listener.onAgree();
            }
        });
    }


    public interface OnAgreeListener {
        void onAgree();
    }
}
