package d.o.a.a.y0.j0

import android.animation.LayoutTransition
import android.view.View
import android.view.ViewGroup
import com.vivo.ai.ime.setting.clipboard.ClipboardView

/**
 * The bottom bar's transitions: once the delete button has slid out, it is put back in place, and
 * the clipboard view lays out its pages for the bar's new size.
 */
class TransitionListener(private val clipboardView: ClipboardView) : LayoutTransition.TransitionListener {
    override fun startTransition(transition: LayoutTransition?, container: ViewGroup?, view: View?, transitionType: Int) {
    }

    override fun endTransition(transition: LayoutTransition?, container: ViewGroup?, view: View?, transitionType: Int) {
        if (transitionType == LayoutTransition.DISAPPEARING) {
            view?.translationX = 0f
        }
        clipboardView.requestLayout()
    }
}
