/*
 * Inflates the skin guide layout into this LinearLayout and keeps its confirm button and picture
 * view. A tap on the confirm button goes to the listener held in the companion object, so every
 * instance shares one handler.
 */
package com.vivo.ai.ime.setting.view.popup

import android.app.AlertDialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.vcodeless.PluginAgent

class SkinGuideView(context: Context, attributeSet: AttributeSet?) :
    LinearLayout(context, attributeSet), View.OnClickListener {

    val confirmButton: Button
    val skinGuidePic: View
    var dialog: AlertDialog? = null
    var dialogShown: Boolean = false

    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_quick_setting_skin_guide, this)
        confirmButton = view.findViewById<Button>(R.id.btn_confirm)
        confirmButton.setOnClickListener(this)
        skinGuidePic = view.findViewById<View>(R.id.layout_skin_guide_pic)
    }

    fun dismissDialog() {
        // The held reference is cleared only after a dialog that is showing gets dismissed, so a
        // dialog that is held but hidden stays referenced.
        if (dialog != null && dialog!!.isShowing) {
            dialog?.dismiss()
            dialog = null
        }
    }

    companion object {
        var instance: SkinGuideView? = null
        lateinit var listener: () -> Unit
    }

    override fun onClick(v: View?) {
        PluginAgent.onClick(v)
        // The click goes to PluginAgent first. The shared listener runs only for the confirm
        // button id, and because it is lateinit it must be assigned before the first confirm tap,
        // or reading it throws UninitializedPropertyAccessException.
        if (v?.id == R.id.btn_confirm) {
            listener()
        }
    }
}
