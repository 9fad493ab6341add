/*
 * Adapts animator callbacks to one of three targets picked by type: 0 forwards start to a
 * drawable's registered callbacks, 1 tracks an ExternalKeyBoardPopUp's hide animation, and 2
 * settles a BaseSeekbarView's progress. target is cast to the class that type expects, so a
 * mismatched pair throws ClassCastException when the callback fires. Events with no case for the
 * type fall through to the adapter's empty defaults.
 */
package ui.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import app.dispatch2.BaseSeekbarView
import com.vivo.ai.ime.main.widget.ExternalKeyBoardPopUp

class CallbackAnimatorListener(@JvmField val type: Int, @JvmField val target: Any?) : AnimatorListenerAdapter() {

    override fun onAnimationCancel(animation: Animator) {
        if (type == 2) {
            val seekbar = target as BaseSeekbarView
            // Cancel snaps progress to the rounded animated value, so 42.6 becomes 43, but unlike
            // end it does not dispatch a progress change.
            BaseSeekbarView.applyProgress(seekbar, Math.round(seekbar.animatedProgress))
            seekbar.onProgressAnimationFinished()
        } else {
            super.onAnimationCancel(animation)
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (type) {
            1 -> {
                val popUp = target as ExternalKeyBoardPopUp
                // The flag is cleared before onHideAnimationEnd runs, so that code sees the hide
                // as finished.
                popUp.isHideAnimating = false
                popUp.onHideAnimationEnd()
            }
            2 -> {
                val seekbar = target as BaseSeekbarView
                BaseSeekbarView.applyProgress(seekbar, Math.round(seekbar.animatedProgress))
                seekbar.dispatchProgressChanged()
                seekbar.onProgressAnimationFinished()
            }
            else -> super.onAnimationEnd(animation)
        }
    }

    override fun onAnimationStart(animation: Animator) {
        when (type) {
            0 -> {
                super.onAnimationStart(animation)
                val drawable = target as AnimationCallbackDrawable
                val callbacks = drawable.animationCallbacks
                // Callbacks are skipped when none are registered or when ignoreCallbacks is set.
                if (callbacks != null && !drawable.ignoreCallbacks) {
                    val iterator = callbacks.iterator()
                    while (iterator.hasNext()) {
                        (iterator.next() as Animatable2Compat.AnimationCallback).onAnimationStart(drawable)
                    }
                }
            }
            1 -> {
                (target as ExternalKeyBoardPopUp).isHideAnimating = true
            }
            else -> super.onAnimationStart(animation)
        }
    }
}
