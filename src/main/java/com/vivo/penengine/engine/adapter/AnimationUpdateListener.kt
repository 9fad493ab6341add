/*
 * Animator update listener with two modes. Kind 0 cross-fades two views using the animated float.
 * Other kinds move a controller layer along a TranslateAnimationBean's line using the animated
 * int, then call the controller's update callback.
 */
package com.vivo.penengine.engine.adapter

import android.animation.ValueAnimator
import android.view.View
import androidx.core.view.p_2
import animation.AnimationController
import com.vivo.ai.ime.skin.animation.model.custom.item.TranslateAnimationBean

class AnimationUpdateListener(
    val kind: Int,
    val bean: Any,
    val owner: Any
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(anim: ValueAnimator) {
        when (kind) {
            0 -> {
                val kbdBar = bean as View
                val end = owner as View
                // The font preview's switch fade: the old marker fades out as the new one fades in.
                val value = anim.animatedValue as Float
                // At value 0.25 the first view sits at alpha 0.75 and the second at 0.25.
                kbdBar.alpha = 1.0f - value
                end.alpha = value
                return
            }
            else -> {
                val theme = bean as TranslateAnimationBean
                val controller = owner as AnimationController
                val t = controller.layer
                // The x offset follows the animated y value along the translation line.
                if (theme.fromY != theme.toY) {
                    val k = t?.translateState()
                    if (k != null) {
                        // Integer math: with fromX 0, toX 100, fromY 0, toY 50 and value 25, this
                        // gives (-100 × 25) / -50 = 50. The fromY check above keeps the divisor
                        // non-zero.
                        k.translateX = (theme.fromX - theme.toX) * (anim.animatedValue as Int) / (theme.fromY - theme.toY)
                    }
                }
                t?.translateState()?.translateY = anim.animatedValue as Int
                val f = controller.updateCallback
                if (f != null) {
                    val v = anim.animatedValue as Int
                    (f as p_2).a()
                }
                return
            }
        }
    }
}
