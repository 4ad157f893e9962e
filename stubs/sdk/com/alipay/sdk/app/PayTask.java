// Stand-in for Alipay's PayTask (the served SDK dials Alipay's own servers and, under Robolectric's clock, answers "repeated request" or "busy" by chance): no Alipay app or payer is here, so payV2 answers 6001 (the payer left, nothing paid); only test code may set paid to have it answer 9000.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Set by test code only: true makes payV2 answer success, as a payer finishing in Alipay would. */
    public static boolean paid;

    public PayTask(Activity activity) {
    }

    /** The result map the app parses: resultStatus, result and memo. */
    public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", paid ? "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"}}" : "");
        result.put("memo", paid ? "" : "用户中途取消");
        return result;
    }
}
