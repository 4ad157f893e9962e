package com.telnenix.master.presenter;

/**
 * The shop's order request (see ShopPresenter.submitOrder).
 */
public class OrderPresenter extends ShopPresenter {
}
