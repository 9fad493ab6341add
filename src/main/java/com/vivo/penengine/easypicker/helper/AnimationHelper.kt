package com.vivo.penengine.easypicker.helper

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.Interpolator
import com.vivo.penengine.common.util.CubicInterpolator
import com.vivo.penengine.easypicker.EasyPicker
import java.util.Collections
import java.util.WeakHashMap

/**
 * The easy picker's animations: the picker's position and fade, the fade of a group of views, and
 * the interpolator of a tool view's hover. Animators that drive an update are kept (weakly), so
 * that a tool view can tell whether any of them still runs.
 */
object AnimationHelper {

    /** Told when an animation of the picker has ended. */
    interface OnAnimationEndListener {
        fun onAnimationEnd()
    }

    private val animators: MutableSet<ValueAnimator> = Collections.newSetFromMap(WeakHashMap())

    private val toolViewHoverInterpolator = CubicInterpolator(0.25f, 0.1f, 0.25f, 1.0f)

    private fun valueOf(animation: ValueAnimator): Float {
        synchronized(animators) { animators.add(animation) }
        return (animation.animatedValue as Number).toFloat()
    }

    /** Moves the picker vertically to the animated position. */
    @JvmStatic
    fun onPickerPositionUpdate(picker: EasyPicker, animation: ValueAnimator) {
        picker.y = valueOf(animation)
    }

    /** Fades the picker to the animated alpha. */
    @JvmStatic
    fun onPickerAnimatorUpdate(picker: EasyPicker, animation: ValueAnimator) {
        picker.alpha = valueOf(animation)
    }

    @JvmStatic
    fun onAnimatorUpdate(picker: EasyPicker, animation: ValueAnimator) = onPickerAnimatorUpdate(picker, animation)

    /** Fades each view that is a key of [views] to the animated alpha. */
    @JvmStatic
    fun onViewsAnimatorUpdate(views: HashMap<*, *>, animation: ValueAnimator) {
        val value = valueOf(animation)
        for (view in views.keys) {
            (view as? View)?.alpha = value
        }
    }

    @JvmStatic
    fun getToolViewHoverInterpolator(): Interpolator = toolViewHoverInterpolator

    /** Whether an animator that drove one of the updates above is still running. */
    @JvmStatic
    fun isAnyAnimationRunning(): Boolean = synchronized(animators) { animators.any { it.isRunning } }
}
