package com.vivo.ai.ime.handwrite.generalhandwrite.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import app.handwrite.halfkey.HwKeyEventResponder
import com.vivo.ai.ime.ui.skin.view.SoftKeyView
import ime.present.FinishType

/** A labelled key of the handwriting panels' key row (the number key), with the key code it sends. */
class SoftKeyButton(context: Context, attrs: AttributeSet?) : SoftKeyView(context, attrs, 0) {
    var keyCode = 0

    /** The key fires when let go, as the panel's other keys do: the handwriting keys' responder takes its code. */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            HwKeyEventResponder.getInstance().onKeyClick(keyCode, FinishType.BY_CLICK)
        }
        return event.actionMasked != MotionEvent.ACTION_CANCEL
    }
}
