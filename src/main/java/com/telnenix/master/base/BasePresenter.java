/*
 * Holds the presenter's view: setView attaches it, detachView nulls it, isViewAttached checks it.
 */
package com.telnenix.master.base;

public class BasePresenter<V extends BaseView> {

    public V view;

    public void setView(V v) {
        this.view = v;
    }

    public void detachView() {
        this.view = null;
    }

    public boolean isViewAttached() {
        return view != null;
    }

}
