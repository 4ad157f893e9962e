/*
 * Forwards each new Huawei HMS push token to the Hyphenate server through EMClient, and logs an
 * error instead when the token is null or empty.
 */
package com.telnenix.master.receiver;

import com.huawei.hms.push.HmsMessageService;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.EMLog;

public class HMSPushService extends HmsMessageService {
    @Override
    public void onNewToken(String s) {
        if (s != null && !s.equals("")) {
            EMLog.d("HWHMSPush", "service register huawei hms push token success token:" + s);
            EMClient.getInstance().sendHMSPushTokenToServer(s);
        } else {
            EMLog.e("HWHMSPush", "service register huawei hms push token fail!");
        }
    }
}
