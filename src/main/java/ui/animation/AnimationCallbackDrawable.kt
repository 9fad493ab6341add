package ui.animation

import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper

/**
 * A drawable whose animator tells its registered animation callbacks of the start
 * (CallbackAnimatorListener type 0), unless ignoreCallbacks is set.
 */
class AnimationCallbackDrawable(drawable: Drawable) : DrawableWrapper(drawable) {
    @JvmField var animationCallbacks: ArrayList<Any>? = null
    @JvmField var ignoreCallbacks = false
}
