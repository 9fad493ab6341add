/*
 * Plays a Lottie skin animation as drawables in a key container's overlay instead of in a view of
 * its own. prepare builds one layer on each call and appends it to layers. playAnimation sizes
 * each layer to the container, adds it to the overlay and starts it. The layer's end listener or
 * pauseAnimation takes the layers off the overlay again. context, attribute and host must be set
 * first, or prepare and playAnimation return without doing anything.
 */
package request

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Bitmap
import android.util.LruCache
import app.view.binding.Attachable
import app.view.target.BindingTarget
import callbacks.ValueChangeListener
import com.airbnb.lottie.LottieDrawable
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.AnimationItemAttribute
import keyboard.render.SoftKeyHost
import l9.AnimationListener

/**
 * A Lottie skin animation drawn over a key's view (the host's container): prepare reads the
 * attribute's file into a layer; playing adds the layers to the view's overlay and tells
 * valueChangeListener each step; at the end the layers go and stateListener hears.
 */
class LottieRequest : BindingTarget {
    /**
     * Every layer that prepare has built. Playing, pausing and removal all walk the whole list.
     */
    var layers: ArrayList<LottieDrawable> = ArrayList()
    /**
     * Passed to the image delegate so decoded images are reused by file name. When it is null, an
     * image is decoded each time it is asked for.
     */
    var bitmapCache: LruCache<String, Bitmap>? = null
    var host: SoftKeyHost? = null
    var context: Context? = null
    var callback: AnimationListener? = null
    var valueChangeListener: ValueChangeListener? = null
    var attribute: AnimationItemAttribute? = null
    var stateListener: Attachable? = null

    override fun prepare() {
        // A missing context or attribute, or a file that cannot be read, leaves layers unchanged,
        // so a later playAnimation adds nothing.
        val context = context ?: return
        val attribute = attribute ?: return
        val composition = LottieSource.read(context, attribute) ?: return
        val layer = LottieDrawable()
        layer.setImageAssetDelegate(LottieSource.images(context, attribute, bitmapCache))
        layer.setComposition(composition)
        layer.repeatCount = attribute.repeat
        // On each frame, the fraction (0 to 1) goes to valueChangeListener and the container is
        // invalidated so the overlay is redrawn.
        layer.addAnimatorUpdateListener { animator ->
            valueChangeListener?.onValueChanged(animator.animatedFraction)
            host?.container?.invalidate()
        }
        layer.addAnimatorListener(object : AnimatorListenerAdapter() {
            // At the end the callback is told first, then the layers leave the overlay, then
            // stateListener receives this request.
            override fun onAnimationEnd(animation: Animator) {
                callback?.onEnd()
                removeLayers()
                stateListener?.attach(this@LottieRequest)
            }
        })
        layers.add(layer)
    }

    override fun playAnimation() {
        // Without a host container nothing starts and onStart is not called.
        val container = host?.container ?: return
        callback?.onStart()
        for (layer in layers) {
            // Bounds are set at play time so each layer covers the container at its current size.
            layer.setBounds(0, 0, container.width, container.height)
            container.overlay.add(layer)
            layer.playAnimation()
        }
    }

    override fun pauseAnimation() {
        // The layers are cancelled and then taken off the overlay. They stay in layers, so a later
        // playAnimation adds them again.
        layers.forEach { it.cancelAnimation() }
        removeLayers()
        callback?.onPause()
    }

    /**
     * Only detaches the layers from the overlay. The list keeps them.
     */
    private fun removeLayers() {
        val container = host?.container ?: return
        layers.forEach { container.overlay.remove(it) }
    }
}
