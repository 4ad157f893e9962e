package com.telnenix.master.httpManage;

/**
 * URLs of the account, member-centre and learning-report requests. Each also serves as the "type"
 * that AccountPresenter puts into its results, so a screen tells the answers apart by URL.
 */
public class ApiConfig {
    public static final String CANCEL_ACCOUNT = ApiUrls.userCancellation; //注销用户
    public static final String MEMBER_CENTER = ApiUrls.apiBase + "/api/vip/center"; //会员中心
    public static final String AD_POPUP = ApiUrls.apiBase + "/api/vip/popup"; //会员中心弹窗广告
    public static final String ORDER_AMOUNT = ApiUrls.apiBase + "/api/shop/orderFee"; //计算订单金额
    public static final String REPORT_LEARN_RATE = ApiUrls.apiBase + "/api/course/learnRate"; //上报学习进度
    public static final String MEMBER_AGREEMENT_URL = ApiUrls.newApiBase + "/web/vip-agreement.html"; //会员服务协议
}
