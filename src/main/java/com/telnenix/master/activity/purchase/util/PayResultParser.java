package com.telnenix.master.activity.purchase.util;

/**
 * Turns an Alipay resultStatus into the message shown to the user.
 */
public class PayResultParser {

    public String parseMessage(String resultStatus) {
        // Handled before the switch, because a String switch throws on null; null gets the generic
        // failure text.
        if (resultStatus == null) {
            return "支付失败";
        }
        switch (resultStatus) {
            // Matching uses string equality, so "9000" returns the success text "支付成功", while
            // "9000 " with a trailing space falls to default.
            case "9000":
                return "支付成功";
            case "8000":
                return "支付结果确认中";
            case "4000":
                return "订单支付失败";
            case "5000":
                return "重复请求";
            case "6001":
                return "已取消支付";
            case "6002":
                return "网络连接出错";
            case "6004":
                return "支付结果未知，请查询订单状态";
            // Any status not listed above, like null, gives "支付失败", so unlisted codes read as a
            // failed payment.
            default:
                return "支付失败";
        }
    }
}
