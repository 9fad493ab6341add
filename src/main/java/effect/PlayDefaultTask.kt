package effect

import android.view.MotionEvent
import android.view.View
import ime.base.lib.common.setting.quickphrase.ItemTouchListener

/**
 * The press effect of a skinned tap area (the keyboard switch's choice bar passes kind 0): the view
 * dims while pressed, and the touch goes on to the click handling.
 */
class PlayDefaultTask(val kind: Int) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean = ItemTouchListener.INSTANCE.onTouch(v, event)
}
