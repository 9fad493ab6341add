/*
 * Chains a second spring phase onto an ImageDragAnim. When the first spring ends, it softens the
 * spring, sends it to the anim's finalPosition and detaches the anim's stored end listener.
 */
package com.vivo.ai.ime.toolbar

import androidx.dynamicanimation.animation.DynamicAnimation

/**
 * 动画结束后，设置SpringForce的属性dampingRatio和stiffness，同时移动到最终位置，并移除本监听。
 */
class SpringEndListener(val mDragAnim: ImageDragAnim) :
    DynamicAnimation.OnAnimationEndListener {
    /**
     * The canceled flag is ignored, so this runs even when the spring was cancelled.
     */
    override fun onAnimationEnd(
        animation: DynamicAnimation<*>,
        canceled: Boolean,
        value: Float,
        velocity: Float
    ) {
        mDragAnim.springAnimation?.spring?.dampingRatio = 0.6f
        mDragAnim.springAnimation?.spring?.stiffness = 150f
        mDragAnim.springAnimation?.animateToFinalPosition(mDragAnim.finalPosition)
        mDragAnim.springAnimation?.removeEndListener(mDragAnim.endListener)
    }
}
