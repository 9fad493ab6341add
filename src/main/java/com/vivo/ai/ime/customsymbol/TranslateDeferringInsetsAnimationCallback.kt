/*
 * Insets animation callback that moves a view sideways to follow the animating insets of the given
 * types. Each onProgress frame sets translationX from the left inset minus the right inset. onEnd
 * sets both translations back to zero, so the view rests at its laid-out position once the
 * animation is over.
 */
package com.vivo.ai.ime.customsymbol

import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import app.util2.AppLogger

class TranslateDeferringInsetsAnimationCallback(
    view: ViewGroup,
    val insetTypes: Int,
    dispatchMode: Int
) : WindowInsetsAnimationCompat.Callback(dispatchMode) {

    private val view: View = view

    override fun onEnd(animation: WindowInsetsAnimationCompat) {
        view.translationX = 0f
        view.translationY = 0f
    }

    override fun onProgress(
        insets: WindowInsetsCompat,
        runningAnimations: MutableList<WindowInsetsAnimationCompat>
    ): WindowInsetsCompat {
        val typeInsets = insets.getInsets(insetTypes)
        // Example: a left inset of 0 and a right inset of 120 give -120, which moves the view 120
        // pixels left.
        val translationX = (typeInsets.left - typeInsets.right).toFloat()
        view.translationX = translationX
        // 仅平移 X，Y 方向的偏移只用于日志输出
        AppLogger.info("CustomSymbolActivity","TranslateDeferringInsets onProgress translationX=$translationX translationY=${(typeInsets.top - typeInsets.bottom).toFloat()}")
        // The insets are returned unchanged, so this callback consumes nothing.
        return insets
    }

}
