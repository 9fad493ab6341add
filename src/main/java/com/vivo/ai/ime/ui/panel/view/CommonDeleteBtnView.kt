/*
 * Implements a delete key that reports where it is pressed and released in window coordinates and
 * turns each finished touch into a delete key code. At touch down it also schedules a delayed
 * runnable on the main-thread handler. Each public entry point first refreshes the cached
 * screen-reader state, but only when that cache is stale, by querying the accessibility service
 * states and storing them in the shared device state manager. When that state says the screen
 * reader is on, position reports and listener registration are skipped and touches pass straight
 * to the base key view.
 */
package com.vivo.ai.ime.ui.panel.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.ui.skin.view.SoftKeyView
import com.vivo.ai.ime.voice.core.TaskDispatchRunnable
import ime.config2.ImeConfigHelper
import ime.config2.ImeViewManagerApi
import app.handwrite2.SoftKeyboardListener
import ime.present.ImeController
import util.AccessibilityUtils
import app.util2.SystemBarUtils

open class CommonDeleteBtnView(
    context: Context,
    attrs: AttributeSet,
) : SoftKeyView(context, attrs, 0) {

    companion object {
        @JvmField
        val ZERO = 0
    }

    /**
     * Receives press and release positions and the delete key code. It stays null if registration
     * happened while the screen reader was on, and the safe calls then skip every callback.
     */
    @JvmField var deleteListener: SoftKeyboardListener? = null
    /**
     * Bound to the main looper so the delayed runnable runs on the UI thread, where touch events
     * arrive.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A single instance is kept so that ACTION_DOWN and ACTION_UP remove exactly the callback that
     * was posted.
     */
    private val longPressRunnable: Runnable = TaskDispatchRunnable(21, this)

    /**
     * 发送删除键按下的的按压位置
     */
    fun sendPressPosition(
        deleteBtn: CommonDeleteBtnView,
        keyCenterX: Float,
        keyCenterY: Float
    ) {
        val deviceStateManager = JoviDeviceStateManager.Holder.instance
        // 刷新无障碍服务状态
        if (deviceStateManager.talkbackCache.isStale()) {
            val stateContext = deviceStateManager.contextRef?.get()
            if (stateContext != null) {
                val states = AccessibilityUtils.queryServiceStates(stateContext)
                // The screen-reader flag is true when either the first or the third queried state
                // is set; the second state feeds the general accessibility setting.
                deviceStateManager.updateTalkbackSettings(states[0] || states[2])
                deviceStateManager.updateAccessibilitySettings(states[1])
            }
        }
        /**
         * talkBack开启时，不执行
         */
        if (deviceStateManager.talkbackValue.getValue()) return

        val imeApi = ImeController.ImeApiGroup.ImeApiHolder.instance
        // Without a running input method service nothing is measured or reported.
        if (imeApi.isRunning()) {
            val inputMethodService = imeApi.getInputMethodService()!!
            val location = IntArray(2)
            // Fills location with the button's top-left corner relative to its window.
            deleteBtn.getLocationInWindow(location)
            var statusbar = ZERO
            val viewManager: ImeViewManagerApi = ImeViewManagerApi.ViewManagerGroup.ViewManagerHolder.lazyInstance.value
            val config = viewManager.config
            // In fullscreen mode outside the special mode, the offset is the screen's shorter side
            // minus the available width minus the status bar height, e.g. 1080 - 1000 - 60 = 20,
            // which moves the reported y up by 20 px; otherwise the offset is 0.
            val isShowStatusbar = if (inputMethodService.isFullscreenMode() && !config.isSpecialMode)
            {
                ImeConfigHelper.screenMinSide - config.availableWidth - SystemBarUtils.getStatusBarHeight(inputMethodService)
            } else {
                0
            }
            statusbar = isShowStatusbar
            location[1] -= statusbar
            // The reported point is the shifted origin plus the caller's key center, e.g. origin
            // (900, 1480) and center (40, 30) give (940, 1510).
            deleteListener?.onPressPosition(
                (location[0] + keyCenterX),
                (location[1] + keyCenterY)
            )
        }
    }

    /**
     * 发送删除键松手的按压位置
     */
    fun sendReleasePosition(
        deleteBtn: CommonDeleteBtnView,
        keyCenterX: Float,
        keyCenterY: Float
    ) {
        // Same state refresh, screen-reader check and coordinate computation as sendPressPosition,
        // but the result goes to onReleasePosition.
        val deviceStateManager = JoviDeviceStateManager.Holder.instance
        // 刷新无障碍服务状态
        if (deviceStateManager.talkbackCache.isStale()) {
            val stateContext = deviceStateManager.contextRef?.get()
            if (stateContext != null) {
                val states = AccessibilityUtils.queryServiceStates(stateContext)
                deviceStateManager.updateTalkbackSettings(states[0] || states[2])
                deviceStateManager.updateAccessibilitySettings(states[1])
            }
        }
        /**
         * talkBack开启时，不执行
         */
        if (deviceStateManager.talkbackValue.getValue()) return

        val imeApi = ImeController.ImeApiGroup.ImeApiHolder.instance
        if (imeApi.isRunning()) {
            val inputMethodService = imeApi.getInputMethodService()!!
            val location = IntArray(2)
            deleteBtn.getLocationInWindow(location)
            var statusbar = ZERO
            val viewManager: ImeViewManagerApi = ImeViewManagerApi.ViewManagerGroup.ViewManagerHolder.lazyInstance.value
            val config = viewManager.config
            val isShowStatusbar = if (inputMethodService.isFullscreenMode() && !config
                    .isSpecialMode
            ) {
                ImeConfigHelper.screenMinSide - config.availableWidth - SystemBarUtils.getStatusBarHeight(inputMethodService)
            } else {
                0
            }
            statusbar = isShowStatusbar
            location[1] -= statusbar
            deleteListener?.onReleasePosition(
                (location[0] + keyCenterX),
                (location[1] + keyCenterY)
            )
        }
    }
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val deviceStateManager = JoviDeviceStateManager.Holder.instance
        // 刷新无障碍服务状态
        if (deviceStateManager.talkbackCache.isStale()) {
            val stateContext = deviceStateManager.contextRef?.get()
            if (stateContext != null) {
                val states = AccessibilityUtils.queryServiceStates(stateContext)
                deviceStateManager.updateTalkbackSettings(states[0] || states[2])
                deviceStateManager.updateAccessibilitySettings(states[1])
            }
        }
        // With the screen reader on, no runnable is scheduled and no delete key code is sent here.
        if (deviceStateManager.talkbackValue.getValue()) return super.onTouchEvent(event)
        // A disabled key returns false so the touch is not consumed.
        if (!this.isEnabled) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                handler.let {
                    // Removing first keeps at most one pending runnable even if a second DOWN
                    // arrives without an UP; it then fires 200 ms after the press unless UP or
                    // CANCEL removes it.
                    it.removeCallbacks(longPressRunnable)
                    ImeController.ImeApiGroup.ImeApiHolder.instance.setDeleteKeyPressStatus(false)// 按下界面，回到初始状态
                    it.postDelayed(longPressRunnable, 200L)
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                handler.let {
                    // Cancelling before sending means a tap shorter than 200 ms only produces the
                    // single delete below; CANCEL sends one delete as well.
                    it.removeCallbacks(longPressRunnable)
                    deleteListener?.sendKeyCode(KeyEvent.KEYCODE_DEL)
                }
            }
        }
        // Every event, handled or not, is still passed to the base key view, and its result is
        // returned.
        return super.onTouchEvent(event)
    }

    fun setSoftKeyboardDeleteListener(
        softKeyboardListener: SoftKeyboardListener,
    ) {
        val deviceStateManager = JoviDeviceStateManager.Holder.instance
        // 刷新无障碍服务状态
        if (deviceStateManager.talkbackCache.isStale()) {
            val stateContext = deviceStateManager.contextRef?.get()
            if (stateContext != null) {
                val states = AccessibilityUtils.queryServiceStates(stateContext)
                deviceStateManager.updateTalkbackSettings(states[0] || states[2])
                deviceStateManager.updateAccessibilitySettings(states[1])
            }
        }
        // While the screen reader is on, the new listener is not stored and any earlier listener
        // stays in place.
        if (deviceStateManager.talkbackValue.getValue()) return
        deleteListener = softKeyboardListener
    }

}
