package com.vivo.ai.ime.main.widget

import android.animation.AnimatorSet
import android.content.Context
import android.view.MotionEvent
import android.view.View
import com.vivo.ai.ime.main.ImeViewImpl
import ime.config2.ImeViewManagerApi
import ime.present.PresentManager

/**
 * Runs the animation between the docked, floating and split keyboards: prepare() takes the views
 * to animate from the input view, the animation listeners move and fade them, and
 * notifyZoomEnd() closes the run.
 */
class ImeZoomAnimator private constructor() {
    var applicationContext: Context? = null
    var hostLayout: ImeMainLayout? = null
    var skinView: View? = null

    /** The view that moves and scales: the whole input view. */
    var animView: View? = null

    /** The keyboard's content, whose size the animation starts from. */
    var contentView: View? = null

    /** The docked keyboard's content and the split keyboard's, faded into each other. */
    var comView: View? = null
    var splitView: View? = null

    var moveOffsetX = 0f
    var moveOffsetY = 0f
    var zoomProgress = 0f
    var zoomScale = 1f
    var zoomState = 0
    var isAnimating = false
    var alphaAnimatorSet = AnimatorSet()

    fun prepare() {
        val imeView = ImeViewImpl.getInstance()
        animView = imeView
        contentView = imeView?.contentRoot
        comView = imeView?.keyboardRoot
        splitView = imeView?.getPanelRoot()
        alphaAnimatorSet.cancel()
        isAnimating = true
    }

    private var downX = 0f
    private var downY = 0f

    /** While a switch runs, the main layout takes every touch for it. */
    fun isZoomSwitching(ev: MotionEvent): Boolean = isAnimating

    /** A touch on the main layout outside the input method's own process: the offsets follow the gesture. */
    fun onTouch(ev: MotionEvent) {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.rawX
                downY = ev.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                moveOffsetX = ev.rawX - downX
                moveOffsetY = ev.rawY - downY
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                moveOffsetX = 0f
                moveOffsetY = 0f
            }
        }
    }

    /**
     * Switches between the floating and the docked keyboard and loads the config again for it (the
     * floating keyboard's size and drag bar, or the docked one's), which lays the keyboard out.
     */
    fun switchMode(toggle: Boolean) {
        if (!toggle) {
            return
        }
        val manager = ImeViewManagerApi.getInstance()
        val config = manager.getConfig()
        config.isFloating = !config.isFloating
        manager.changedMoreConfig()
    }

    companion object {
        private val instance = ImeZoomAnimator()

        @JvmStatic
        fun getInstance(): ImeZoomAnimator = instance

        /** The present type whose docked config the animation goes back to. */
        @JvmStatic
        fun currentMode(): Int = PresentManager.getInstance().getCurrentPresentType()

        @JvmStatic
        fun resetViewTransform(view: View?) {
            view ?: return
            view.translationX = 0f
            view.translationY = 0f
            view.scaleX = 1f
            view.scaleY = 1f
            view.alpha = 1f
        }

        @JvmStatic
        fun notifyZoomEnd() {
            instance.isAnimating = false
            instance.zoomState = 0
        }
    }
}

/** The holder name that the main layout reaches the zoom animator by. */
typealias ImeZoomAnimatorHolder = ImeZoomAnimator
