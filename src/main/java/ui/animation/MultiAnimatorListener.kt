/*
 * Routes animator events to per-widget follow-up work, with type selecting both the class target
 * is cast to and what each event does. Types 1 and 2 keep a popup's show or hide flag true only
 * while its animation runs, 4 and 5 finish seekbar animations on cancel or end, 6 selects an
 * anchor view, and 7 to 9 tidy views when an animation ends. Any event with no case for the
 * current type goes to AnimatorListenerAdapter, whose methods do nothing. The same type number
 * means different things in the other listener classes.
 */
package ui.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.torviria.widget.vgearseekbar.BaseVigourSeekbar
import com.torviria.widget.vgearseekbar.VAbsSeekbarNewStyle
import com.vivo.ai.ime.nightmode.NightModeSettingView
import com.vivo.ai.ime.ui.panel.view.stylus.InkEasyToolPicker
import com.vivo.ai.ime.main.widget.ExternalKeyBoardPopUp
import com.vivo.ai.ime.main.widget.ExternalTipsPopUp
import popup.ImeCancelable

class MultiAnimatorListener(@JvmField val type: Int, @JvmField val target: Any?) : AnimatorListenerAdapter() {

    override fun onAnimationCancel(animation: Animator) {
        when (type) {
            4 -> {
                super.onAnimationCancel(animation)
                val seekbar = target as BaseVigourSeekbar
                // Cancel and end both call B0 with the rounded value of i3, so 7.5 becomes 8; only
                // end may also call b0.
                seekbar.B0(Math.round(seekbar.i3), false, true)
                seekbar.z0()
            }
            5 -> {
                val seekbar = target as VAbsSeekbarNewStyle
                seekbar.w0()
                // X2 is read before it is reset, so y0 runs at most once per cancel or end, and
                // the field is left false either way.
                if (seekbar.X2) {
                    seekbar.y0()
                }
                seekbar.X2 = false
            }
            6 -> (target as ImeCancelable).anchorView.isSelected = true
            else -> super.onAnimationCancel(animation)
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (type) {
            1 -> {
                (target as ExternalKeyBoardPopUp).isShowAnimating = false
            }
            2 -> {
                val popUp = target as ExternalTipsPopUp
                popUp.isHideAnimating = false
                popUp.onHideAnimationEnd()
            }
            3 -> {
                super.onAnimationEnd(animation)
                (target as InkEasyToolPicker).visibility = View.GONE
            }
            4 -> {
                super.onAnimationEnd(animation)
                val seekbar = target as BaseVigourSeekbar
                seekbar.B0(Math.round(seekbar.i3), false, true)
                if (seekbar.H2 && seekbar.G1) {
                    seekbar.b0()
                }
                seekbar.z0()
            }
            5 -> {
                val seekbar = target as VAbsSeekbarNewStyle
                // The last argument is the negation of m3. u0 and w0 run at end only when m3 is
                // false, and at start only when it is true, so each animation runs that pair once.
                seekbar.A0(Math.round(seekbar.n3), true, false, true, !seekbar.m3)
                if (!seekbar.m3) {
                    seekbar.u0(true, seekbar.o0)
                    seekbar.w0()
                }
                if (seekbar.X2) {
                    seekbar.y0()
                }
                seekbar.X2 = false
            }
            6 -> (target as ImeCancelable).anchorView.isSelected = true
            7 -> {
                val view = target as NightModeSettingView
                view.removeScreenshot()
                view.interceptTouchEvents = false
            }
            8 -> (target as com.torviria.widget.sideslip.a_2).b()
            9 -> {
                val button = target as com.torviria.widget.button.a_2
                // Type 9's start sets the same clickability; end also hides V and then calls g().
                button.V.isClickable = !button.r()
                button.V.visibility = View.GONE
                button.g()
            }
            else -> super.onAnimationEnd(animation)
        }
    }

    override fun onAnimationRepeat(animation: Animator) {
        if (type == 0) {
            super.onAnimationRepeat(animation)
            // The modulo below divides by items.size, so an empty items list throws
            // ArithmeticException on every repeat.
            val cycling = target as IndexCyclingAnimation
            // Computed but never applied.
            val wrappedIndex = 4 % cycling.config.items.size
        } else {
            super.onAnimationRepeat(animation)
        }
    }

    override fun onAnimationStart(animation: Animator) {
        when (type) {
            1 -> {
                val popUp = target as ExternalKeyBoardPopUp
                popUp.isShowAnimating = true
                val highlight = popUp.contentView
                // contentView may be null, in which case the popup is only flagged as animating.
                if (highlight != null) {
                    highlight.visibility = View.VISIBLE
                }
            }
            2 -> {
                (target as ExternalTipsPopUp).isHideAnimating = true
            }
            5 -> {
                val seekbar = target as VAbsSeekbarNewStyle
                if (seekbar.m3) {
                    seekbar.u0(true, seekbar.o0)
                    seekbar.w0()
                }
            }
            9 -> {
                val button = target as com.torviria.widget.button.a_2
                button.V.isClickable = !button.r()
            }
            else -> super.onAnimationStart(animation)
        }
    }
}
