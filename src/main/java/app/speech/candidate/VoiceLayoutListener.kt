/*
 * Runs a one-shot slide-in for a speech candidate view after a layout pass. It moves translationX
 * from the view's width to 0 over 280 ms with a custom ease-out curve.
 */
package app.speech.candidate

import android.animation.ObjectAnimator
import android.view.ViewTreeObserver
import android.view.animation.PathInterpolator
import app.util2.LogUtil2
import com.vivo.ai.ime.ui.panel.view.speechcandidate.SpeechCandidateView

class VoiceLayoutListener(@JvmField val view: SpeechCandidateView) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val width = view?.width
        val logDump = LogUtil2.logs
        // Unregistering first keeps later layout passes from restarting the slide.
        view.viewTreeObserver?.removeOnGlobalLayoutListener(this)

        // Slides the content in from its own width to its resting position.
        val target = view
        val animator = ObjectAnimator.ofFloat(target,
            "translationX",
            target?.width?.toFloat() ?: 0f,
            0f).apply {
            duration = 280L
            interpolator = PathInterpolator(0.36f,
                0.3f,
                0.1f,
                1f)
        }
        animator.start()
    }
}
