/*
 * Bottom popup for choosing between practice mode and test mode. The choice is kept as a boolean
 * preference under AppConstants.singleQuestionFlag. onCreate() reads the flag, which defaults to
 * false when it is absent, and colors the current mode in the theme red. Each option's click
 * writes its own value back and closes the popup. The choice reaches other code only through the
 * preference, because there is no callback.
 */
package com.telnenix.master.popwondow;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.master.R;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.PrefsUtil;
import com.lxj.xpopup.core.BottomPopupView;

public class SelectModePop extends BottomPopupView {

    private Context context;
    private LinearLayout moukuai;
    private TextView lianximoshi,ceshimoshi;

    public SelectModePop(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        moukuai = (LinearLayout) findViewById(R.id.moukuai);
        lianximoshi = (TextView) findViewById(R.id.lianximoshi);
        ceshimoshi = (TextView) findViewById(R.id.ceshimoshi);
        // The moukuai container is made visible here whatever its visibility in the layout.
        moukuai.setVisibility(View.VISIBLE);

        // The result is cast to Boolean. False means practice and true means test.
        boolean flag = (Boolean) PrefsUtil.get(context, AppConstants.singleQuestionFlag,false);
        // Only one option is red and the other is black, so each branch sets both colors.
        if (!flag) {//练习
            lianximoshi.setTextColor(context.getResources().getColor(R.color.app_theme_red));
            ceshimoshi.setTextColor(context.getResources().getColor(R.color.black));
        } else {//测试
            ceshimoshi.setTextColor(context.getResources().getColor(R.color.app_theme_red));
            lianximoshi.setTextColor(context.getResources().getColor(R.color.black));
        }
        lianximoshi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the stored flag changes on click. The highlight colors are set in onCreate(), not
                // in these listeners.
                PrefsUtil.put(context, AppConstants.singleQuestionFlag,false);
                dismiss();
            }
        });

        ceshimoshi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writing true selects test mode, and the next onCreate() highlights this option.
                PrefsUtil.put(context, AppConstants.singleQuestionFlag,true);
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_pop_filtrate;
    }
}
