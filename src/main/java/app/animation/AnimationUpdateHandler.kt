/*
 * Uses one `ValueAnimator` update listener for several unrelated targets. The `mode` passed to the
 * constructor picks the branch, and that branch casts `target` to the type it expects, so a
 * mismatched mode and target pair throws `ClassCastException` on the first frame. Modes 0 and 6
 * move something horizontally, and modes 1 and 2 set a view's alpha or a voice level. Modes 3 to 5
 * pass the animator to static helpers, and any other mode drives a `SoftKeyAnimationHost`. Each
 * branch also casts `animatedValue` to a fixed `Int` or `Float`, so the animator must be built
 * with the matching value type.
 */
package app.animation

import android.animation.ValueAnimator
import audio.MovableTarget
import com.vivo.ai.ime.setting.preference.ShuangpinSettingPreference
import com.vivo.ai.ime.voice.ui.view.VoiceIconView
import com.vivo.penengine.common.popupwindow.BrushFavoritesPopupWindow
import com.vivo.penengine.easypicker.EasyPicker
import com.vivo.penengine.easypicker.helper.AnimationHelper
import java.util.HashMap
import softkey.SoftKeyAnimationHost

class AnimationUpdateHandler(val mode: Int, val target: Any) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                val state = target as ToolBoxWindowState
                // Only x changes here; `layoutParams` must already be set or the `!!` throws. The
                // new x reaches the screen only when both the root layout and the window manager
                // are present; otherwise it is just stored.
                state.layoutParams!!.x = animation.animatedValue as Int
                if (state.rootLayout != null && state.windowManager != null) {
                    state.windowManager!!.updateViewLayout(
                        state.rootLayout,
                        state.layoutParams
                    )
                }
            }

            1 -> {
                val preference = target as ShuangpinSettingPreference
                preference.animatedView!!.alpha = animation.animatedValue as Float
            }

            2 -> {
                (target as VoiceIconView).setLevel(animation.animatedValue as Float)
            }

            3 -> {
                BrushFavoritesPopupWindow.onFavoritesAnimatorUpdate(target as BrushFavoritesPopupWindow, animation)
            }

            4 -> {
                AnimationHelper.onPickerAnimatorUpdate(target as EasyPicker, animation)
            }

            5 -> {
                AnimationHelper.onViewsAnimatorUpdate(target as HashMap<*, *>, animation)
            }

            6 -> {
                val task = target as MovableTarget
                // Adding 0.5 before `toInt` rounds non-negative values to the nearest pixel: 12.6f
                // becomes 13 and 12.4f becomes 12. A negative value like -1.7f becomes -1.2f and
                // truncates to -1. `moveTo` gets the stored `currentY` unchanged.
                task.currentX = (animation.animatedValue as Float + 0.5f).toInt()
                task.moveTo(task.currentX, task.currentY, 1)
            }

            else -> {
                val host = target as SoftKeyAnimationHost
                // The theme offset is written only when both the soft key host and its theme
                // exist. The update callback below runs on every frame whether or not a theme was
                // found.
                val theme = host.softKeyHost?.currentTheme()
                if (theme != null) {
                    theme.offset = animation.animatedValue as Int
                }
                val callback = host.updateCallback
                if (callback != null) {
                    val value = animation.animatedValue as Int
                    callback.run()
                }
            }
        }
    }
}
