package base.common.core.framework.setting.customsymbol.listener

import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import com.vivo.ai.ime.setting.customsymbol.animator.ListDragAnim

/**
 * Ends the release of a dragged item of [ListDragAnim]: once its scale spring has settled on the
 * release dip (0.96), the item springs back to its full size (1000 in the spring's units, scale
 * 1.0), and the listener removes itself so that the second spring's end doesn't run it again.
 */
class DragEndListener(private val dragAnim: ListDragAnim) : DynamicAnimation.OnAnimationEndListener {
    override fun onAnimationEnd(animation: DynamicAnimation<*>?, canceled: Boolean, value: Float, velocity: Float) {
        val spring = animation as? SpringAnimation ?: return
        spring.removeEndListener(this)
        spring.animateToFinalPosition(1000f)
    }
}
