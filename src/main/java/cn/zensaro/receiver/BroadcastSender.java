/*
 * Delivers a push message to the app's own broadcast receivers, and checks the network and the
 * manifest. sendPushBroadcast builds an explicit intent that carries the message id and the app
 * key, and sends it guarded by a permission built from the package name. If the platform rejects
 * that send with a SecurityException, sendToReceivers gets the matching receivers from
 * findReceiverNames and sends each one an explicit copy. isNetworkAvailable reports whether the
 * active connection is Wi-Fi or a faster mobile type, and areComponentsRegistered uses
 * isComponentRegistered to confirm that receiver or provider classes are declared. Every log call
 * and several keys come from the shared strings table, which the static initializer fills.
 */
package cn.zensaro.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.zensaro.core.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds no instance state: every method is static and reads only the shared table.
 */
public final class BroadcastSender {
    /**
     * Lookup table of log tags, messages, extra keys and service names, read by index. Slot 2 is
     * the tag in every log call. The static initializer fills it once, in order.
     */
    private static final String[] strings;

    /**
     * Returns the class names of the receivers that the package manager resolves for the intent,
     * in the order it reports them. The nested do-while loops act as a filter: they skip entries
     * with no activityInfo or an empty name. Any exception ends the scan and returns the names
     * gathered so far, so the result is never null but may be empty.
     */
    private static List<String> findReceiverNames(Context context, Intent intent) {
        List<String> receiverNames = new ArrayList();

        try {
            List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
            PackageManager pm = context.getPackageManager();
            Iterator tmpIt = receivers.iterator();

            receiversLoop:
            while (true) {
                ResolveInfo ri;
                do {
                    do {
                        if (!tmpIt.hasNext()) {
                            break receiversLoop;
                        }

                        ri = (ResolveInfo) tmpIt.next();
                    } while (ri.activityInfo == null);
                } while (TextUtils.isEmpty(ri.activityInfo.name));

                // 未指定权限时全部匹配
                boolean matches = true;
                // The permission tested here is the literal null, so TextUtils.isEmpty is true and
                // the condition is false. matches therefore stays true, and every entry that
                // passed the filter is added.
                if (!TextUtils.isEmpty((CharSequence) null)
                        && pm.checkPermission((String) null, ri.activityInfo.packageName) != PackageManager.PERMISSION_GRANTED) {
                    matches = false;
                }

                if (matches) {
                    receiverNames.add(ri.activityInfo.name);
                }
            }
        } catch (Exception e) {
            ;
        }

        return receiverNames;
    }

    /**
     * Fallback delivery that sends one explicit copy of the intent to each name from
     * findReceiverNames. messageExtrasKey is used only to read the message id back out of the
     * extras for the log lines. A failure for one receiver is logged and the loop goes on, so the
     * remaining receivers still get their copy.
     */
    private static void sendToReceivers(Context context, Intent intent, String messageExtrasKey) {
        String messageId = intent.getStringExtra(messageExtrasKey);
        List<String> receiverNames = findReceiverNames(context, intent);
        if (!receiverNames.isEmpty()) {
            Iterator iterator = receiverNames.iterator();

            while(iterator.hasNext()) {
                String receiverName = (String)iterator.next();

                try {
                    // Each receiver gets its own clone, so changing the action and component never
                    // alters the caller's intent or the copies already sent.
                    Intent intentClone = (Intent)intent.clone();
                    // With no action and a named component the copy is explicit. The component
                    // pairs this app's package name with the receiver name, whatever package the
                    // resolved receiver came from.
                    intentClone.setAction((String)null);
                    intentClone.setComponent(new ComponentName(context.getPackageName(), receiverName));
                    Logger.debug(strings[2], strings[3] + receiverName + strings[5] + intent);
                    // The permission checked is the literal null, so this test is always true and
                    // only the unguarded sendBroadcast runs.
                    if (TextUtils.isEmpty((CharSequence)null)) {
                        context.sendBroadcast(intentClone);
                    } else {
                        context.sendBroadcast(intentClone, (String)null);
                    }
                } catch (Exception e) {
                    Logger.warn(strings[2], strings[4] + e.getMessage() + strings[0] + messageId);
                }
            }
        } else {
            // No receiver resolved, so nothing is sent and only the message id is logged.
            Logger.warn(strings[2], strings[1] + messageId);
        }

    }

