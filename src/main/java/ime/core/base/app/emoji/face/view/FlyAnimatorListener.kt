package ime.core.base.app.emoji.face.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.ImageView
import com.vivo.ai.ime.emoji.face.view.EmojiAnimationView

/** Removes a flying emoji icon from the animation view once its flight ends or is cancelled. */
class FlyAnimatorListener(private val view: EmojiAnimationView, private val imageView: ImageView) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.removeView(imageView)
    }
}
