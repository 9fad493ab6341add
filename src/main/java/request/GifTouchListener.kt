package request

import android.view.MotionEvent
import android.view.View
import com.vivo.ai.ime.module.api.skin.animation.JoviAnimationView
import l9.AnimationListener

/** A touch on the animation layer interrupts the GIF animation: it stops and its view goes. */
class GifTouchListener(
    private val callback: AnimationListener?,
    private val request: GifRequest,
    private val view: JoviAnimationView,
) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        request.interrupt(view)
        return false
    }
}
