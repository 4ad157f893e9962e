/*
 * Bottom popup with four share buttons, a close button and an optional font size row. Each share
 * button writes its share type into the ShareInfoBean and calls share(), and then the popup
 * closes. share() hands the bean to ClickUtils.share with a listener that only shows toasts. The
 * font size row becomes visible only when the three-argument constructor supplies an
 * OnFontSizeListener. share() casts the stored context to Activity, so the popup must be created
 * with an activity.
 */
package com.telnenix.master.popwondow;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.master.R;
import com.telnenix.master.bean.ActivityBean;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.interfaceIml.ShareListener;
import com.lxj.xpopup.core.BottomPopupView;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * description ：分享
 */
public class SharePopWindow extends BottomPopupView {

    private Context context;
    private TextView qjButton, wechatButton, wxCircleButton, qqButton, closeButton, fontSizeText;
    /**
     * Starts as an empty bean, but both constructors overwrite it with their argument, which can
     * be null. share() checks for null before using it.
     */
    public ActivityBean.DataBean.ShareInfoBean shareInfo = new ActivityBean.DataBean.ShareInfoBean();
    private LinearLayout settingsLayout;
    private OnFontSizeListener fontSizeListener;


    public SharePopWindow(@NonNull Context context, ActivityBean.DataBean.ShareInfoBean shareInfo) {
        super(context);
        this.context = context;
        this.shareInfo = shareInfo;
    }

    /**
     * Use this constructor to get the font size row. The listener receives the id of the clicked
     * view.
     */
    public SharePopWindow(@NonNull Context context, ActivityBean.DataBean.ShareInfoBean shareInfo, OnFontSizeListener fontSizeListener) {
        super(context);
        this.context = context;
        this.shareInfo = shareInfo;
        this.fontSizeListener = fontSizeListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        settingsLayout = findViewById(R.id.ll_set);
        fontSizeText = findViewById(R.id.tv_font_size);
        // The settings row is made visible only when a font size listener was given. The font size
        // click handler below calls that listener directly.
        if(fontSizeListener != null) {
            settingsLayout.setVisibility(VISIBLE);
        }
        qjButton = (TextView) findViewById(R.id.dialog_share_btn_qj);
        wechatButton = (TextView) findViewById(R.id.dialog_share_btn_wechat);
        wxCircleButton = (TextView) findViewById(R.id.dialog_share_btn_wxcircle);
        qqButton = (TextView) findViewById(R.id.dialog_share_btn_qq);
        closeButton = (TextView) findViewById(R.id.dialog_share_btn_close);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        qqButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Button-to-type mapping: QQ 2, moments 1, WeChat 3, qj 4. The type is written
                // into the bean passed in, so the caller's object keeps the last chosen type.
                // A null shareInfo is left to share(), which shows a toast.
                if (shareInfo != null) shareInfo.setShare_type(2);
                share();
                // share() is started before dismiss(). Its callbacks only show toasts and never touch
                // this popup's views.
                dismiss();
            }
        });
        wxCircleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareInfo != null) shareInfo.setShare_type(1);
                share();
                dismiss();
            }
        });
        wechatButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareInfo != null) shareInfo.setShare_type(3);
                share();
                dismiss();
            }
        });
        qjButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareInfo != null) shareInfo.setShare_type(4);
                share();
                dismiss();
            }
        });

        fontSizeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is fontSizeText, so the id passed to the listener is R.id.tv_font_size. The
                // popup closes after the callback.
                fontSizeListener.onFontSizeSelected(v.getId());
                dismiss();
            }
        });

    }

    public void share(){
        // A null bean stops here with a failure toast, and nothing is shared.
        if (shareInfo == null) {
            ToastUtils.show("分享数据获取失败");
            return;
        }
        // The second argument is passed as null. The bean reaches ClickUtils.share with share_type
        // already set by the button that was clicked.
        ClickUtils.share((Activity) context, null, shareInfo, new ShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                        ToastUtils.show("拉取分享信息");
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        ToastUtils.show("分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        ToastUtils.show("分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        ToastUtils.show("用户取消分享");
                    }
                }
        );
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_share_item;
    }

    /**
     * Callback for the font size row. The id argument is the clicked view's id.
     */
    public interface OnFontSizeListener{
        void onFontSizeSelected(int id);
    }
}
