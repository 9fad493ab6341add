package request

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import app.view.target.BindingTarget
import com.vivo.ai.ime.skin.animation.model.custom.item.AbstractAnimationBean
import l9.AnimationListener

/**
 * A skin's custom view animation: the animators built from its beans, played as one set. Without
 * a set (no beans) playing only tells the callback that it started.
 */
class AnimatorTracker : BindingTarget {
    var animators: ArrayList<Animator> = ArrayList()
    var animatorSet: AnimatorSet? = null
    var callback: AnimationListener? = null
    var prepared = false

    override fun playAnimation() {
        callback?.onStart()
        if (prepared) {
            animatorSet?.start()
        }
    }

    override fun pauseAnimation() {
        animatorSet?.cancel()
        callback?.onPause()
    }

    companion object {
        /** Gives the animator the bean's duration, delay and repeats ("reverse" plays back). */
        @JvmStatic
        fun applyBean(animator: ValueAnimator, bean: AbstractAnimationBean) {
            animator.duration = bean.duration
            animator.startDelay = bean.startOffset
            animator.repeatCount = bean.repeatCount
            animator.repeatMode = if (bean.repeatMode == "reverse") ValueAnimator.REVERSE else ValueAnimator.RESTART
        }
    }
}
