/*
 * A guide view that inflates the skin guide layout into itself and forwards confirm-button clicks
 * to the companion listener. Clicks within 800 ms of the last accepted one are dropped.
 */
package com.vivo.ai.ime.ui.panel.view

import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.skin.view.SkinButton
import kotlin.math.abs

class SkinGuideView (context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet),
    View.OnClickListener{
    val confirmButton: SkinButton
    val picLayout: View
    var dialog: Dialog? = null
    var guideShown = false
    private var lastClickTime = 0L

    companion object {
        @JvmField
        var instance: SkinGuideView? = null
        /**
         * lateinit, so a confirm click before this is assigned throws
         * UninitializedPropertyAccessException.
         */
        lateinit var listener: () -> Unit
    }
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_quick_setting_skin_guide, this)
        confirmButton =
            findViewById(R.id.btn_confirm)
        confirmButton.setOnClickListener(this)
        picLayout = findViewById(R.id.layout_skin_guide_pic)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The first click is accepted because lastClickTime starts at 0. After a click
            // accepted at 1000 ms, a click at 1500 ms is dropped and one at 1900 ms is accepted.
            R.id.btn_confirm -> if (abs(System.currentTimeMillis() - lastClickTime) > 800L) {
                lastClickTime = System.currentTimeMillis()
                listener()
            }
        }
    }
}
