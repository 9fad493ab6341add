package com.vivo.ai.ime.ui.panel.view.composing

import android.view.View

/**
 * Shows and hides the composing edit layout in special mode, fading it in or out when asked, and
 * tells the listener when the change has ended. The edit text takes the focus once shown.
 */
class ComposeTransitionHelper {
    interface TransitionListener {
        fun onEnd()
    }

    /** The edit layout that is shown now, null when none is. */
    var showingView: View? = null
        private set
    var animating = false
        private set
    private var pendingHideListener: TransitionListener? = null

    fun show(editLayout: View, backView: View, editText: View, listener: TransitionListener, animate: Boolean) {
        val pendingHide = pendingHideListener
        pendingHideListener = null
        reset()
        pendingHide?.onEnd()
        showingView = editLayout
        editLayout.alpha = 1f
        editLayout.visibility = View.VISIBLE
        backView.visibility = View.VISIBLE
        if (!animate) {
            editText.requestFocus()
            listener.onEnd()
            return
        }
        animating = true
        editLayout.alpha = 0f
        editLayout.animate().alpha(1f).setDuration(DURATION).withEndAction {
            animating = false
            editText.requestFocus()
            listener.onEnd()
        }
    }

    fun hide(editLayout: View, backView: View, editText: View, listener: TransitionListener, animate: Boolean) {
        editText.clearFocus()
        if (!animate) {
            editLayout.visibility = View.GONE
            backView.visibility = View.GONE
            listener.onEnd()
            reset()
            return
        }
        animating = true
        pendingHideListener = listener
        editLayout.animate().alpha(0f).setDuration(DURATION).withEndAction {
            pendingHideListener = null
            editLayout.visibility = View.GONE
            backView.visibility = View.GONE
            editLayout.alpha = 1f
            listener.onEnd()
            reset()
        }
    }

    /** Stops a running fade and forgets the shown layout. */
    fun reset() {
        showingView?.animate()?.cancel()
        showingView = null
        animating = false
    }

    private companion object {
        const val DURATION = 200L
    }
}
