/*
 * Listens to the fade-in started by showWithFade and, when it ends, sets the popup's placer to
 * VISIBLE unless destroy has already cleared the placer.
 */
package ime.popup

import android.animation.Animator
import android.view.View

class ShowAnimatorListener(popup: SoftKeyLongDeletePopup): Animator.AnimatorListener {
    val popup: PreviewPopup = popup

    override fun onAnimationRepeat(animation: Animator) {

    }
    override fun onAnimationCancel(animation: Animator) {

    }
    override fun onAnimationStart(animation: Animator) {

    }
    override fun onAnimationEnd(animation: Animator) {
        popup.placer?.also {
            it.visibility = View.VISIBLE
        }
    }
}
