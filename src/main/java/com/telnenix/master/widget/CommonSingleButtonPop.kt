/*
 * A centered popup with a content line and one button whose text both come from the caller;
 * pressing the button is the only way this code closes it.
 */
package com.telnenix.master.widget

import android.content.Context
import android.widget.TextView
import com.telnenix.master.R
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.interfaces.OnConfirmListener

class CommonSingleButtonPop(
        context: Context, buttonStr: String,
        contentStr: String,
        private val listenr: OnConfirmListener
) : CenterPopupView(context) {

    /**
     * Both texts are kept in fields so onCreate can apply them once the layout has been inflated.
     */
    private val buttonText: String = buttonStr
    private val contentText: String = contentStr

    /**
     * Button and content text come from the constructor. On confirm the listener runs before dismiss().
     */
    override fun onCreate() {
        super.onCreate()
        val ok: TextView = findViewById(R.id.ok)
        ok.setOnClickListener{
            listenr.onConfirm()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_content).text= contentText
        ok.text= buttonText

    }
    /**
     * The layout must contain TextViews with ids ok and tv_content, or the findViewById calls
     * fail.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.layout_common_single_button_pop
    }
}
