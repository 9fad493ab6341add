/*
 * A soft key that turns touches into key clicks through HwKeyEventResponder, with timer-driven
 * repeat for long-clickable keys. ACTION_DOWN arms repeatTask, and each timeout calls onTimeout,
 * which repeats delete at a shrinking delay or, for space, either starts voice input or repeats
 * spaces. ACTION_UP cancels the timer and clicks once only if no timeout fired.
 * setLongClickable(true) must run before long-clickable touches, since those touch paths
 * dereference repeatTask.
 */
package com.vivo.ai.ime.handwrite.generalhandwrite.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import app.handwrite.halfkey.HwKeyEventResponder
import app.threading.LongPressHandler
import app.threading.TimeoutListener
import app.util2.LogUtil2
import app.util2.SystemServices
import app.util2.SystemUtils
import app.utils.ExtractedTextCache
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.setting.ImeSettings
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.skin.view.SoftKeyView
import ime.background.BaseSkinStyleAdapter
import ime.config2.ImeToastUtils
import ime.config2.ImeViewManagerApi
import ime.present.FinishType
import ime.present.ImeController
import ime.present.PresentManager
import animation.AnimationAttributeBuilder
import externalpresent.ImeTouchForwarder
import popup.ComposingPopupHolder
import com.vivo.ai.ime.ui.panel.view.composing.ComposingController

