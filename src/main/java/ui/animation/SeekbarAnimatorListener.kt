/*
 * Another type-dispatched animator listener: type names the class target is cast to and which
 * start, end, cancel or repeat work runs. Type 0 advances an index on each repeat, 1 brackets an
 * ExternalTipsPopUp show, 4 and 5 settle seekbars, 6 relays start and end to a drawable's callback
 * list, and 8 readies a button view. Types 2, 3 and 7 act only at start. Events with no matching
 * case go to the adapter's empty default.
 */
package ui.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.accessibility.AccessibilityEvent
import com.torviria.widget.drawable.animated.AnimatedVectorDrawableCompat
import com.torviria.widget.vgearseekbar.VAbsSeekbarNewStyle
import com.vivo.ai.ime.ui.panel.view.stylus.InkEasyToolPicker
import app.dispatch2.SeekbarView
import app.util2.LogUtil2
import androidx.vectordrawable.graphics.drawable.Animatable2Compat.AnimationCallback as DrawableAnimationCallback
import com.vivo.ai.ime.main.widget.ExternalTipsPopUp
import popup.ImeCancelable

class SeekbarAnimatorListener(@JvmField val type: Int, @JvmField val target: Any?) : AnimatorListenerAdapter() {

    override fun onAnimationCancel(animation: Animator) {
        when (type) {
            4 -> {
                super.onAnimationCancel(animation)
                val seekbar = target as VAbsSeekbarNewStyle
                // Cancel and end both pass the rounded t3 to x0; only end also calls F0 with it.
                VAbsSeekbarNewStyle.x0(seekbar, Math.round(seekbar.t3))
            }
            else -> super.onAnimationCancel(animation)
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (type) {
            1 -> {
                (target as ExternalTipsPopUp).isShowAnimating = false
            }
            4 -> {
                super.onAnimationEnd(animation)
                val seekbar = target as VAbsSeekbarNewStyle
                VAbsSeekbarNewStyle.x0(seekbar, Math.round(seekbar.t3))
                seekbar.F0(Math.round(seekbar.t3))
            }
            5 -> {
                super.onAnimationEnd(animation)
                val view = target as SeekbarView
                val level = view.currentLevel
                val scene = view.scene
                // applyLevel is skipped when scene is null, but the thumb state is still updated.
                if (scene != null) {
                    scene.controller.applyLevel(level)
                }
                view.updateThumbState(false)
            }
            6 -> {
                val drawable = target as AnimatedVectorDrawableCompat
                // The callbacks are copied into a new list first, so a callback that adds or
                // removes entries during the loop does not disturb the iteration.
                val callbacks = ArrayList(drawable.d)
                val size = callbacks.size
                for (i in 0 until size) {
                    (callbacks[i] as DrawableAnimationCallback).onAnimationEnd(drawable)
                }
            }
            8 -> {
                super.onAnimationEnd(animation)
                val button = target as com.torviria.widget.button.a_2
                button.V.isClickable = !button.r()
                // Type 8's start shows V and sets its clickability; end sets it again and then
                // sends a hover-enter accessibility event from V.
                button.V.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
            }
            else -> super.onAnimationEnd(animation)
        }
    }

    override fun onAnimationRepeat(animation: Animator) {
        if (type == 0) {
            super.onAnimationRepeat(animation)
            val cycling = target as IndexCyclingAnimation
            // The index wraps with modulo, so with 3 items it runs 0, 1, 2, 0; an empty items list
            // makes this throw ArithmeticException.
            cycling.currentIndex = (cycling.currentIndex + 1) % cycling.config.items.size
            // indexChanged is set on every repeat, even when a single item makes the index wrap
            // back to the same value.
            cycling.indexChanged = true
        } else {
            super.onAnimationRepeat(animation)
        }
    }

    override fun onAnimationStart(animation: Animator) {
        when (type) {
            1 -> {
                val popUp = target as ExternalTipsPopUp
                popUp.isShowAnimating = true
                val highlight = popUp.contentView
                if (highlight != null) {
                    highlight.visibility = View.VISIBLE
                }
            }
            2 -> {
                super.onAnimationStart(animation)
                LogUtil2.logInfo("InkEasyToolPicker", "showPicker true")
                (target as InkEasyToolPicker).visibility = View.VISIBLE
            }
            3 -> {
                super.onAnimationStart(animation)
                (target as View).visibility = View.VISIBLE
            }
            4 -> {
                // Type 4 needs nothing at start beyond the default; its work happens in cancel and
                // end.
                super.onAnimationStart(animation)
            }
            5 -> {
                super.onAnimationStart(animation)
                (target as SeekbarView).updateThumbState(false)
            }
            6 -> {
                val drawable = target as AnimatedVectorDrawableCompat
                val callbacks = ArrayList(drawable.d)
                val size = callbacks.size
                for (i in 0 until size) {
                    // Notifies each entry that the animation has started.
                    (callbacks[i] as DrawableAnimationCallback).onAnimationStart(drawable)
                }
            }
            // Type 7 deselects the anchor at start, the opposite of what type 6 in
            // MultiAnimatorListener does on cancel and end.
            7 -> (target as ImeCancelable).anchorView.isSelected = false
            8 -> {
                val button = target as com.torviria.widget.button.a_2
                button.V.visibility = View.VISIBLE
                button.V.isClickable = !button.r()
            }
            else -> super.onAnimationStart(animation)
        }
    }
}
