package com.vivo.ai.ime.handwrite.generalhandwrite.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import app.utils.ExtractedTextCache
import com.vivo.ai.ime.ui.panel.view.CommonDeleteBtnView

/**
 * The handwriting panels' delete key: a delete button that knows its key code, whether a touch on
 * it cut off a stroke (intercept), and the editor text that the long-delete popup offers.
 */
class HwSoftKeyLongDeleteButton(context: Context, attrs: AttributeSet) : CommonDeleteBtnView(context, attrs) {
    var keyCode = 0
    var intercept = false

    /** Runs the repeats of a held delete; cleared when the present goes. */
    @JvmField
    val longPressHandler = Handler(Looper.getMainLooper())

    /** The editor text as last extracted, or "". */
    val surroundingText: String
        get() = ExtractedTextCache.getInstance()?.text?.toString().orEmpty()
}