class SoftKeyImageButton : SoftKeyView, TimeoutListener {
    /**
     * When true, touches arm repeatTask; otherwise a press only clicks on ACTION_UP.
     */
    @JvmField
    var longClickable: Boolean = false
    @JvmField
    val keyHandler: HwKeyEventResponder? = HwKeyEventResponder.getInstance()
    @JvmField
    var repeatTask: LongPressHandler? = null
    /**
     * Set by the first timeout of a press and cleared on ACTION_DOWN; while true, ACTION_UP sends
     * no click.
     */
    @JvmField
    var handled: Boolean = false
    /**
     * Counts delete repeats in the current press, capped at 10; each repeat shortens the next
     * delay.
     */
    @JvmField
    var repeatCount: Int = 0
    /**
     * While set, ACTION_MOVE events go to forwardTouchEvent.
     */
    @JvmField
    var voiceSpacePressed: Boolean = false
    /**
     * Suppresses the ACTION_UP click for keys other than delete; it is reset after every
     * ACTION_UP.
     */
    @JvmField
    var intercepted: Boolean = false
    @JvmField
    var keyCode: Int = 0
    /**
     * Snapshot of the editor text, taken when a long-clickable delete key goes down and cleared on
     * up and cancel.
     */
    @JvmField
    var surroundingText: String? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        SystemServices.getWindowManager(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Passes the touch, moved into the IME view's coordinates, on to the external present
     * while the IME view is floating.
     */
    fun forwardTouchEvent(event: MotionEvent) {
        val imeController = ImeController.ImeApiHolder.ControllerHolder.instance
        val view = imeController.getImeView()
        if (view == null || !imeController.getImeView()!!.isFloating()) {
            return
        }
        val panelHeight = view.panelHeight
        // Works on a copy so the caller's event keeps its coordinates; the copy is recycled after
        // dispatch.
        val panelEvent = MotionEvent.obtain(event)
        // Example: panelHeight 800, event.y 20, height 100 and paddings of 10 and 10 give y = 800
        // + 20 - 120 = 700; x is shifted by left, and both values are truncated to whole pixels.
        panelEvent.setLocation((left + event.x).toInt().toFloat(), ((panelHeight + event.y) - (height + paddingBottom + paddingTop)).toInt().toFloat())
        ImeTouchForwarder.getInstance().dispatchTouchEvent(panelEvent)
        panelEvent.recycle()
    }

    fun getSurroundingText(): String? {
        return surroundingText
    }

    /**
     * For delete, sends a long-press click and reschedules with a shorter delay; for space, starts
     * voice input or sends a space and reschedules at defaultTimeout. Other keys, or a null
     * keyHandler, only mark the press handled.
     */
    override fun onTimeout(interval: Int) {
        handled = true
        val handler = keyHandler
        if (keyCode == KeyEvent.KEYCODE_DEL && handler != null) {
            val viewManager = ImeViewManagerApi.InstanceHolder.ViewManagerHolder.instance
            if (!viewManager.value.config.isAltMode()
                && !viewManager.value.config.isSymbolMode()
                || -29 != keyCode
            ) {
                handler.onKeyClick(keyCode, FinishType.BY_LONG_PRESS_POPUP)
            }
            if (keyCode == KeyEvent.KEYCODE_DEL && !HwKeyEventResponder.enabled) {
                HwKeyEventResponder.enabled = true
            }
            if (repeatCount < 10) {
                repeatCount++
            }
            repeatTask!!.cancel()
            // each repeat shortens the delay by one tap step, up to ten steps
            val task = repeatTask!!
            // Example: the first timeout makes repeatCount 1, giving defaultTimeout - tapCount;
            // from the tenth timeout on, the delay stays at defaultTimeout - 10 * tapCount.
            task.delayMillis = LongPressHandler.defaultTimeout - repeatCount * LongPressHandler.tapCount
            task.schedule(0)
        } else if (keyCode == KeyEvent.KEYCODE_SPACE && handler != null) {
            // Returns without rescheduling; handled is already true, so ACTION_UP sends no click
            // either.
            if (JoviDeviceStateManager.DeviceStateHolder.instance.isDeviceLocked()) {
                LogUtil2.logInfo("SoftKeyImageButton", "KEYCODE_SPACE Unavailable under isDeviceLocked")
                return
            }
            if (SystemUtils.isSuperPowerSaveOn()) {
                ImeToastUtils.showToastResourceDuration(
                    context,
                    R.string.ime_toast_voice_unused,
                    2 * 1000
                )
            } else {
                val isCapable = ImeSettings.ConfigHolder.SettingHolder.instance.getBooleanValue("longClickSpaceVoiceToText")
                // This path does not reschedule; instead, later moves are forwarded, and so is the
                // final up when the present type is 13.
                if (isCapable) {
                    voiceSpacePressed = true
                    handler.onKeyClick(4, FinishType.BY_CLICK)
                } else {
                    handler.onKeyClick(keyCode, FinishType.BY_CLICK)
                    repeatTask!!.cancel()
                    val task = repeatTask!!
                    // Space keeps a fixed pace rather than the shrinking delete pace.
                    task.delayMillis = LongPressHandler.defaultTimeout
                    task.schedule(0)
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The superclass handler runs first and its result is ignored; every action except
        // ACTION_CANCEL returns true.
        super.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                handled = false
                repeatCount = 0
                // defaultTimeout and HwKeyEventResponder.enabled are shared statics, so down, up
                // and cancel all restore them.
                LongPressHandler.defaultTimeout = LongPressHandler.initialTimeout
                HwKeyEventResponder.enabled = false
                if (longClickable) {
                    voiceSpacePressed = false
                    if (keyCode == KeyEvent.KEYCODE_SPACE) {
                        // Space waits 250 before its first timeout; other keys use intervalMillis.
                        repeatTask!!.delayMillis = 250
                    } else {
                        repeatTask!!.delayMillis = LongPressHandler.intervalMillis
                    }
                    repeatTask!!.schedule(0)
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        val extractedTextCache = ExtractedTextCache.Companion
                        if (extractedTextCache.current() != null && extractedTextCache.current()!!.text != null) {
                            surroundingText = extractedTextCache.current()!!.text.toString()
                        }
                    }
                }
            }
            MotionEvent.ACTION_MOVE -> if (voiceSpacePressed) {
                forwardTouchEvent(event)
            }
            MotionEvent.ACTION_UP -> {
                LongPressHandler.defaultTimeout = LongPressHandler.initialTimeout
                HwKeyEventResponder.enabled = false
                if (longClickable) {
                    repeatTask!!.cancel()
                    val isVoiceMode = PresentManager.PresentManagerHolder.ManagerHolder.instance.currentPresentType == 13
                    if (keyCode == KeyEvent.KEYCODE_SPACE && voiceSpacePressed && isVoiceMode) {
                        voiceSpacePressed = false
                        forwardTouchEvent(event)
                    }
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        surroundingText = null
                    }
                }
                // Delete clicks whenever no timeout fired, even if intercepted; other keys also
                // need intercepted to be false.
                if (keyCode == KeyEvent.KEYCODE_DEL && !handled) {
                    keyHandler!!.onKeyClick(keyCode, FinishType.BY_CLICK)
                } else if (!handled && !intercepted) {
                    keyHandler!!.onKeyClick(keyCode, FinishType.BY_CLICK)
                }
                intercepted = false
                val composingPopup = ComposingPopupHolder.instance
                // A showing composing popup is reset and dismissed after every up, whatever the
                // key.
                if (composingPopup.isShow()) {
                    ComposingController.resetComposing()
                    composingPopup.dismiss()
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                LongPressHandler.defaultTimeout = LongPressHandler.initialTimeout
                HwKeyEventResponder.enabled = false
                if (longClickable) {
                    repeatTask!!.cancel()
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        surroundingText = null
                    }
                }
                return false
            }
        }
        return true
    }

    fun setIntercept(intercept: Boolean) {
        this.intercepted = intercept
    }

    fun setKeyCode(keyCode: Int) {
        this.keyCode = keyCode
    }

    override fun setLongClickable(longClickable: Boolean) {
        this.longClickable = longClickable
        // Each call with true builds a new handler from the current shared defaultTimeout.
        if (longClickable) {
            repeatTask = LongPressHandler(LongPressHandler.defaultTimeout, this)
        }
    }

    override fun setStyleId(styleId: String) {
        val animationSource = BaseSkinStyleAdapter.instance!!.createForContext(context)
        AnimationAttributeBuilder(styleId, animationSource)
    }

}
