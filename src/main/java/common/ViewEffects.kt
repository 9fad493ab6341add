package common

import android.view.View

/** A view's press and selection effects. */
object ViewEffects {
    /** Shows the view in its normal state: neither pressed nor selected. */
    @JvmStatic
    fun applyNormalState(view: View?) {
        view ?: return
        view.isPressed = false
        view.isSelected = false
    }
}
