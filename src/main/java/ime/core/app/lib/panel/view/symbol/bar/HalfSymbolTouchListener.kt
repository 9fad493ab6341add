package ime.core.app.lib.panel.view.symbol.bar

import android.view.MotionEvent
import android.view.View
import animation.AnimationAttributeBuilder

/**
 * Shows a cell of the handwriting symbol column pressed while a finger is on it, through the
 * views its skin style is bound to. It never consumes the touch, so the click still runs.
 */
class HalfSymbolTouchListener(private val style: AnimationAttributeBuilder) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.actionMasked) {
            MotionEvent.ACTION_DOWN -> style.setPressed(true)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> style.setPressed(false)
        }
        return false
    }
}

typealias HalfAddTouchListener = HalfSymbolTouchListener
typealias FullSymbolTouchListener = HalfSymbolTouchListener
typealias FullAddTouchListener = HalfSymbolTouchListener
