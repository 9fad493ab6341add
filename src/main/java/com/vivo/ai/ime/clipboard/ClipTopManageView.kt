package com.vivo.ai.ime.clipboard

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.vivo.ai.ime.setting.R

/**
 * The title bar of the clipboard panel in manage mode: choose all, the title, and cancel; the
 * listener receives both buttons' clicks.
 */
class ClipTopManageView(context: Context) : LinearLayout(context) {
    /** The bar's actions. */
    interface Listener {
        fun onButtonClick()
        fun onCancel()
    }

    lateinit var listener: Listener

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(TextView(context).apply {
            setText(R.string.clipboard_choice_all)
            setOnClickListener(ClickDispatchListener(0, this@ClipTopManageView))
        })
        addView(TextView(context).apply {
            setText(R.string.clipboard_manage_title)
            gravity = Gravity.CENTER
        }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(TextView(context).apply {
            setText(R.string.dialog_cancel)
            setOnClickListener(CancelListener(0, this@ClipTopManageView))
        })
    }
}
