/*
 * Centered popup that shows only an image taken from the share info. Tapping the image either
 * opens the app's store page or shares a web link through the Umeng share SDK, and the close icon
 * dismisses the popup. getShareData() chooses the path from share_type. Type 4 goes to a market
 * intent, and any other type is looked up in App.sharePlatforms. Every finished path calls the
 * ShareFinishListener and then dismisses, so setmShareListener() has to be called before the image
 * is tapped. The constructor casts the context to Activity.
 */
package com.telnenix.master.popwondow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.telnenix.master.App;
import com.telnenix.master.R;
import com.telnenix.master.activity.rank.Entrance2ResultActivity;
import com.telnenix.master.bean.ActivityBean;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.glideUtil.progress.GlideLoader;
import com.telnenix.master.utils.interfaceIml.ShareListener;
import com.lxj.xpopup.core.CenterPopupView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 仅仅图片分享弹窗
 */
public class ShareBoxPopWindow extends CenterPopupView {

    /**
     * Holds the constructor's context cast to Activity. It is used for image loading, the store
     * intent and the ShareAction.
     */
    private Activity activity;
    ActivityBean.DataBean.ShareInfoBean shareInfo;
    private ImageView imageView, closeView;
    /**
     * Set only through setmShareListener(). Each path in getShareData() calls it without a null
     * check.
     */
    private ShareFinishListener shareListener;

    public interface ShareFinishListener {
        public void onShareFinished();
    }

    public ShareBoxPopWindow(@NonNull Context context, ActivityBean.DataBean.ShareInfoBean shareInfo) {
        super(context);
        this.activity = (Activity) context;
        this.shareInfo = shareInfo;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        imageView = (ImageView) findViewById(R.id.img);
        closeView = (ImageView) findViewById(R.id.close);

        GlideLoader.withActivity(this.activity).load(shareInfo.getShare_popup()).override(Integer.MIN_VALUE).into(imageView);

        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getShareData();
            }
        });

        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                try {
                    // Closing from an Entrance2ResultActivity also finishes that activity. From
                    // any other activity only the popup closes.
                    if (activity instanceof Entrance2ResultActivity) {
                        activity.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public void getShareData(){
        if(shareInfo.getShare_type() == 4){
            try{
                Uri uri = Uri.parse("market://details?id="+activity.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // If no app handles the URI, the exception is caught and printed. The listener
                // still runs and the popup still closes.
                activity.startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
            shareListener.onShareFinished();
            dismiss();
        } else {
            // The thumbnail comes from share_img and falls back to the launcher icon when
            // share_img is empty. PNG compression is then set on whichever image was chosen.
            UMImage thumb = new UMImage(activity, shareInfo.getShare_img());
            if (shareInfo.getShare_img().equals("")) {
                thumb = new UMImage(activity, R.drawable.ic_launcher);
            }
            thumb.compressFormat= Bitmap.CompressFormat.PNG;
            UMWeb web = new UMWeb(shareInfo.getShare_url());
            web.setTitle(shareInfo.getShare_title());//标题
            web.setDescription(shareInfo.getShare_content());//描述
            web.setThumb(thumb);  //缩略图
            // The platform is looked up in App.sharePlatforms by share_type, so the type must be
            // present there.
            new ShareAction(activity).withMedia(web)
                    .setPlatform(App.sharePlatforms.get(shareInfo.getShare_type()).mPlatform)
                    .setCallback(new ShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA platform) {
                            // The platform can be null at start, so the toast naming it is shown
                            // only when it is known.
                            if (platform != null) {
                                ToastUtils.show("正在拉取" + (platform.getName()) + "请稍等");
                            }
                        }

                        @Override
                        public void onResult(SHARE_MEDIA platform) {
                            ToastUtils.show("分享成功");
                            shareListener.onShareFinished();
                            dismiss();
                        }

                        @Override
                        public void onError(SHARE_MEDIA platform, Throwable t) {
                            // Errors and cancels end the same way as success: a toast, then the
                            // finish listener, then dismiss.
                            ToastUtils.show("温馨提示：您中途取消分享，或者没安装正式版qq可能导致分享失败");
                            shareListener.onShareFinished();
                            dismiss();
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA platform) {
                            ToastUtils.show("用户取消分享");
                            shareListener.onShareFinished();
                            dismiss();
                        }
                    }).share();
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_sharebox_pop;
    }

    public ShareFinishListener getmShareListener() {
        return shareListener;
    }

    public void setmShareListener(ShareFinishListener shareListener) {
        this.shareListener = shareListener;
    }
}
