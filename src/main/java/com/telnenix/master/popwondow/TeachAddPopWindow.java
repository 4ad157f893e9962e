/*
 * Centered popup showing a teaching assistant's card from a LiveListBean assistant. The card holds
 * the portrait, the name with a sex icon, the identity, a QR code image, tips and the WeChat
 * number. Tapping the copy text puts the WeChat number on the clipboard and then tries to launch
 * WeChat's launcher activity by explicit component. If the launch fails, a toast asks the user to
 * install WeChat. onCreate() reads the assistant's fields without null checks, so the assistant
 * and its teacher_sex must be non-null.
 */
package com.telnenix.master.popwondow;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.master.R;
import com.telnenix.master.bean.LiveListBean;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.DensityUtils;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.glideUtil.progress.GlideLoader;
import com.lxj.xpopup.core.CenterPopupView;
import com.makeramen.roundedimageview.RoundedImageView;

public class TeachAddPopWindow extends CenterPopupView {

    public LiveListBean.DataBean.Assistant assistant;
    private ImageView closeImage, qrCodeImage;
    private RoundedImageView headerImage;
    private TextView nameText, descText, introText, wechatText, copyWechatText;

    public TeachAddPopWindow(@NonNull Context context, LiveListBean.DataBean.Assistant assistant) {
        super(context);
        this.assistant = assistant;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        closeImage = (ImageView) findViewById(R.id.closeimg);
        headerImage = (RoundedImageView)findViewById(R.id.headerimg);
        nameText = (TextView) findViewById(R.id.name);
        descText = (TextView) findViewById(R.id.desc);
        qrCodeImage = (ImageView)findViewById(R.id.imgs);
        introText = (TextView)findViewById(R.id.jieshao);
        wechatText = (TextView)findViewById(R.id.weixinhao);
        copyWechatText = (TextView)findViewById(R.id.cliktext);
        closeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        GlideLoader.withContext(getContext()).load(assistant.getTeacher_portrait()).into(headerImage);
        nameText.setText(assistant.getAssistant_teacher());
        // Sex "0" puts the female icon after the name and "1" puts the male icon there. Any other
        // value leaves the name with no icon and no padding.
        if (assistant.getTeacher_sex().equals("0")) {
            // Leaves a 4 dp gap between the text and the icon, converted to pixels for the screen
            // density.
            nameText.setCompoundDrawablePadding(DensityUtils.dp2px(getContext(), 4));
            // The arguments are left, top, right and bottom resource ids, and 0 means no drawable
            // on that side.
            nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.female_icon, 0);
        } else if (assistant.getTeacher_sex().equals("1")) {
            nameText.setCompoundDrawablePadding(DensityUtils.dp2px(getContext(), 4));
            nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.male_icon, 0);
        }
        descText.setText(assistant.getTeacher_identity());
        GlideLoader.withContext(getContext()).load(assistant.getQr_code()).into(qrCodeImage);
        introText.setText(assistant.getTips());

        wechatText.setText("微信号：" + assistant.getWechat_number());

        copyWechatText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The number is copied first, so it is on the clipboard even when WeChat cannot be
                // started.
                ClickUtils.copyToClipboard(getContext(), assistant.getWechat_number());
                try{
                    Intent intent = new Intent();
                    ComponentName comp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // NEW_TASK lets startActivity work even when getContext() is not an Activity
                    // context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(comp);
                    getContext().startActivity(intent);
                }catch(Exception e){
                    e.printStackTrace();
                    ToastUtils.show("检查到您手机没有安装微信，请安装后使用该功能");
                }
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_teachadd_pop;
    }
}
