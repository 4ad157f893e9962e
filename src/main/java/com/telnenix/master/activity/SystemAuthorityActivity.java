/*
 * Shows, for camera, storage and notifications, whether each is currently enabled for the app. The
 * states are recomputed in onResume, so returning from system settings refreshes them. Every row
 * opens the same app details page in system settings, where the user changes the grant.
 */
package com.telnenix.master.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.telnenix.master.R;
import com.telnenix.master.base.BaseActivity;

/**
 * Shows which system permissions the app holds; each row opens the app's system settings.
 */
public class SystemAuthorityActivity extends BaseActivity {

    private TextView cameraState;
    private TextView storageState;
    private TextView notificationState;

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_authority;
    }

    @Override
    public void initView() {
        cameraState = findViewById(R.id.camera_state);
        storageState = findViewById(R.id.storage_state);
        notificationState = findViewById(R.id.notification_state);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.camera_row).setOnClickListener(v -> openSettings());
        findViewById(R.id.storage_row).setOnClickListener(v -> openSettings());
        findViewById(R.id.notification_row).setOnClickListener(v -> openSettings());
    }

    @Override
    public void initData() {
    }

    /**
     * Runs on first display and on every return, including the return from the settings page that
     * a row opens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        cameraState.setText(stateText(granted(Manifest.permission.CAMERA)));
        storageState.setText(stateText(granted(Manifest.permission.READ_EXTERNAL_STORAGE)));
        // Notifications are not checked as a runtime permission; NotificationManagerCompat reports
        // whether the user has blocked them for this app.
        notificationState.setText(stateText(NotificationManagerCompat.from(this).areNotificationsEnabled()));
    }

    private boolean granted(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private String stateText(boolean granted) {
        // Shows 已开启 when granted; otherwise 去设置 invites a tap that opens settings.
        return granted ? "已开启" : "去设置";
    }

    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package URI built from this app's own package name points the settings screen at this
        // app.
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }
}
