package com.telnenix.master.activity.purchase.activity;

import com.telnenix.master.activity.course.order.OrderListActivity;

/**
 * The user's orders (same screen as OrderListActivity).
 */
public class GouMaiXiangQingActivity extends OrderListActivity {
}
