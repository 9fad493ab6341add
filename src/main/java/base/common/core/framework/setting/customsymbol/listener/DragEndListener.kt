package base.common.core.framework.setting.customsymbol.listener

import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import com.vivo.ai.ime.setting.customsymbol.animator.ListDragAnim

/**
 * The end of a dragged row's release spring (it shrinks the row a little): the row springs back to
 * its full size (scale values are × 1000). Told once per release.
 */
class DragEndListener(private val anim: ListDragAnim) : DynamicAnimation.OnAnimationEndListener {
    override fun onAnimationEnd(animation: DynamicAnimation<*>?, canceled: Boolean, value: Float, velocity: Float) {
        val spring = animation as? SpringAnimation ?: return
        spring.removeEndListener(this)
        if (!canceled) {
            spring.animateToFinalPosition(1000f)
        }
    }
}
