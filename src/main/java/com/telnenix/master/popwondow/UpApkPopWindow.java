/*
 * Centered popup that offers an app update described by an UpdateAppBean. It shows the new
 * version, the download size and the update log, and it downloads the APK through UpdateAppManager
 * when the user confirms. An updateType of "0" marks an optional update with an ignore button. Any
 * other value makes the update mandatory, hides the ignore button and keeps the popup open after
 * the download. Download callbacks drive the progress bar and buttons. The finished file's path is
 * posted on the LiveEventBus installApkInfo channel.
 */
package com.telnenix.master.popwondow;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.master.R;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.httpManage.HttpManagerService;
import com.lxj.xpopup.core.CenterPopupView;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.service.DownloadService;
import com.vector.update_app.view.NumberProgressBar;

import java.io.File;

public class UpApkPopWindow extends CenterPopupView {

    private TextView titleText, updateInfoText;
    private Button ignoreButton, okButton;
    /**
     * Defaults to "0", which means optional. Only the three-argument constructor changes it.
     */
    private String updateType = "0";
    private UpdateAppBean updateBean;
    private NumberProgressBar progressBar;
    private Context context;

    /**
     * This constructor leaves updateBean and context null, and onCreate() dereferences updateBean. Only
     * the three-argument constructor yields a popup that can be shown.
     */
    public UpApkPopWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        titleText = (TextView) findViewById(R.id.tv_title);
        ignoreButton = (Button) findViewById(R.id.btn_ignore);
        updateInfoText = (TextView) findViewById(R.id.tv_update_info);
        okButton = (Button) findViewById(R.id.btn_ok);
        progressBar = (NumberProgressBar)findViewById(R.id.npb);
        titleText.setText(String.format("是否升级到%s版本？", updateBean.getNewVersion()));
        // Builds the body text as the size line, a blank line, then the log. For size "5M" and log
        // "fixes" it reads "新版本大小：5M\n\nfixes". A part that is empty is left out.
        String updateLog = "";
        if (!TextUtils.isEmpty(updateBean.getTargetSize())) {//下载大小
            updateLog = "新版本大小：" + updateBean.getTargetSize() + "\n\n";
        }
        if (!TextUtils.isEmpty(updateBean.getUpdateLog())) {
            updateLog = updateLog + updateBean.getUpdateLog();
        }
        updateInfoText.setText(updateLog);
        // Optional updates clear the bean's constraint flag. Mandatory updates set it and also
        // call dismissNotificationProgress(true).
        if (updateType.equals("0")) {
            updateBean.setConstraint(false);
            ignoreButton.setVisibility(VISIBLE);
        } else {
            updateBean.setConstraint(true);
            updateBean.dismissNotificationProgress(true);
            ignoreButton.setVisibility(GONE);
        }

        ignoreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownload();
            }
        });

    }


    public void startDownload(){
        // The APK is saved under quizbox/Download in the external storage root, with
        // HttpManagerService as the bean's HTTP manager.
        String targetPath = Environment.getExternalStorageDirectory().toString() + "/quizbox/Download";
        updateBean.setTargetPath(targetPath);
        updateBean.setHttpManager(new HttpManagerService());
        UpdateAppManager.download(context, updateBean, new DownloadService.DownloadCallback() {
            @Override
            public void onStart() {
                // Both buttons are hidden while the progress bar shows. onError() brings them
                // back.
                progressBar.setVisibility(View.VISIBLE);
                okButton.setVisibility(View.GONE);
                ignoreButton.setVisibility(View.GONE);
            }

            @Override
            public void onProgress(float progress, long totalSize) {
                // progress is treated as a 0 to 1 fraction, so 0.437 becomes 44 after rounding.
                int progressInt = Math.round(progress * 100);
                progressBar.setProgress(progressInt);
            }

            @Override
            public boolean onFinish(File apkFile) {
                // Only an optional update closes the popup when the file is ready. A mandatory
                // update keeps it showing.
                if(!updateBean.isConstraint()){
                    dismiss();
                }
                // context is null when the popup was built with the one-argument constructor. In
                // that case nothing is posted and false is returned.
                if (context != null) {
                    LiveEventBus.get(EventKeys.installApkInfo).post(apkFile.getAbsolutePath());
                    return true;
                }
                return false;
            }

            @Override
            public void setMax(long total) {

            }

            @Override
            public boolean onInstallAppAndAppOnForeground(File apkFile) {
                progressBar.setVisibility(View.GONE);
                return true;
            }

            @Override
            public void onError(String error) {
                // On failure the confirm button comes back so the user can retry. The ignore
                // button comes back only for optional updates.
                progressBar.setVisibility(View.GONE);
                okButton.setVisibility(View.VISIBLE);
                if (updateType.equals("0")) {
                    ignoreButton.setVisibility(View.VISIBLE);
                }
            }

        });
    }



    /**
     * Constructor that fills updateBean, context and updateType. An updateType of "0" means the
     * update is optional.
     */
    public UpApkPopWindow(@NonNull Context context, UpdateAppBean updateBean, String updateType) {
        super(context);
        this.updateBean = updateBean;
        this.context = context;
        this.updateType = updateType;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_upapk;
    }
}
