package request

import android.view.View
import android.widget.RelativeLayout
import app.view.binding.Attachable
import app.view.target.BindingTarget
import com.vivo.ai.ime.module.api.skin.animation.JoviAnimationView
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.AnimationItemAttribute
import l9.AnimationListener

/**
 * A skin animation shown in its own view (imageView) inside the animation layer (view): once
 * prepared, playing adds that view with its layout parameters and starts it.
 */
abstract class ViewAnimationRequest<V : View> : BindingTarget {
    var view: JoviAnimationView? = null
    var callback: AnimationListener? = null
    var imageView: V? = null
    var layoutParams: RelativeLayout.LayoutParams? = null
    var prepared = false

    override fun playAnimation() {
        if (!prepared) {
            return
        }
        view?.addView(imageView, layoutParams)
        callback?.onStart()
        start()
    }

    override fun pauseAnimation() {
        stop()
        view?.removeView(imageView)
        callback?.onPause()
    }

    /**
     * The animation has ended: tells the callback, hands this to onEnd, and takes the view away
     * unless the attribute keeps it (loop or stay).
     */
    fun finish(onEnd: Attachable?, attribute: AnimationItemAttribute?) {
        callback?.onEnd()
        onEnd?.attach(this)
        if (attribute?.loop != true && attribute?.stay != true) {
            view?.removeView(imageView)
        }
    }

    /** A touch on the layer interrupts the animation, once. */
    fun interrupt(layer: JoviAnimationView) {
        pauseAnimation()
        layer.setOnTouchListener(null)
    }

    protected open fun start() {
    }

    protected open fun stop() {
    }
}
