package com.telnenix.master.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Observer;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;
import cn.garlania.com.jimlib.utils.TaskExecutor;
import cn.garlania.com.supporfragment.base.SupportFragment;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMUserInfo;
import com.telnenix.master.App;
import com.telnenix.master.R;
import com.telnenix.master.base.BaseFragment;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.base.CompositePresenter;
import com.telnenix.master.bean.FourceBean;
import com.telnenix.master.contract.ApiCallbacks;
import com.telnenix.master.contract.VersionCallbacks;
import com.telnenix.master.presenter.HomePresenter;
import com.telnenix.master.presenter.UserPresenter2;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.fragment.CombinationListFragment;
import com.telnenix.master.fragment.CourseCombinationFragment;
import com.telnenix.master.fragment.ForumListFragment;
import com.telnenix.master.fragment.MallListFragment;
import com.telnenix.master.fragment.PersonalCenterFragment;
import com.telnenix.master.popwondow.ExitLoginPopWindow;
import com.telnenix.master.popwondow.UpApkPopWindow;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.BitmapUtils;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.DeviceUtils;
import com.telnenix.master.utils.DigestUtils;
import com.telnenix.master.utils.JPushHelper;
import com.telnenix.master.utils.PrefsUtil;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.widget.TabNavNewButtomView;
import com.telnenix.master.widget.dialog.AdMainDialog;
import com.lxj.xpopup.enums.PopupAnimation;
import com.vector.update_app.UpdateAppBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseMvpActivity<CompositePresenter> implements VersionCallbacks.DataCallback<FourceBean>, ApiCallbacks.DataCallback<String> {
    private SupportFragment[] fragments = new SupportFragment[5];
    private long lastBackPressTime = 0;
    private static final long BACK_EXIT_INTERVAL = 2000L;

    private TabNavNewButtomView tabNavView;
    public UserPresenter2 homeModel;
    private HomePresenter commonModel;
    private static final int WRITE_STORAGE_REQUEST_CODE = 0x100;
    private static final int READ_STORAGE_REQUEST_CODE = 0x111;
    private String apkPath = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    private void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_STORAGE_REQUEST_CODE);
        } else {
            installApk();
        }
    }

    private void installApk() {
        File apkFile = new File(apkPath);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // android7.0安装
            Uri apkUri = FileProvider.getUriForFile(this, "com.telnenix.master.fileProvider", apkFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);

            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            //执行的数据类型
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void initData() {
        commonModel.loadFource();
        homeModel.checkUnreadMessages(this);
        try {
            if (!TextUtils.isEmpty(PrefsUtil.get(appContext, AppConstants.userId, "") + "")) {
                Boolean loginClear = (Boolean) PrefsUtil.get(appContext, AppConstants.loginClear, false);
                if (!loginClear) {
                    //清空所有的登录缓存的信息
                    PrefsUtil.logout(appContext);

                    PrefsUtil.put(appContext, AppConstants.loginClear, true);
                } else {
                    //跳转到完善用户信息界面
                    String majorId = PrefsUtil.get(appContext, AppConstants.targetMajorId, "0") + "";
                    if ("0".equals(majorId)) {
                        Intent intent = new Intent(this, PeopleInfoActivity.class);
                        startActivity(intent);
                    }
                    showNotificationSettingDialog();

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public boolean checkStoragePermissions() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionStrList = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionStrList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionStrList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (permissionStrList.size() != 0) {
                ActivityCompat.requestPermissions(this, permissionStrList.toArray(new String[1]),
                        WRITE_STORAGE_REQUEST_CODE);
                return false;
            }
        }
        return true;
    }

    @Override
    protected CompositePresenter createPresenter() {
        CompositePresenter presenter = new CompositePresenter<MainActivity>(this);
        homeModel = new UserPresenter2();
        commonModel = new HomePresenter();
        presenter.addPresenters(homeModel);
        presenter.addPresenters(commonModel);
        return presenter;
    }

    public void loginJMessage() {
        if (!PrefsUtil.get(appContext, AppConstants.userId, "").equals("")) {
            //环信登录,成功后同步昵称头像
            EMClient.getInstance().login(PrefsUtil.get(appContext, AppConstants.userUuid, "") + "", DigestUtils.md5Hex("YOUR_SECRET_SEED"), new EMCallBack() {
                @Override
                public void onSuccess() {
                    EMClient.getInstance().userInfoManager().updateOwnInfoByAttribute(EMUserInfo.EMUserInfoType.NICKNAME, PrefsUtil.get(appContext, AppConstants.nickname, "") + "", null);
                    EMClient.getInstance().userInfoManager().updateOwnInfoByAttribute(EMUserInfo.EMUserInfoType.AVATAR_URL, PrefsUtil.get(appContext, AppConstants.avatar, "") + "", null);
                }

                @Override
                public void onError(int code, String error) {
                    Log.e("MainActivity", "easemob login " + code + " " + error);
                }
            });
            JMessageClient.login(PrefsUtil.get(appContext, AppConstants.userUuid, "") + "", DigestUtils.md5Hex("YOUR_SECRET_SEED"), new BasicCallback() {
                @Override
                public void gotResult(int i, String s) {
                    if (i == 0) {
                        //信息登录成功,同步一下头像信息
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                updateJMessageAvatar();
                            }
                        }).start();
                    } else if (i == 801003) {
                        //即时通讯 登录失败但是本地userUuid在IM服务器端不存在,注册一下.
                        registerJMessage();
                    }
                }
            });
        }
    }

    public void showNotificationSettingDialog() {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);

        boolean isOpenedNotification = notificationManagerCompat.areNotificationsEnabled();

        if (!isOpenedNotification) {

            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle("提示")
                    .setMessage("请在“示例应用-通知”中打开通知权限")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            Intent intent = new Intent();

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                intent.putExtra("app_package", getPackageName());
                                intent.putExtra("app_uid", getApplicationInfo().uid);
                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.setData(Uri.parse("package:" + getPackageName()));
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                            }
                            startActivity(intent);
                        }
                    })
                    .create();
            dialog.show();
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        }
    }

    public void registerJMessage() {
        RegisterOptionalUserInfo registerOptionalUserInfo = new RegisterOptionalUserInfo();
        registerOptionalUserInfo.setNickname(PrefsUtil.get(appContext, AppConstants.nickname, "") + "");
        JMessageClient.register(PrefsUtil.get(appContext, AppConstants.userUuid, "") + "", DigestUtils.md5Hex("YOUR_SECRET_SEED"), registerOptionalUserInfo, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                if (i == 0) {
                    //注册成功,尝试登录即时通讯
                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            loginJMessage();
                        }
                    });
                }
            }
        });
    }

    public void initJMessageAndSaveSession() {
        loginJMessage();
        if (!PrefsUtil.get(appContext, AppConstants.userId, "").equals("")) {
            JPushHelper.setAlias(appContext, DigestUtils.md5String("YOUR_SECRET_SEED"
                    + PrefsUtil.get(appContext, AppConstants.userId, "")
                    + DeviceUtils.getDeviceId(appContext)));
        }
    }

    //监听安装包路径，收到后申请权限并安装
    public void observeRestartEvent() {
        com.jeremyliao.liveeventbus.LiveEventBus.get(EventKeys.installApkInfo, String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                apkPath = s;
                requestStoragePermission();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onStateChanged(false);
        EventBus.getDefault().register(this);
        BaseFragment workListFragmentNew = findFragment(CombinationListFragment.class);
        if (workListFragmentNew == null) {
            fragments[0] = CombinationListFragment.newInstance();
            fragments[1] = ForumListFragment.newInstance();
            fragments[2] = CourseCombinationFragment.newInstance();
            fragments[3] = MallListFragment.newInstance();
            fragments[4] = PersonalCenterFragment.newInstance();
            String postionType = getIntent().getStringExtra("postionType");
            if (!TextUtils.isEmpty(postionType) && "course".equals(postionType)) {
                loadMultipleRootFragment(R.id.framlayout_main, 2, fragments[0], fragments[1], fragments[2], fragments[3], fragments[4]);
            } else {
                loadMultipleRootFragment(R.id.framlayout_main, 0, fragments[0], fragments[1], fragments[2], fragments[3], fragments[4]);
            }
        } else {
            // 这里我们需要拿到fragments的引用
            fragments[0] = workListFragmentNew;
            fragments[1] = findFragment(ForumListFragment.class);
            fragments[2] = findFragment(CourseCombinationFragment.class);
            fragments[3] = findFragment(MallListFragment.class);
            fragments[4] = findFragment(PersonalCenterFragment.class);
        }
    }


    private UpdateAppBean getUpdateAppBean(FourceBean fourceBean) {
        UpdateAppBean updateAppBean = new UpdateAppBean();
        updateAppBean
                //是否更新Yes,No
                .setUpdate("Yes")
                //新版本号
                .setNewVersion(fourceBean.getData().getCode() + "")
                //下载地址
                .setApkFileUrl(fourceBean.getData().getApp_url())
                //更新内容
                .setUpdateLog(fourceBean.getData().getMessage() + "")
                //大小
                .setTargetSize("");
        return updateAppBean;
    }

    @Override
    public void initView() {
        tabNavView = (TabNavNewButtomView) findViewById(R.id.tabNav);
        tabNavView.setmOnHomeNavButtom(new TabNavNewButtomView.HomeNavListener() {
            @Override
            public void onTabSwitch(int oldTabIndex, int newTabIndex) {
                showHideFragment(fragments[oldTabIndex], fragments[newTabIndex]);
            }
        });
        checkStoragePermissions();
        String postionType = getIntent().getStringExtra("postionType");
        if (!TextUtils.isEmpty(postionType) && "course".equals(postionType)) {
            tabNavView.setSelectView(2);
        }
        observeRestartEvent();
    }

    @Override
    public void onBackPressedSupport() {
        if (System.currentTimeMillis() - lastBackPressTime < BACK_EXIT_INTERVAL) {
            finish();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtils.showToast("再按一次退出");
        }
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().post("EVENT_HOME_DESTORY");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public void showVersion(FourceBean fourceBean) {
        if (fourceBean.getCode().equals("200")) {
            UpdateAppBean data = getUpdateAppBean(fourceBean);
            UpApkPopWindow downloadApkPopWindow = new UpApkPopWindow(this, data, fourceBean.getData().getIs_force());
            new com.lxj.xpopup.XPopup.Builder(this).dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(downloadApkPopWindow)
                    .show();
        } else {
            try {
                String bs = PrefsUtil.get(appContext, AppConstants.book, "") + "";
                JSONObject json = new JSONObject(bs);
                if (!json.optString("url").equals("")) {
                    AdMainDialog f = AdMainDialog.newInstance("");
                    //防止重复弹框
                    getSupportFragmentManager().executePendingTransactions();
                    if (getSupportFragmentManager().findFragmentByTag("homeadfragment") == null) {
                        f.show(getSupportFragmentManager(), "homeadfragment");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            initJMessageAndSaveSession();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getIntent().getExtras().getBoolean("onClick")) {
                        try {
                            String boot = PrefsUtil.get(appContext, AppConstants.bootPage, "") + "";
                            JSONObject jsonObject = new JSONObject(boot);
                            App.instance.openByType(appContext, boot, jsonObject.optInt("jpush_type"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }, 1000);

        }


    }

    @Override
    public void onSuccess(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.optString("code").equals("401")) {
                ExitLoginPopWindow contactLeaguerPopWindow = new ExitLoginPopWindow(this);
                new com.lxj.xpopup.XPopup.Builder(this)
                        .popupAnimation(PopupAnimation.ScaleAlphaFromLeftTop)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .moveUpToKeyboard(false)
                        .asCustom(contactLeaguerPopWindow)
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(String msg) {
    }

    //Event事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        if (event.equals(AppConstants.systemRedDot)) {
            if (null != tabNavView) {
                tabNavView.setNotRead(true);
            }
        } else if (event.equals(AppConstants.systemRedDotDismiss)) {//取消系统消息
            App.badgeCount = "0";
            if (JMessageClient.getAllUnReadMsgCount() > 0) {
                tabNavView.setNotRead(true);
            } else {
                tabNavView.setNotRead(false);
            }
        }
    }

    public void onEvent(MessageEvent event) {
        cn.garlania.com.supporfragment.helper.LocalEventSender.getInstance(this).send("JPushIMReadEvent");
    }

    // 更新极光用户信息
    public void updateJMessageAvatar() {
        try {
            if (!PrefsUtil.get(appContext, AppConstants.avatar, "").equals("")) {
                //获取网络图片 异步IO 不能在ui线程去加载.
                Bitmap bitmap = (Bitmap) com.bumptech.glide.Glide.with(appContext).asBitmap()
                        .load(PrefsUtil.get(appContext, AppConstants.avatar, "")).submit().get();
                //存储图片文件并转存
                if (null != bitmap) {
                    String originPicPath = ClickUtils.saveBitmapToCache(bitmap, System.currentTimeMillis() + ".jpg").getAbsolutePath();
                    JMessageClient.updateUserAvatar(BitmapUtils.saveBitmapAsFile(bitmap, originPicPath), new BasicCallback() {
                        @Override
                        public void gotResult(int i, String s) {

                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case WRITE_STORAGE_REQUEST_CODE:
                if (grantResults == null || grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.showWarning("未全部授权，部分功能可能无法使用！");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

        if (READ_STORAGE_REQUEST_CODE == requestCode) {
            if (grantResults == null || grantResults.length == 0) return;
            switch (grantResults[0]) {
                case PackageManager.PERMISSION_DENIED:
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_STORAGE_REQUEST_CODE);
                    } else {
                        Toast.makeText(this, "数据写入应用权限被禁用，请在权限管理修改", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case PackageManager.PERMISSION_GRANTED:
                    installApk();
                    break;
            }
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!PrefsUtil.get(appContext, AppConstants.userId, "").equals("")) {
            homeModel.getUserDetail();
            if (JMessageClient.getAllUnReadMsgCount() > 0) {
                tabNavView.setNotRead(true);
            } else {
                if ("0".equals(App.badgeCount)) {
                    tabNavView.setNotRead(false);
                } else {
                    tabNavView.setNotRead(true);
                }
            }

        }
    }
}
