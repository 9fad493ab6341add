/*
 * Dialog content view inflated from sms_secure_dialog, holding the Dialog that shows it and the
 * callback for its buttons.
 */
package com.vivo.ai.ime.setting.view

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.vivo.ai.ime.setting.R
import app.util2.DeviceUtils
import app.util2.ViewUtils

class SmsSecureDialog : LinearLayout {

    @JvmField
    var clickListener: ClickListenerInterface? = null
    var dialog: Dialog? = null

    companion object {
        const val INITIAL_VALUE = 0
    }

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.sms_secure_dialog, this)
        if (DeviceUtils.isRom13Plus) {
            // The 12 dp radius is converted to pixels, so the corner scales with screen density.
            ViewUtils.applyCornerRadius(this, DeviceUtils.dpToPx(context, 12F))
        }
    }

    fun setClickListener(clickListener: ClickListenerInterface?) {
        this.clickListener = clickListener
    }

    /**
     * It dismisses only a dialog that is showing, but it always clears the reference, so any later
     * call does nothing.
     */
    fun dismissDialog() {
        if (dialog != null && dialog!!.isShowing) {
            dialog?.dismiss()
        }
        dialog = null
    }

    interface ClickListenerInterface {
        fun onConfirm()

        /** The back key closes the dialog as its close control does. */
        fun onBackPressed() = onConfirm()
    }
}
