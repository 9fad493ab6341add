package ime.base.app.core.quickphrase

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.LinearLayout
import com.vivo.ai.ime.quickphrase.EditPhrasesRecycleViewActivity
import com.vivo.ai.ime.setting.R

/** The end of the delete bar's slide out: its content is hidden, unless edit mode was entered again. */
class DeleteAnimatorListener(private val activity: EditPhrasesRecycleViewActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (!activity.inEditMode) {
            activity.findViewById<LinearLayout>(R.id.deleteContentLayout)?.visibility = View.GONE
        }
    }
}
