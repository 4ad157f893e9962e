/*
 * A centered popup that shows a permission message with fixed cancel and settings buttons. It uses
 * the same layout as RequestAudioPermissionPop but hides the title and sets the button labels in
 * code.
 */
package com.telnenix.master.widget

import android.content.Context
import android.widget.TextView
import com.telnenix.master.R
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.interfaces.OnConfirmListener

class GoToAppSettingPermissionPop(
    context: Context,
    stringPermission: String,
    private val listenr: OnConfirmListener
) : CenterPopupView(context) {

    /**
     * A public field filled from the constructor argument of the same name; onCreate reads it, so
     * a change made before the popup is built changes the text shown.
     */
    var stringPermission = ""

    init {
        this.stringPermission = stringPermission
    }

    override fun onCreate() {
        super.onCreate()
        val tv_title: TextView = findViewById(R.id.tvTitle)
        // The title view in the shared layout is hidden, so only the message is shown.
        tv_title.visibility = GONE

        val cancel: TextView = findViewById(R.id.cancel)
        // The labels are set in code, replacing whatever the shared layout defines.
        cancel.text = "取消"
        val ok: TextView = findViewById(R.id.ok)
        ok.text = "设置"

        // Cancel only calls dismiss(). The listener runs only from the settings button, before dismiss().
        cancel.setOnClickListener {
            dismiss()
        }
        ok.setOnClickListener {
            listenr.onConfirm()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_content).text= stringPermission
    }
    override fun getImplLayoutId(): Int {
        return R.layout.layout_request_permission_pop
    }
}
