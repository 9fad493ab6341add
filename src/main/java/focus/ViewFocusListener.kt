package focus

import android.view.View
import com.vivo.ai.ime.ui.panel.view.translate.view.TranslateView

/**
 * Hands a view's focus changes to its owner (target), by kind. Kind 1: the translate panel's edit
 * field, whose style and translate state follow its focus.
 */
class ViewFocusListener(private val target: Any, private val kind: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (kind) {
            1 -> (target as TranslateView).applyStyle(hasFocus)
        }
    }
}
