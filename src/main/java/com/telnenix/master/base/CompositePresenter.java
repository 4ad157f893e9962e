/*
 * Groups presenters behind one shared view: each presenter added is given the view passed to the
 * constructor, and detachView detaches all of them. Presenters added after detachView receive
 * null.
 */
package com.telnenix.master.base;

import java.util.ArrayList;
import java.util.List;

public class CompositePresenter<T extends BaseView> extends BasePresenter<T> {

    /**
     * Separate from the inherited view field; the constructor sets only this one.
     */
    private T sharedView;

    private List<BasePresenter> presenters = new ArrayList<>();

    public CompositePresenter(T view) {
        sharedView = view;
    }

    @Override
    public void detachView() {
        for (BasePresenter presenter : presenters) {
            presenter.detachView();
        }
        sharedView = null;
    }

    @SafeVarargs
    public final <K extends BasePresenter<T>> void addPresenters(K... presenters) {
        for (BasePresenter<T> presenter : presenters) {
            presenter.setView(sharedView);
            this.presenters.add(presenter);
        }
    }

    @SafeVarargs
    public final <K extends BasePresenter<T>> void addPresenter(K... presenters) {
        addPresenters(presenters);
    }
}
