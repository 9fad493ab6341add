package ime.core.base.app.emoji.face.view

import android.animation.ValueAnimator
import com.vivo.ai.ime.emoji.face.view.EmojiAnimationView

/** Pulses the emoji count bubble: its scale follows the animated value. */
class CountScaleUpdateListener(private val view: EmojiAnimationView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val scale = animation.animatedValue as Float
        view.parentCountView.scaleX = scale
        view.parentCountView.scaleY = scale
    }
}
