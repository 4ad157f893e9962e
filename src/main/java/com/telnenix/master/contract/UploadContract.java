/*
 * Gives the name UploadCallback, and again UploadView, to CommentView.UploadCallback without
 * adding methods.
 */
package com.telnenix.master.contract;

/**
 * Same callbacks as CommentView.UploadCallback.
 */
public interface UploadContract {

    interface UploadCallback<T> extends CommentView.UploadCallback<T> {
    }

    interface UploadView<T> extends CommentView.UploadCallback<T> {
    }
}
