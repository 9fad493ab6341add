/*
 * Keeps pending flags for top-animation triggers. recordEvent marks an event type as pending, and
 * a later dispatchEvent of the same type consumes the flag and plays the animation. For
 * buttonStill, dispatchEvent instead posts a DelayedTask(0) to the main looper after stillDelayMs,
 * so the order is record first, then dispatch.
 */
package app.theme.tint

import android.os.Handler
import android.os.Looper
import app.view.binding.AnimationManager

/**
 * 顶部动画的事件触发状态：先记录待处理的事件，事件到达时播放动画或延迟播放。
 */
object TouchFeedbackState {

    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    @JvmField
    var keyboardPending = false

    @JvmField
    var buttonPressPending = false

    @JvmField
    var buttonStillPending = false

    @JvmField
    var stillDelayMs = 0

    @JvmField
    var keyboardAnimating = false

    @JvmField
    val stillTask = DelayedTask(0)

    /** recordEvent(eventType): 记录待处理的事件 */
    @JvmStatic
    fun recordEvent(eventType: String) {
        when (eventType) {
            "keyboard" -> keyboardPending = true
            "buttonPress" -> buttonPressPending = true
            "buttonStill" -> buttonStillPending = true
        }
    }

    /** dispatchEvent(eventType): 分发事件处理 */
    @JvmStatic
    fun dispatchEvent(eventType: String) {
        // Once a keyboard event has played the animation, keyboardAnimating stays true and every
        // later dispatch is dropped; nothing in this object clears it.
        if (keyboardAnimating) return
        when (eventType) {
            "keyboard" -> {
                if (keyboardPending) {
                    AnimationManager.instance.playTopAnimation()
                    keyboardAnimating = true
                    keyboardPending = false
                }
            }
            "buttonPress" -> {
                if (buttonPressPending) {
                    AnimationManager.instance.playTopAnimation()
                    buttonPressPending = false
                }
            }
            "buttonStill" -> {
                if (buttonStillPending) {
                    // Removing every callback on mainHandler first makes repeated buttonStill
                    // dispatches restart the wait instead of stacking up. With stillDelayMs at 0
                    // the task runs on the next pass of the looper, and buttonStillPending stays
                    // set, so each dispatch posts the task again.
                    mainHandler.removeCallbacksAndMessages(null)
                    mainHandler.postDelayed(stillTask, stillDelayMs.toLong())
                }
            }
        }
    }

}
