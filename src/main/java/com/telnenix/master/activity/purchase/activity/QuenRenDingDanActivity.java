package com.telnenix.master.activity.purchase.activity;

import android.app.Activity;

/**
 * 确认订单
 */
public class QuenRenDingDanActivity extends Activity {
}
