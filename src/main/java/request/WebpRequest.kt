/*
 * Prepares a Lottie animation as its own LottieAnimationView, which ViewAnimationRequest then adds
 * to the layer, starts and stops. prepare must succeed before playAnimation does anything, because
 * only its last step sets prepared. The view's end listener routes to finish.
 */
package request

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.widget.RelativeLayout
import app.view.binding.Attachable
import com.airbnb.lottie.LottieAnimationView
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.AnimationItemAttribute

/**
 * A Lottie skin animation in the animation layer: prepare reads the attribute's file into a
 * LottieAnimationView, sized and placed as the attribute says; at its end stateListener hears.
 */
class WebpRequest : ViewAnimationRequest<LottieAnimationView>() {
    var context: Context? = null
    var attribute: AnimationItemAttribute? = null
    var stateListener: Attachable? = null

    override fun prepare() {
        val context = context ?: return
        val attribute = attribute ?: return
        val composition = LottieSource.read(context, attribute) ?: return
        // Only false clears the views already in the layer. Any other value keeps them, so several
        // animations can share the layer.
        if (attribute.multi == false) {
            view?.removeAllViews()
        }
        val lottie = LottieAnimationView(context)
        // No cache is given, so each image asset is decoded again when asked for.
        lottie.setImageAssetDelegate(LottieSource.images(context, attribute, null))
        lottie.setComposition(composition)
        lottie.repeatCount = attribute.repeat
        lottie.speed = attribute.speed
        lottie.alpha = attribute.alpha
        lottie.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                finish(stateListener, attribute)
            }
        })
        // A size is used only when both width and height are positive. Otherwise both are
        // MATCH_PARENT: for example, width 200 with height 0 fills the layer.
        val width = if (attribute.width > 0 && attribute.height > 0) attribute.width else RelativeLayout.LayoutParams.MATCH_PARENT
        val height = if (attribute.width > 0 && attribute.height > 0) attribute.height else RelativeLayout.LayoutParams.MATCH_PARENT
        layoutParams = RelativeLayout.LayoutParams(width, height)
        // x and y give the centre of the animation. With x 300 and width 200, the left edge is at
        // 100. They apply only when both are zero or more.
        if (attribute.x >= 0 && attribute.y >= 0) {
            lottie.x = (attribute.x - attribute.width / 2).toFloat()
            lottie.y = (attribute.y - attribute.height / 2).toFloat()
        }
        // prepared is set last, after the view and its layout parameters exist.
        imageView = lottie
        prepared = true
    }

    override fun start() {
        imageView?.playAnimation()
    }

    override fun stop() {
        imageView?.cancelAnimation()
    }
}
