package com.vivo.ai.ime.main.widget

import android.content.Context
import android.widget.PopupWindow
import ui.animation.MultiAnimatorListener

/**
 * Tips popup of the external keyboard. dismiss() fades the content out first; the window closes
 * in onHideAnimationEnd, which the hide animation's listener calls.
 */
class ExternalTipsPopUp(context: Context) : PopupWindow(context) {
    @JvmField var isShowAnimating = false
    @JvmField var isHideAnimating = false

    override fun dismiss() {
        val view = contentView
        if (view == null || isHideAnimating) {
            if (view == null) super.dismiss()
            return
        }
        view.animate().alpha(0f).setDuration(200L).setListener(MultiAnimatorListener(2, this)).start()
    }

    fun onHideAnimationEnd() {
        super.dismiss()
    }
}
