/*
 * Declares NoteView, a generic BaseView that adds showNoteResult for a T result and redeclares the
 * loading and error methods.
 */
package com.telnenix.master.contract;

import com.telnenix.master.base.BaseView;

public interface NoteContract {
    interface NoteView<T> extends BaseView {
        @Override
        void onLoadSuccess();

        void showNoteResult(T result);

        @Override
        void onLoadStart();

        @Override
        void onError(String msg);

    }
}
