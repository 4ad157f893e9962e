/*
 * Builds the view in onCreate, where the send button reads the EditText; empty input is refused
 * there with a toast, and InputCallback lets a caller implement onInputConfirm instead of onInput.
 */
package com.telnenix.master.popwondow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.telnenix.master.R;
import com.telnenix.master.utils.ToastUtils;

/**
 * Bottom input box for a comment. Send hands the trimmed text to the listener; the caller
 * dismisses the popup once the comment is stored.
 */
public class DialogInputPopWindow extends BottomPopupView {

    /**
     * May be null; sending then does nothing beyond the empty check.
     */
    private final InputConfirmListener listener;
    private EditText inputView;

    public DialogInputPopWindow(@NonNull Context context, InputConfirmListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_dialog_input_pop;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        inputView = findViewById(R.id.et_comment);
        findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = inputView.getText().toString().trim();
                // Blank or whitespace-only input shows a toast and keeps the popup open, so the
                // listener never gets an empty string.
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.showToast("请输入内容");
                    return;
                }
                if (listener != null) {
                    listener.onInput(text);
                }
            }
        });
    }

    public interface InputConfirmListener {
        void onInput(String text);
    }

    /**
     * Override either method: onInput hands on to onInputConfirm.
     */
    public abstract static class InputCallback implements InputConfirmListener {
        /**
         * Default forwarding; with neither method overridden, sent text is dropped.
         */
        @Override
        public void onInput(String text) {
            onInputConfirm(text);
        }

        public void onInputConfirm(String text) {
        }
    }
}
