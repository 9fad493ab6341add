package ime.base.lib.common.setting.quickphrase

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** The press feedback of a phrase row (and its edit button): dimmed while pressed; the touch goes on to the click handling. */
class ItemTouchListener private constructor() : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> v.alpha = 0.3f
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.alpha = 1f
        }
        return false
    }

    companion object {
        @JvmField
        val INSTANCE = ItemTouchListener()
    }
}
