package com.telnenix.master.presenter;

import com.telnenix.master.base.BasePresenter;
import com.telnenix.master.contract.OrderScreenContract;

/** The order screen's presenter: it holds the screen as its view; the order requests are in OrderListPresenter. */
public class OrderScreenPresenter extends BasePresenter<OrderScreenContract.Callback<String>> {
}
