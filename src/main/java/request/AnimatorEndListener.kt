package request

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import app.view.binding.Attachable

/** At the end of a custom view animation: tells its callback, then hands the tracker to onEnd. */
class AnimatorEndListener(private val onEnd: Attachable, private val tracker: AnimatorTracker) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        tracker.callback?.onEnd()
        onEnd.attach(tracker)
    }
}
