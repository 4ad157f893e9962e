package com.telnenix.master.base;

/**
 * A CompositePresenter whose children are added one at a time.
 */
public class PresenterHolder<T extends BaseView> extends CompositePresenter<T> {

    public PresenterHolder(T view) {
        super(view);
    }

    public <K extends BasePresenter<T>> void addPresenter(K presenter) {
        addPresenters(presenter);
    }
}
