/*
 * Holds process-wide static state and sets up third-party SDKs and network defaults for the
 * Android app. The static initializer fixes default behaviour for every SmartRefreshLayout before
 * any layout exists. onCreate first stores the instance, then runs initSdk, initConfig and
 * initServices only when the stored consent flag is true. Those three static methods read the
 * static instance, so they depend on onCreate having assigned it. openByType turns a push payload
 * (JSON text plus a numeric type) into an Activity launch.
 */
package com.telnenix.master;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import cn.jpush.android.api.DefaultPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.garlania.com.jimlib.entity.MessageEventReceiver;
import cn.garlania.com.jimlib.utils.PreferenceHelper;

import com.bumptech.glide.request.target.ViewTarget;
import com.telnenix.master.activity.CommentListActivity;
import com.telnenix.master.activity.MainActivity;
import com.telnenix.master.activity.circle.WebLongSaveActivity;
import com.telnenix.master.activity.mymessage.MessDetailActivity;
import com.telnenix.master.activity.purchase.GoodsHomeActivity;
import com.telnenix.master.activity.questionsheet.MoreTiDanActivity;
import com.telnenix.master.activity.questionsheet.estimater.EstimateExplainActivity;
import com.telnenix.master.activity.rank.RankEntranceActivity;
import com.telnenix.master.bean.QuestionNewListBean;
import com.telnenix.master.popwondow.ExitLoginPopWindow;
import com.telnenix.master.utils.ActivityTracker;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.AppStartup;
import com.telnenix.master.utils.DynamicTimeFormat;
import com.telnenix.master.utils.PrefsUtil;
import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.domain.EaseUser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshInitializer;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.framework.UMModuleRegister;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class App extends Application {

    /**
     * Assigned in onCreate and null until then; the static init methods below dereference it.
     */
    public static App instance;
    public static Context context;
    public static String userToken;
    public static String channel;
    /**
     * Kept as text, starting at "0".
     */
    public static String badgeCount = "0";
    /**
     * Filled by initSharePlatforms; the entries stay in the order they are added there.
     */
    public static ArrayList<SnsPlatform> sharePlatforms = new ArrayList<>();
    public static LinkedList<WebView> webViews = new LinkedList<>();
    /**
     * Registered with the Application by initConfig, so it only sees Activities started after
     * consent.
     */
    public static Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityTracker();
    /**
     * qIndfos and questionList start as the same list object, so changes made through one are
     * visible through the other; assigning a new list to either one separates them.
     */
    public static List<QuestionNewListBean.QuestionBean> questionList = new ArrayList<>(), qIndfos = questionList;
    /**
     * Read by the EaseIM user provider in initConfig; a username with no entry here gets no
     * nickname or avatar.
     */
    public static Map<String, EMUserInfo> userInfoMap = new HashMap<>();

    //刷新控件的全局默认配置
    static {
        // The static block runs when the class loads, before onCreate, so these defaults reach
        // every refresh layout the app later creates.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        SmartRefreshLayout.setDefaultRefreshInitializer(new DefaultRefreshInitializer() {
            @Override
            public void initialize(@NonNull Context context, @NonNull RefreshLayout layout) {
                // Load-more starts automatically at the bottom, even when content is shorter than
                // the screen; drag past the edge is off but the bounce effect stays on.
                layout.setEnableAutoLoadMore(true);
                layout.setEnableOverScrollDrag(false);
                layout.setEnableOverScrollBounce(true);
                layout.setEnableLoadMoreWhenContentNotFull(true);
                layout.setEnableScrollContentWhenRefreshed(true);
            }
        });
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            @NonNull
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                // Called once for each new layout, so each one gets the background and light-gray
                // primary colors before its header is built.
                layout.setPrimaryColorsId(R.color.backgroupcolor, R.color.gray_light);
                // DynamicTimeFormat fills %s with the last refresh time shown in the header.
                return new ClassicsHeader(context).setTimeFormat(new DynamicTimeFormat("更新于 %s"));
            }
        });
        // Likewise each new layout gets its own ClassicsFooter, which shows and ends loading more.
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            @NonNull
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                return new ClassicsFooter(context);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = this;
        // preInit runs on every start, before the consent check; the full UMConfigure.init waits
        // for initConfig.
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "telnenix");
        //初始化三方SDK
        if ((boolean) PrefsUtil.get(this, AppConstants.agree, false)) {
            // PrefsUtil returns false when the agree key is missing, so a first launch skips all
            // three until consent is stored.
            initSdk();
            initConfig();
            initServices();
        }
        // Glide stores its request under this dedicated id, so the view's plain setTag stays free
        // for app code.
        ViewTarget.setTagId(R.id.glideIndexTag);
        // Runs whether or not consent has been given.
        AppStartup.init();
    }

    /**
     * True for null, "" and whitespace-only text; for example "  " trims to length 0.
     */
    public boolean isBlank(String str) {
        return null == str || str.trim().length() == 0;
    }

    /**
     * A non-blank value comes back as given and is not trimmed: ("  ", "x") gives "x", (" a ",
     * "x") gives " a ".
     */
    public String valueOrDefault(String str, String defaultStr) {
        return isBlank(str) ? defaultStr : str;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing in attachBaseContext loads the secondary dex files before onCreate or any
        // class inside them is used.
        MultiDex.install(this);
    }

    /**
     * BlockCanary settings: main-thread work over the threshold is reported and logged through
     * onBlock.
     */
    public class BlockMonitorConfig extends com.github.moduth.blockcanary.BlockCanaryContext {

        @Override
        public int provideBlockThreshold() {
            // Milliseconds; any main-thread message taking longer than 100 ms counts as a block.
            return 100;
        }

        @Override
        public boolean displayNotification() {
            // Notifications only in debug builds; with the release BuildConfig shown, DEBUG is
            // false.
            return BuildConfig.DEBUG;
        }

        @Override
        public boolean stopWhenDebugging() {
            return true;
        }

        @Override
        public String provideQualifier() {
            // The qualifier is built as code_name_KYH; for example, code 141 and name "1.4.1" give
            // "141_1.4.1_KYH". If the package is not found it stays "".
            int versionCode;
            String versionName;
            String qualifier = "";
            try {
                PackageInfo packageInfo = UMModuleRegister.getAppContext().getPackageManager().getPackageInfo(UMModuleRegister.getAppContext().getPackageName(), 0);
                versionCode = packageInfo.versionCode;
                versionName = packageInfo.versionName;
                qualifier += versionCode + "_" + versionName + "_KYH";
            } catch (PackageManager.NameNotFoundException e) {
                Log.d("考研汇", "provideQualifier exception", e);
            }
            return qualifier;
        }

        @Override
        public void onBlock(Context context, com.github.moduth.blockcanary.internal.BlockInfo blockInfo) {
            // Keeps BlockCanary's own handling, then adds a log line with the time cost and the
            // full block dump.
            super.onBlock(context, blockInfo);
            Log.i("bqt", "【UI阻塞了】耗时：" + blockInfo.timeCost + "\n" + blockInfo.toString());
        }
    }

    public static void initConfig() {

        // Each call registers the same tracker again.
        instance.registerActivityLifecycleCallbacks(lifecycleCallbacks);

        // Writes the fixed app id "50" to preferences on every call.
        PrefsUtil.put(instance, AppConstants.appId, "50");
        UMConfigure.setLogEnabled(BuildConfig.DEBUG);
        // Full Umeng init, with the same key and channel passed to preInit in onCreate.
        UMConfigure.init(instance, "YOUR_UMENG_APP_KEY", "telnenix",
                UMConfigure.DEVICE_TYPE_PHONE, "");
        // WeChat and QQ share one FileProvider authority for sharing files.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setWXFileProvider("com.telnenix.master.fileprovider");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setQQFileProvider("com.telnenix.master.fileprovider");
        initSharePlatforms();
        //极光推送
        JPushInterface.setDebugMode(true);
        // JPush debug logging is forced on before init, whatever the build type.
        JPushInterface.init(instance);
        //仅展示标题和内容
        DefaultPushNotificationBuilder builder = new DefaultPushNotificationBuilder();
        // Registers the default builder under id 1; pushes that name builder id 1 show only their
        // title and content.
        JPushInterface.setPushNotificationBuilder(1, builder);
        // 设置开启日志,发布时请关闭日志
        JMessageClient.setDebugMode(true);
        // 初始化 JMessageSDK
        JMessageClient.init(instance, true);
        PreferenceHelper.init(instance, "JChat_configs");//修改极光库的存储的preference名字，防止与考研汇preference名字冲突
        JMessageClient.setNotificationFlag(7); //消息提醒
        new MessageEventReceiver(instance);
        // 初始化环信及其 UI 库；聊天界面的昵称、头像取自 userInfoMap
        EaseIM.getInstance().init(instance, null);
        // Always returns a user object; the nickname and avatar are filled in only when
        // userInfoMap holds an entry for that username.
        EaseIM.getInstance().setUserProvider(username -> {
            EMUserInfo info = userInfoMap.get(username);
            EaseUser user = new EaseUser(username);
            if (info != null) {
                user.setNickname(info.getNickname());
                user.setAvatar(info.getAvatarUrl());
            }
            return user;
        });

        /**
         * 声明 LiveEventBus 默认全局配置，有需要的同学可以更改，不改使用默认配置
         */
        LiveEventBus.config()
                .lifecycleObserverAlwaysActive(true)
                .autoClear(true)
                .enableLogger(true);

        //【聚合直播】配置是否初始化直播SDK（使用ijk引擎、使用sprite引擎。）
        com.easefun.polyv.livecommon.module.config.LiveEngineConfig.init(new com.easefun.polyv.livecommon.module.config.LiveEngineConfig.Builder(instance)
                .useIjkEngine(true)    //是否配置ijk直播SDK引擎
                .useSpriteEngine(false)    //是否配置sprite直播SDK引擎
        );

    }

    public static void initSdk() {
        try {
            // Catching Throwable, not just Exception, also covers Errors such as failed native
            // library loads, so app startup goes on after logging.
            initCrashAndX5();
        } catch (Throwable e) { // native SDK code that can't load (e.g. under Robolectric)
            Log.e("App", "initSdk", e);
        }
    }

    private static void initCrashAndX5() {
        // Lets the X5 core download over mobile data as well as Wi-Fi.
        QbSdk.setDownloadWithoutWifi(true);
        /*
         * 设置 CrashHandleCallback 监听。
         */
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(instance);
        // At crash time Bugly gets the X5 crash details under the key "x5crashInfo", plus a fixed
        // UTF-8 byte payload, or null if encoding fails.
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                          String errorMessage, String errorStack) {
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("x5crashInfo", com.tencent.smtt.sdk.WebView.getCrashExtraMessage(instance));
                return map;
            }

            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType,
                                                           String errorMessage, String errorStack) {
                try {
                    return "Extra data.".getBytes("UTF-8");
                } catch (Exception e) {
                    return null;
                }
            }
        });
        // The strategy, with its callback, must be fully set up before Bugly.init, which reads it.
        Bugly.init(instance, "YOUR_BUGLY_APP_ID", false, strategy);

        // 在调用TBS初始化之前，可通过该接口设置settings。
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);//是否启用优化的ClassLoader
        map.put("use_dexloader_service", true);//是否启用X5内核已优化dex加载
        QbSdk.initTbsSettings(map);

        // The result is only logged, with the TBS version on success; the core-init callback does
        // nothing.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                if (arg0) {
                    //为true表示x5内核加载成功，否则表示x5内核加载失败
                    Log.e("ArticleSystem", "X5 内核加载成功" + QbSdk.getTbsVersion(instance));
                } else {
                    Log.e("ArticleSystem", "X5 内核加载失败");
                }
            }

            @Override
            public void onCoreInitFinished() {
            }

        };

        //x5内核初始化接口
        QbSdk.initX5Environment(instance, cb);
    }

    private static void initSharePlatforms() {
        // Clearing first lets repeated calls rebuild the list instead of appending to it.
        sharePlatforms.clear();
        sharePlatforms.add(SHARE_MEDIA.QQ.toSnsPlatform());
        sharePlatforms.add(SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform());
        sharePlatforms.add(SHARE_MEDIA.QQ.toSnsPlatform());
        sharePlatforms.add(SHARE_MEDIA.WEIXIN.toSnsPlatform());
        sharePlatforms.add(SHARE_MEDIA.QZONE.toSnsPlatform());
    }

    public static void initServices() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //日志拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("考研公共APP");
        // BODY level logs full request and response bodies; color output is off.
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        loggingInterceptor.setColorLevel(Level.OFF);
        builder.addInterceptor(loggingInterceptor);
        //超时时间（以下三项）
        builder.readTimeout(30000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(30000L, TimeUnit.MILLISECONDS);
        builder.connectTimeout(30000L, TimeUnit.MILLISECONDS);

        String server = System.getProperty("api.server");
        if (server != null) {
            HttpUrl to = HttpUrl.get(server);
            // Application interceptors run in the order they were added, so the logger added
            // earlier sees each request before this rewrite.
            builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .url(chain.request().url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build()).build()));
        }

        //必须调用初始化
        OkGo.getInstance().init(instance).setOkHttpClient(builder.build()).setCacheMode(CacheMode.NO_CACHE).setCacheTime(-1L).setRetryCount(3);   //全局通用，可以单独到每个请求或某一个请求设置
    }

    /**
     * Delegates to openByType unchanged.
     */
    public void gotoPushActivity(Context context, String data, int type) {
        openByType(context, data, type);
    }

    /**
     * Parses data first: bad JSON throws a JSONException, which is caught and printed, so nothing
     * opens. A type with no matching case also opens nothing. optString gives "" for missing keys,
     * while case 8 uses getString, which throws when title or content is absent. NEW_TASK is set
     * on each launch because the context may not be an Activity.
     */
    public void openByType(Context context, String data, int type) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            Intent intent;
            switch (type) {
                case 1://登录状态 0-被迫下线
                    // Restarts MainActivity in a cleared task, then shows the logout popup, which
                    // cannot be closed by touching outside or pressing back.
                    intent = new Intent(context, MainActivity.class);
                    intent.putExtra("onClick", false);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);

                    ExitLoginPopWindow basePopup = new com.telnenix.master.popwondow.ExitLoginPopWindow(context);
                    new com.lxj.xpopup.XPopup.Builder(context)
                            .dismissOnTouchOutside(Boolean.FALSE)
                            .dismissOnBackPressed(Boolean.FALSE)
                            .moveUpToKeyboard(Boolean.FALSE)
                            .asCustom(basePopup)
                            .show();
                    break;
                case 13:
                case 3: // 资讯评论回复  7
                case 2: // 资讯评论点赞
                    // Types 13, 3 and 2 share this branch and open the comment list with
                    // module_type "1" and flag 7, scoped to the stored user id.
                    intent = new Intent(context, CommentListActivity.class);
                    intent.putExtra("target_user_id", "" + PrefsUtil.get(context, AppConstants.userId, ""));
                    intent.putExtra("module_type", "1");
                    intent.putExtra("id", "" + jsonObject.optString("id"));
                    intent.putExtra("flag", 7);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case 4: //试卷回revert
                    intent = new Intent(context, EstimateExplainActivity.class);
                    intent.putExtra("exam_id", "" + jsonObject.optString("id"));
                    intent.putExtra("collection_id", "" + jsonObject.optString("collection_id"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case 5: // web_link 外链
                    intent = new Intent(context, WebLongSaveActivity.class);
                    intent.putExtra("title", "" + jsonObject.optString("web_link_title"));
                    intent.putExtra("web_url", "" + jsonObject.optString("web_link"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case 6: // 圈子点赞  4
                    // Cases 6 and 10 differ only in flag: 4 here and 2 in case 10.
                    intent = new Intent(context, CommentListActivity.class);
                    intent.putExtra("obj_id", "" + jsonObject.optString("id"));
                    intent.putExtra("theme_id", "" + jsonObject.optString("theme_id"));
                    intent.putExtra("module_type", "12");
                    intent.putExtra("flag", 4);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case 7://课程
                    intent = new Intent(context, MainActivity.class);
                    intent.putExtra("onClick", false);
                    intent.putExtra("postionType", "course");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // This launch goes through the Application's own startActivity, not the
                    // context passed in. The cleared task then opens MainActivity on the course
                    // position.
                    startActivity(intent);
                    break;
                case 8: //消息详情
                    intent = new Intent(context, MessDetailActivity.class);
                    // getString, unlike optString elsewhere, makes a missing key abort this launch
                    // by throwing.
                    intent.putExtra("title", "" + jsonObject.getString("title"));
                    intent.putExtra("content", "" + jsonObject.getString("content"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                //9商品推送
                case 9:
                    intent = new Intent(context, GoodsHomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("goods_id", "" + jsonObject.optString("id"));
                    context.startActivity(intent);
                    break;
                case 10: // 平台系统消息 1
                    intent = new Intent(context, CommentListActivity.class);
                    intent.putExtra("obj_id", "" + jsonObject.optString("id"));
                    intent.putExtra("theme_id", "" + jsonObject.optString("theme_id"));
                    intent.putExtra("module_type", "12");
                    intent.putExtra("flag", 2);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case 11: //过期草稿
                    intent = new Intent(context, MoreTiDanActivity.class);
                    intent.putExtra("c_id", "" + jsonObject.optString("id"));
                    intent.putExtra("titleLabel", "" + jsonObject.optString("show_title"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case 12: // 排名活动
                    intent = new Intent(context, RankEntranceActivity.class);
                    intent.putExtra("type", "" + jsonObject.optString("type"));
                    intent.putExtra("activity", "" + jsonObject.optString("activity"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
            }
        } catch (Exception e) {
            // Every failure ends here; it is only printed, and the caller gets no signal.
            e.printStackTrace();
        }
    }

}
