package com.vivo.ai.ime.main.widget

import android.content.Context
import android.widget.PopupWindow
import ui.animation.CallbackAnimatorListener

/**
 * Popup that picks the external keyboard's input type; listener hears each change. dismiss() fades
 * the content out first; the window closes in onHideAnimationEnd.
 */
class ExternalKeyBoardPopUp(context: Context, @JvmField val listener: OnInputChangedListener) : PopupWindow(context) {
    fun interface OnInputChangedListener {
        fun onInputChanged()
    }

    @JvmField var isShowAnimating = false
    @JvmField var isHideAnimating = false

    override fun dismiss() {
        val view = contentView
        if (view == null || isHideAnimating) {
            if (view == null) super.dismiss()
            return
        }
        view.animate().alpha(0f).setDuration(200L).setListener(CallbackAnimatorListener(1, this)).start()
    }

    fun onHideAnimationEnd() {
        super.dismiss()
    }
}
