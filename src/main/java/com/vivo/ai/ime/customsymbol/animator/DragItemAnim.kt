/*
 * Holds spring animations and a custom scale property for a dragged item. SCALE maps spring
 * values, on a scale where 1000 is normal size, to a uniform view scale, so a spring moving toward
 * finalPosition brings the view back to full size. endListener runs when an animation it is
 * attached to ends. It retunes primarySpring and sends it to finalPosition, then detaches itself
 * from the spring that finished, so it fires only once per attachment.
 */
package com.vivo.ai.ime.customsymbol.animator

import android.view.View
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.FloatPropertyCompat
import androidx.dynamicanimation.animation.SpringAnimation
import app.util2.AppLogger

class DragItemAnim {

    var primarySpring: SpringAnimation? = null
    var secondarySpring: SpringAnimation? = null

    private val finalPosition = 1000f
    private val hiddenPosition = 960f
    private var scaleValue = 0f

    private val endListener =
        object : DynamicAnimation.OnAnimationEndListener {
            override fun onAnimationEnd(
                animation: DynamicAnimation<out DynamicAnimation<*>>?,
                canceled: Boolean,
                value: Float,
                velocity: Float
            ) {
                AppLogger.info("DragItemAnim", "end listener")
                // Damping 0.6 is below 1, so primarySpring overshoots before it settles, and
                // stiffness 150 makes that settle slow.
                primarySpring?.spring?.dampingRatio = 0.6f
                primarySpring?.spring?.stiffness = 150f
                primarySpring?.animateToFinalPosition(finalPosition)
                (animation as? SpringAnimation)?.let { springAnimation ->
                    springAnimation.removeEndListener(this)
                }
            }
        }

    private val SCALE =
        object : FloatPropertyCompat<View>("scale") {
            override fun getValue(view: View): Float {
                // Only scaleY is read, because setValue always writes the same value to both axes;
                // a view at scale 0.9 reports 900.
                return view.scaleY * finalPosition
            }

            override fun setValue(view: View, value: Float) {
                // Example: a spring value of 850 divided by 1000 gives scale 0.85.
                val scaleValue = value / finalPosition
                if (AppLogger.openLog) {
                    //此处不输出日志
                }
                view.scaleY = scaleValue
                view.scaleX = scaleValue
            }
        }
}
