package com.vivo.ai.ime.toolbar

import android.view.View
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.FloatPropertyCompat
import androidx.dynamicanimation.animation.SpringAnimation

/**
 * The springs of a tool bar item being dragged: its translation along the bar and its lift
 * (elevation). On release the translation springs to dropPosition, then (SpringEndListener) to
 * its rest position.
 */
class ImageDragAnim {
    var isDragging = false
    var isReleasing = false
    var translationSpring: SpringAnimation? = null
    var elevationSpring: SpringAnimation? = null
    var endListener: SpringEndListener? = null
    val translationProperty: FloatPropertyCompat<View> = DynamicAnimation.TRANSLATION_X
    var restPosition = 0f
    var dropPosition = 0f

    /** The item's elevation before the drag, which the lift springs back to. */
    var elevation = 0f

    /** The names SpringEndListener reads: the translation spring and its rest position. */
    val springAnimation: SpringAnimation?
        get() = translationSpring
    val finalPosition: Float
        get() = restPosition

    /** Stops both springs where they are. */
    fun cancel() {
        translationSpring?.cancel()
        elevationSpring?.cancel()
    }

    /** Stops the springs and forgets the drag, before the adapter's data changes. */
    fun reset() {
        cancel()
        translationSpring = null
        elevationSpring = null
        isDragging = false
        isReleasing = false
    }
}
