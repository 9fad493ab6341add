package request

import android.view.MotionEvent
import android.view.View
import com.vivo.ai.ime.module.api.skin.animation.JoviAnimationView

/** A touch on the animation layer interrupts the SVGA animation: it stops and its view goes. */
class SvgaTouchListener(private val request: SvgaRequest, private val view: JoviAnimationView) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        request.interrupt(view)
        return false
    }
}
