/*
 * Applies one animation frame to whichever of several animated targets this listener was built
 * for, choosing the branch by the integer kind. Kinds 0, 1, 8 and the fallback branch write the
 * animated value into the target themselves, while kinds 2 to 7 pass the frame to a helper on the
 * target's own type. The caller has to pair each kind with a target of the matching class and an
 * animator of the matching value type, because every branch casts both.
 */
package com.vivo.ai.ime.setting.preference

import android.animation.ValueAnimator
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.vivo.ai.ime.toolbar.ToolBoxView
import com.vivo.ai.ime.ui.view.DownloadButton
import com.vivo.penengine.common.view.BrushFavoritesSideView
import com.vivo.penengine.common.view.SwitchImageLayout
import com.vivo.penengine.easypicker.EasyPicker
import com.vivo.penengine.easypicker.helper.AnimationHelper
import com.vivo.penengine.easypicker.toolview.BaseToolView
import com.vivo.penengine.toolpicker.animation.CustomWaterSlideAnimEdge
import com.vivo.penengine.toolpicker.animator.CustomDefaultItemAnimator
import audio.MovableTarget as OffsetController
import app.util2.ViewUtils2.setViewHeight

/**
 * A kind that does not match the target's class makes the cast throw ClassCastException on the
 * first frame, not at construction.
 */
class AnimatorUpdateHandler(val kind: Int, val target: Any) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> {
                target as ShuangpinSettingPreference
                // Kind 0 needs a float animator; an int animator would fail this cast.
                val bottomMargin = animation.animatedValue as Float
                val layoutParams = target.bottomView!!.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.bottomMargin = bottomMargin.toInt()
                target.bottomView!!.requestLayout()
            }
            1 -> {
                target as ToolBoxView
                // Kind 1, unlike kind 0, needs an int animator because the value is used directly
                // as a pixel height.
                val h = animation.animatedValue as Int
                setViewHeight(h, target.scrollLayout)
            }
            2 -> BrushFavoritesSideView.onAnimatorUpdate(target as BrushFavoritesSideView, animation)
            3 -> SwitchImageLayout.onAnimatorUpdate(target as SwitchImageLayout, animation)
            4 -> AnimationHelper.onAnimatorUpdate(target as EasyPicker, animation)
            5 -> (target as BaseToolView).handleHoverUpdate(animation.animatedValue as Float)
            6 -> CustomWaterSlideAnimEdge.onAnimatorUpdate(target as CustomWaterSlideAnimEdge, animation)
            7 -> CustomDefaultItemAnimator.onAnimatorUpdate(target as View, animation)
            8 -> {
                target as DownloadButton
                val progress = animation.animatedValue as Float
                // The value moves part of the way from the current displayProgress toward
                // targetProgress, for example 20 toward 60 at fraction 0.5 gives 40; because
                // displayProgress is overwritten on every frame, the next frame starts from that
                // new value.
                target.displayProgress = (target.targetProgress - target.displayProgress) * progress + target.displayProgress
                target.invalidate()
            }
            else -> {
                target as OffsetController
                val progress = animation.animatedValue as Float
                // Adding 0.5 before truncating rounds non-negative values to the nearest pixel, so
                // 12.6 becomes 13; truncation goes toward zero, so -12.6 becomes -12.
                target.currentX = (progress + 0.5f).toInt()
                target.moveTo(target.currentX, target.currentY, 2)
            }
        }
    }
}
