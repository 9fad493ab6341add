package com.vivo.ai.ime.handwrite.generalhandwrite.view

import android.content.Context
import android.util.AttributeSet
import com.vivo.ai.ime.ui.skin.view.SoftKeyView

/** A labelled key of the handwriting panels' key row (the number key), with the key code it sends. */
class SoftKeyButton(context: Context, attrs: AttributeSet?) : SoftKeyView(context, attrs, 0) {
    var keyCode = 0
}
