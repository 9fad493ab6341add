/*
 * Reports keyboard (IME) show and hide animations to two lambdas, which by default do nothing.
 * onApplyWindowInsets records whether the IME is visible in the latest insets. onProgress passes
 * the interpolated fraction of the first running IME animation together with that flag. onEnd
 * passes the flag once an IME animation finishes. The flag is only updated if the same object is
 * also registered as the view's insets listener, as the activity does.
 */
package com.vivo.ai.ime.setting.customsymbol

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat

class ControlVisibleInsetsAnimationCallback (
    view: View,
    dispatchMode: Int = WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_STOP,
    private val onProgress: (fraction: Float, visible: Boolean) -> Unit = DefaultProgressListener,
    private val onEnd: (visible: Boolean) -> Unit = DefaultEndListener
) : WindowInsetsAnimationCompat.Callback (dispatchMode), OnApplyWindowInsetsListener {
    companion object {
        @JvmStatic
        private val DefaultProgressListener: (Float, Boolean) -> Unit = { visibleFraction, visible ->

        }

        @JvmStatic
        private val DefaultEndListener: (Boolean) -> Unit = {  }
    }


    private var imeVisible = false

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        imeVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
        // Returning CONSUMED stops these insets from reaching the view's children.
        return WindowInsetsCompat.CONSUMED
    }

    override fun onEnd(animation: WindowInsetsAnimationCompat) {
        // Animations without the IME bit, such as system-bar-only ones, never reach the end
        // lambda.
        if ((animation.typeMask and WindowInsetsCompat.Type.ime()) != 0) {
            onEnd(imeVisible)
        }
    }

    override fun onProgress(
        insets: WindowInsetsCompat,
        runningAnimations: MutableList<WindowInsetsAnimationCompat>
    ): WindowInsetsCompat {
        // Find an IME animation.
        val imeAnimation: WindowInsetsAnimationCompat = runningAnimations.firstOrNull {
            // The infix and binds tighter than !=, so this tests (typeMask and ime) != 0.
            it.typeMask and WindowInsetsCompat.Type.ime() != 0
        } ?: return insets

        // Report the interpolated fraction of the IME animation.
        val fraction = imeAnimation.interpolatedFraction
        onProgress(fraction, imeVisible)

        return insets
    }
}
