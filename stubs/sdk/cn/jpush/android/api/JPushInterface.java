// Stand-in for JPush's JPushInterface (not served by any registry): push is a service we don't rebuild; init, builders and the alias are only kept.
package cn.jpush.android.api;

import android.content.Context;

import cn.jiguang.api.JCoreInterface;

import java.util.HashMap;
import java.util.Map;

public class JPushInterface {
    private static final Map<Integer, DefaultPushNotificationBuilder> notificationBuilders = new HashMap<>();
    private static String alias;

    public static void setDebugMode(boolean debugEnalbed) {
    }

    public static void init(Context context) {
        JCoreInterface.init(context);
    }

    public static void setPushNotificationBuilder(Integer notificationBuilderId, DefaultPushNotificationBuilder builder) {
        notificationBuilders.put(notificationBuilderId, builder);
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        JPushInterface.alias = alias;
        if (callback != null) {
            callback.gotResult(0, alias, null);
        }
    }
}
