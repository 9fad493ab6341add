package wc

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.vivo.ai.ime.quickphrase.MyPhrasesActivity

/** The end of the bottom menu's slide out: the menu is hidden, unless edit mode was entered again. */
class AnimationEndListener(private val activity: MyPhrasesActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (!activity.editMode) {
            activity.bottomMenu?.visibility = View.GONE
        }
    }
}
