/*
 * Passes the GIF library's completion event on to the skin animation request, which then finishes
 * with the end listener and the animation attribute held here.
 */
package request

import app.view.binding.Attachable
import com.vivo.ai.ime.module.api.skin.animation.JoviAnimationView
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.AnimationItemAttribute
import l9.AnimationListener
import pl.droidsonroids.gif.AnimationListener as GifListener

/** Ends a GIF skin animation when its loops are done. */
class GifFrameListener(
    private val callback: AnimationListener?,
    private val onEnd: Attachable,
    private val request: GifRequest,
    private val attribute: AnimationItemAttribute,
    private val view: JoviAnimationView,
) : GifListener {
    override fun onAnimationCompleted(loopNumber: Int) {
        // The loop number is not read. Each completion calls finish, which tells the request's
        // callback, hands the request to onEnd, and removes the view unless the attribute loops or
        // stays.
        request.finish(onEnd, attribute)
    }
}
