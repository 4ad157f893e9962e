/*
 * A centered popup asking for audio permission, with cancel and confirm buttons, built on the same
 * layout as GoToAppSettingPermissionPop.
 */
package com.telnenix.master.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import com.telnenix.master.R
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.interfaces.OnConfirmListener

class RequestAudioPermissionPop(
        context: Context,
        private val listenr: OnConfirmListener
) : CenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.cancel).setOnClickListener{
            dismiss()
        }
        // On confirm the listener runs before dismiss(). Cancel only calls dismiss().
        findViewById<View>(R.id.ok).setOnClickListener{
            listenr.onConfirm()
            dismiss()
        }
        // The message comes from a string resource, so the caller supplies only the context and
        // the listener.
        findViewById<TextView>(R.id.tv_content).text= context.resources.getString(R.string.str_permission_audio_hint)

    }
    override fun getImplLayoutId(): Int {
        return R.layout.layout_request_permission_pop
    }
}
