/*
 * On each finger-down it builds the skin style info for the touched view and plays the
 * Composing_Text animation with it.
 */
package app.speech.candidate

import android.view.MotionEvent
import android.view.View
import animation.AnimationAttributeBuilder
import ime.background.BaseSkinStyleAdapter

class ComposingTextTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            val info = BaseSkinStyleAdapter.instance!!.createForView(v!!)
            AnimationAttributeBuilder("Composing_Text", info).build()
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false
    }
}
