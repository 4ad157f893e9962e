/*
 * Presenter that shares one view with several child presenters: addPresenter gives each child the
 * view passed to the constructor and keeps that child, and detachView detaches every kept child,
 * then drops the view.
 */
package com.telnenix.master.base;

import java.util.ArrayList;
import java.util.List;

public class MultiplePresenter<T extends BaseView> extends BasePresenter<T> {
    private List<BasePresenter> presenters = new ArrayList<>();
    private T mView;

    public MultiplePresenter(T mView) {
        this.mView = mView;
    }

    @SafeVarargs
    public final <K extends BasePresenter<T>> void addPresenter(K... addPresenter) {
        for (K ap : addPresenter) {
            ap.setView(mView);
            presenters.add(ap);
        }
    }

    @Override
    public void detachView() {
        for (BasePresenter presenter : presenters) {
            presenter.detachView();
        }
        mView = null;
    }
}
