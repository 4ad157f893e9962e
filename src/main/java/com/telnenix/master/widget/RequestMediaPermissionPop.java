/*
 * A centre popup whose content text is set to the media permission hint. Cancel only dismisses,
 * while ok calls the listener first and then dismisses. The listener must not be null, because ok
 * calls it without a check.
 */
package com.telnenix.master.widget;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.telnenix.master.R;

/** Explains why the camera and storage permissions are asked for; confirm goes on to ask. */
public class RequestMediaPermissionPop extends CenterPopupView {

    private final OnConfirmListener listener;

    public RequestMediaPermissionPop(@NonNull Context context, OnConfirmListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_request_permission_pop;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The ids come from the layout returned by getImplLayoutId, so they are looked up only
        // after super.onCreate.
        findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.ok).setOnClickListener(v -> {
            listener.onConfirm();
            dismiss();
        });
        ((TextView) findViewById(R.id.tv_content)).setText(getContext().getString(R.string.str_permission_media_hint));
    }
}
