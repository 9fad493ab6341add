/*
 * Works like `AnimationUpdateHandler`, one listener class whose `mode` picks how each animator
 * frame is applied to `target`, but here it covers vertical movement, scaling and fading. Mode 0
 * moves the toolbox window's y, modes 1 and 2 scale a view uniformly, and modes 3 to 8 pass the
 * animator to a static helper on the target's class. Mode 9 moves a `MovableTarget` vertically,
 * and any other mode sets the alpha of an `InkViewContainer`'s ink view. Each branch casts both
 * `target` and `animatedValue`, so mode, target type and animator value type must agree, or the
 * first frame throws.
 */
package app.animation

import android.animation.ValueAnimator
import android.view.View
import audio.MovableTarget
import com.vivo.ai.ime.emoji.face.view.EmojiAnimationView
import com.vivo.ai.ime.kb.stylus.core.InkViewContainer
import com.vivo.ai.ime.setting.preference.ShuangpinSettingPreference
import com.vivo.penengine.common.view.SwitchImageLayout
import com.vivo.penengine.easypicker.EasyPicker
import com.vivo.penengine.easypicker.helper.AnimationHelper
import com.vivo.penengine.engine.draw.hoverpreview.HoverPreviewHelper
import com.vivo.penengine.engine.draw.lasso.LassoHelper
import com.vivo.penengine.toolpicker.animation.CustomWaterSlideAnimEdge
import com.vivo.penengine.toolpicker.animator.CustomDefaultItemAnimator

class AnimationUpdateRouter(val mode: Int, val target: Any) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                val state = target as ToolBoxWindowState
                // This is the y counterpart of `AnimationUpdateHandler` mode 0; both write into
                // the same `ToolBoxWindowState` layout params, so x and y animators can run at
                // once without overwriting each other.
                state.layoutParams!!.y = animation.animatedValue as Int
                if (state.rootLayout != null && state.windowManager != null) {
                    state.windowManager!!.updateViewLayout(
                        state.rootLayout,
                        state.layoutParams
                    )
                }
            }

            1 -> {
                // One `Float` drives both axes, so the view keeps its aspect ratio; at 0.5 it is
                // drawn at half width and half height.
                val scale = animation.animatedValue as Float
                val contentView = (target as EmojiAnimationView).parentCountView
                contentView.scaleX = scale
                contentView.scaleY = scale
            }

            2 -> {
                val scale = animation.animatedValue as Float
                val preference = target as ShuangpinSettingPreference
                // `animatedView` must be set before the animator starts; the `!!` throws if it is
                // still null.
                preference.animatedView!!.scaleX = scale
                preference.animatedView!!.scaleY = scale
            }

            3 -> {
                SwitchImageLayout.onSwitchAnimatorUpdate(target as SwitchImageLayout, animation)
            }

            4 -> {
                AnimationHelper.onPickerPositionUpdate(target as EasyPicker, animation)
            }

            5 -> {
                HoverPreviewHelper.handleAnimatorUpdate(target as HoverPreviewHelper, animation)
            }

            6 -> {
                LassoHelper.onLassoAnimatorUpdate(target as LassoHelper, animation)
            }

            7 -> {
                CustomWaterSlideAnimEdge.onSlideAnimatorUpdate(target as CustomWaterSlideAnimEdge, animation)
            }

            8 -> {
                // Unlike the other delegating modes, this target is a plain `View` rather than the
                // helper's own type.
                CustomDefaultItemAnimator.onItemAnimatorUpdate(target as View, animation)
            }

            9 -> {
                val task = target as MovableTarget
                // Rounds to the nearest pixel for non-negative values (7.5f becomes 8), then moves
                // with the stored `currentX`, mirroring `AnimationUpdateHandler` mode 6 on the y
                // axis.
                task.currentY = (animation.animatedValue as Float + 0.5f).toInt()
                task.moveTo(task.currentX, task.currentY, 1)
            }

            else -> {
                (target as InkViewContainer).inkView.setAlpha(animation.animatedValue as Float)
            }
        }
    }
}