    /**
     * Sends the push payload to receiverClass. A null notificationExtras is logged and nothing is
     * sent. Otherwise the caller's bundle is changed in place: messageId goes under
     * messageExtrasKey and the app key under strings[23], and then the bundle is copied into the
     * intent. sendToReceivers later reads the message id back under that same key.
     */
    public static void sendPushBroadcast(Context context, Class receiverClass, String messageExtrasKey, String messageId, Bundle notificationExtras) {
        if (notificationExtras == null) {
            Logger.error(strings[2], strings[19]);
        } else {
            Logger.debug(strings[2], strings[21] + Process.myPid() + strings[24] + Process.myUid() + strings[20] + Process.myTid() + strings[16] + Thread.currentThread().toString() + strings[22] + notificationExtras);
            Intent contentIntent = new Intent(context, receiverClass);
            notificationExtras.putString(messageExtrasKey, messageId);
            notificationExtras.putString(strings[23], JCoreInterface.getAppKey());
            contentIntent.putExtras(notificationExtras);
            // The package name does two jobs: it becomes the intent's category, and it is
            // formatted into the permission string from strings[17]. Only receivers that hold that
            // permission receive the broadcast.
            String receiverPermission = context.getPackageName();
            contentIntent.addCategory(receiverPermission);

            try {
                context.sendBroadcast(contentIntent, String.format(strings[17], receiverPermission));
            } catch (SecurityException e) {
                // A permission-guarded send that throws SecurityException is retried with the same
                // intent through the per-receiver fallback, which sends without a permission.
                Logger.error(strings[2], strings[18]);
                sendToReceivers(context, contentIntent, messageExtrasKey);
            }

        }
    }

