/*
 * A root `FrameLayout` for the keyboard view that hooks drawing and touch dispatch. On creation it
 * adds a candidate layout listener when enabled and gives itself and a new `SkinView` to the zoom
 * animator holder. Drawing is bracketed by performance marks and followed by usage events.
 * Interception checks four things in order: zoom switching (outside the IME process), an
 * unfinished loader, a present that is handling writing, and then the one-hand helper on down.
 * `onTouchEvent` follows the same order for the present and the one-hand helper.
 */
package com.vivo.ai.ime.main.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.vivo.ai.ime.main.InputPanelImpl
import com.vivo.ai.ime.module.api.ffpm.ImeUsageReporter
import com.vivo.ai.ime.module.api.performance.PerformanceTracer
import com.vivo.ai.ime.module.api.performance.PerformanceTracer.PerformanceEvent
import com.vivo.ai.ime.ui.panel.view.composing.ComposingController
import com.vivo.ai.ime.ui.skin.view.SkinView
import com.vivo.ai.ime.vcodeless.PluginAgent
import app.util3.ImeUtils
import app.keyboard.support.CommonCoreDelegate
import ime.present.PresentManager
import util.CandidateLayoutListener
import com.vivo.ai.ime.ui.panel.view.candidatebar.CandidateMatchUtils
import app.util2.LogUtil2

/**
 * description: 主布局容器
 */
class ImeMainLayout(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    @JvmField
    val oneHandHelper = OneHandTouchHelper()

    init {
        val candidateMatchUtils = CandidateMatchUtils.getInstance()
        if (CandidateMatchUtils.enabled) {
            viewTreeObserver.addOnGlobalLayoutListener(CandidateLayoutListener(candidateMatchUtils))
        }
        // Inside `run`, `this` is the holder, so the layout has to be named as
        // `this@ImeMainLayout`.
        ImeZoomAnimatorHolder.getInstance().run {
            this.applicationContext = context
            this.hostLayout = this@ImeMainLayout
            this.skinView = SkinView(context)
        }
    }

    /**
     * The begin and end marks bracket `super.dispatchDraw`, so the children's drawing falls
     * between them. The usage events are logged after every draw pass.
     */
    override fun dispatchDraw(canvas: Canvas) {
        val performanceTracer = PerformanceTracer.getInstance()
        performanceTracer.track(PerformanceEvent.MAINLAYOUT_DRAW_BEGIN)
        super.dispatchDraw(canvas)
        ImeUsageReporter.run {
            logEvent("onDrawFinished", false)
            logEvent("onImeShowViewEnd", false)

            reportTimeout("hotShowImeFailed")
            reportTimeout("hotShowImeTimeOut")
        }
        performanceTracer.track(PerformanceEvent.MAINLAYOUT_DRAW_END)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // `actionMasked` limits the increment to the first finger down; a pointer down does not
        // count.
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            CommonCoreDelegate.lastUpdateTime += 1L
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // `actionText` is used only for logging. Moves map to null and are not logged.
        val actionText = when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                if (ev.action == MotionEvent.ACTION_DOWN) {
                    LogUtil2.logInfo("InputEventUtils", "toMainLayout ACTION_DOWN")
                }
                "ACTION_DOWN"
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                if (ev.action == MotionEvent.ACTION_DOWN) {
                    LogUtil2.logInfo("InputEventUtils", "toMainLayout ACTION_DOWN")
                }
                "ACTION_POINTER_DOWN"
            }
            MotionEvent.ACTION_UP -> "ACTION_UP"
            MotionEvent.ACTION_POINTER_UP -> "ACTION_POINTER_UP"
            MotionEvent.ACTION_CANCEL -> "ACTION_CANCEL"
            else -> null
        }
        if (actionText != null) {
            LogUtil2.logInfo(TAG, "onInterceptTouchEvent IME_$actionText,x=${ev.rawX},y=${ev.rawY}")
        }
        // Returning true claims the gesture for the zoom switch.
        if (!ImeUtils.isImeProcess && ImeZoomAnimatorHolder.getInstance().isZoomSwitching(ev)) {
            LogUtil2.logInfo(TAG, "onInterceptTouchEvent ZoomSwitching，return")
            return true
        }
        // Until loading finishes, every gesture is intercepted. The pending flag is cleared on the
        // first touch, so at most one frozen report is made per flag. For example, with
        // `showStartTime` 1000, a touch at 1350 gives 350 ≥ 300 and reports. A touch at 1200
        // reports nothing but still clears the flag.
        if (!InputPanelImpl.getInstance().isLoaderFinished()) {
            LogUtil2.logInfo(TAG, "onInterceptTouchEvent LoaderHandler uncompleted，return")
            // 加载未完成时触摸，超过300ms记录一次卡死
            val reporter = ImeUsageReporter.getInstance()
            if (reporter.frozenCheckPending) {
                reporter.frozenCheckPending = false
                if (System.currentTimeMillis() - reporter.showStartTime >= 300L) {
                    PluginAgent.aop("10123", "FrozenIme", null, reporter, arrayOf<Any>())
                    ImeUsageReporter.logEvent("frozenIme", false)
                }
            }
            return true
        }
        // A present that intercepts keeps the stream, and `onTouchEvent` then forwards each event
        // to `processInterceptTouchEvent`.
        if (PresentManager.getInstance().getCurrentPresent().isInterceptTouchEvent()) {
            LogUtil2.logInfo(TAG, "onInterceptTouchEvent hwDector handle writing，return")
            return true
        }
        // Only down asks the one-hand helper whether to intercept. Up and cancel reset composing,
        // then fall through to the default.
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                val result = oneHandHelper.handleTouchEvent(ev)
                if (result) {
                    LogUtil2.logInfo(TAG, "onInterceptTouchEvent onehand enter，return")
                }
                return result
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                ComposingController.reset()
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!ImeUtils.isImeProcess) {
            ImeZoomAnimatorHolder.getInstance().onTouch(ev)
        }
        if (!InputPanelImpl.getInstance().isLoaderFinished()) {
            return false
        }
        val presentManager = PresentManager.getInstance()
        // When the present is not intercepting, its keyboard handwriting status is reset on every
        // event.
        if (presentManager.getCurrentPresent().isInterceptTouchEvent()) {
            presentManager.getCurrentPresent().processInterceptTouchEvent(ev)
            return true
        } else {
            LogUtil2.logInfo(TAG, "onTouchEvent hwDector handle is not writing,resetKbHwStatus")
            presentManager.getCurrentPresent().resetKbHwStatus()
        }
        // Down and move return the helper's result directly. Other actions go to the helper and
        // then to the `FrameLayout` default.
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                return oneHandHelper.handleTouchEvent(ev)
            }
            MotionEvent.ACTION_MOVE -> {
                return oneHandHelper.handleTouchEvent(ev)
            }
        }
        oneHandHelper.handleTouchEvent(ev)
        return super.onTouchEvent(ev)
    }

}

private const val TAG = "ImeMainLayout"