    /**
     * Returns true only when the active network is connected and is either Wi-Fi or one of the
     * faster mobile subtypes listed below. No active network, a disconnected one, or any other
     * type gives false. The type and subtype values are the ConnectivityManager and
     * TelephonyManager constants.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(strings[12]);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            int type = activeNetInfo.getType();
            int subType = activeNetInfo.getSubtype();
            String typeName = activeNetInfo.getSubtypeName();
            Logger.verbose(strings[2], strings[9] + type + strings[7] + subType + strings[8] + typeName);
            // 1 is ConnectivityManager.TYPE_WIFI and 0 is TYPE_MOBILE.
            if (type == 1) {
                return true;
            } else if (type == 0) {
                switch (subType) {
                    // GPRS, EDGE, CDMA, 1xRTT and iDEN count as not available.
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                        return false;
                    // UMTS, EVDO rev 0, A and B, HSDPA, HSUPA, HSPA, LTE, eHRPD and HSPA+ count as
                    // available.
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                        return true;
                    // Any other subtype, for example 16 or above, falls back to a case-insensitive
                    // match of the subtype name against three names from the table.
                    default:
                        Logger.verbose(strings[2], strings[11]);
                        return typeName.equalsIgnoreCase(strings[6]) || typeName.equalsIgnoreCase(strings[13]) || typeName.equalsIgnoreCase(strings[10]);
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Reports whether the class appears by name among this app's declared receivers (for
     * BroadcastReceiver subclasses) or providers (for ContentProvider subclasses). Any other class
     * gives false without a lookup. The match compares ComponentInfo.name with Class.getName, so
     * the declaration must resolve to the fully qualified class name.
     */
    private static boolean isComponentRegistered(Context context, Class component) {
        try {
            int pkgFlags;
            if (BroadcastReceiver.class.isAssignableFrom(component)) {
                pkgFlags = PackageManager.GET_RECEIVERS;
            } else if (ContentProvider.class.isAssignableFrom(component)) {
                pkgFlags = PackageManager.GET_PROVIDERS;
            } else {
                pkgFlags = 0;
            }

            if (pkgFlags == 0) {
                return false;
            } else {
                PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), pkgFlags);
                ComponentInfo[] items;
                // pkgFlags can only be GET_RECEIVERS or GET_PROVIDERS here, so the else branch
                // reads providers.
                if (pkgFlags == PackageManager.GET_RECEIVERS) {
                    items = pkgInfo.receivers;
                } else {
                    items = pkgInfo.providers;
                }

                // PackageInfo leaves the array null when the package declares no component of that
                // kind.
                if (items == null) {
                    return false;
                }

                ComponentInfo[] infos = items;
                int count = items.length;

                for (int idx = 0; idx < count; ++idx) {
                    ComponentInfo componentInfo = infos[idx];
                    if (componentInfo.name.equals(component.getName())) {
                        return true;
                    }
                }

                return false;
            }
        } catch (Throwable e) {
            Logger.info(strings[2], strings[25] + e);
            return false;
        }
    }

    /**
     * Returns true only when context is non-null and every class in the list is registered, so an
     * empty list gives true. Checking stops at the first missing class, whose canonical name is
     * logged before false is returned.
     */
    public static boolean areComponentsRegistered(Context context, List<Class> components) {
        Logger.debug(strings[2], strings[15]);
        if (context == null) {
            return false;
        } else {
            Iterator iterator = components.iterator();

            // The do-while passes each class to isComponentRegistered in turn and leaves only when
            // one is missing, which is then held in component.
            Class component;
            do {
                if (!iterator.hasNext()) {
                    return true;
                }

                component = (Class) iterator.next();
            } while (isComponentRegistered(context, component));

            Logger.error(strings[2], strings[14] + component.getCanonicalName());
            return false;
        }
    }

    static {
        // Fills the 26 slots in order, one per pass. state starts at -1, so the first pass takes
        // the default branch and writes slot 0. Each case then writes its slot and moves state and
        // index up by one, until case 24 writes slot 25 and leaves the loop. Each pass transforms
        // the characters and interns the result before storing it.
        String[] temp = new String[26];
        int state = -1;
        int index = 0;
        String encoded = "";
        decode:
        while (true) {
            char[] c = encoded.toCharArray();
            int len = c.length;
            int i = 0;

            // 每个字符按位置与循环密钥异或
            do {
                int k = i % 5;
                // k is i % 5, so the keys 20, 9, 71, 59 and 27 cover positions 0 to 4 and then
                // repeat. Position 7 uses 71, because 7 % 5 is 2.
                c[i] = (char) (c[i] ^ (k == 0 ? 20 : k == 1 ? 9 : k == 2 ? 71 : k == 3 ? 59 : 27));
                i++;
            } while (i < len);

            String temp1 = (new String(c)).intern();
            switch (state) {
                case 0:
                    temp[index] = temp1;
                    encoded = "";
                    state = 1;
                    index = 2;
                    break;
                case 1:
                    temp[index] = temp1;
                    encoded = "";
                    state = 2;
                    index = 3;
                    break;
                case 2:
                    temp[index] = temp1;
                    encoded = "";
                    state = 3;
                    index = 4;
                    break;
                case 3:
                    temp[index] = temp1;
                    encoded = "";
                    state = 4;
                    index = 5;
                    break;
                case 4:
                    temp[index] = temp1;
                    encoded = "";
                    state = 5;
                    index = 6;
                    break;
                case 5:
                    temp[index] = temp1;
                    encoded = "";
                    state = 6;
                    index = 7;
                    break;
                case 6:
                    temp[index] = temp1;
                    encoded = "";
                    state = 7;
                    index = 8;
                    break;
                case 7:
                    temp[index] = temp1;
                    encoded = "";
                    state = 8;
                    index = 9;
                    break;
                case 8:
                    temp[index] = temp1;
                    encoded = "";
                    state = 9;
                    index = 10;
                    break;
                case 9:
                    temp[index] = temp1;
                    encoded = "";
                    state = 10;
                    index = 11;
                    break;
                case 10:
                    temp[index] = temp1;
                    encoded = "";
                    state = 11;
                    index = 12;
                    break;
                case 11:
                    temp[index] = temp1;
                    encoded = "";
                    state = 12;
                    index = 13;
                    break;
                case 12:
                    temp[index] = temp1;
                    encoded = "";
                    state = 13;
                    index = 14;
                    break;
                case 13:
                    temp[index] = temp1;
                    encoded = "";
                    state = 14;
                    index = 15;
                    break;
                case 14:
                    temp[index] = temp1;
                    encoded = "";
                    state = 15;
                    index = 16;
                    break;
                case 15:
                    temp[index] = temp1;
                    encoded = "";
                    state = 16;
                    index = 17;
                    break;
                case 16:
                    temp[index] = temp1;
                    encoded = "";
                    state = 17;
                    index = 18;
                    break;
                case 17:
                    temp[index] = temp1;
                    encoded = "";
                    state = 18;
                    index = 19;
                    break;
                case 18:
                    temp[index] = temp1;
                    encoded = "";
                    state = 19;
                    index = 20;
                    break;
                case 19:
                    temp[index] = temp1;
                    encoded = "";
                    state = 20;
                    index = 21;
                    break;
                case 20:
                    temp[index] = temp1;
                    encoded = "";
                    state = 21;
                    index = 22;
                    break;
                case 21:
                    temp[index] = temp1;
                    encoded = "";
                    state = 22;
                    index = 23;
                    break;
                case 22:
                    temp[index] = temp1;
                    encoded = "";
                    state = 23;
                    index = 24;
                    break;
                case 23:
                    temp[index] = temp1;
                    encoded = "";
                    state = 24;
                    index = 25;
                    break;
                case 24:
                    temp[index] = temp1;
                    break decode;
                default:
                    temp[index] = temp1;
                    encoded = "";
                    state = 0;
                    index = 1;
                    break;
            }
        }
        // The field is assigned only after all 26 slots are written.
        strings = temp;
    }
}
