/*
 * Moves a view in step with a running window-insets animation. On each progress frame it offsets
 * the view by how far the deferred inset types exceed the persistent ones, and on end it clears
 * that offset. The two type masks must not share any bit, which is checked when the callback is
 * built.
 */
package com.vivo.ai.ime.setting.customsymbol

import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import com.vivo.ai.ime.util.Logger

internal class TranslateDeferringInsetsAnimationCallback(
    private val view: View,
    private val persistentInsetTypes: Int,
    private val deferredInsetTypes: Int,
    dispatchMode: Int,
) : WindowInsetsAnimationCompat.Callback(dispatchMode)
{
    init {
        require(persistentInsetTypes and deferredInsetTypes == 0) {
            "persistentInsetTypes and deferredInsetTypes can not contain any of " +
                    " same WindowInsetsCompat.Type values"
        }
    }
    /**
     * Zeroes both translations when the animation finishes, so no offset from the last progress
     * frame stays on the view.
     */
    override fun onEnd(animation: WindowInsetsAnimationCompat) {
        view.translationX = 0f
        view.translationY = 0f
    }

    override fun onProgress(
        insets: WindowInsetsCompat,
        runningAnimations: MutableList<WindowInsetsAnimationCompat>
    ): WindowInsetsCompat {
        val typesInset: Insets = insets.getInsets(deferredInsetTypes)
        val otherInset: Insets = insets.getInsets(persistentInsetTypes)
        // Only the excess of deferred over persistent insets counts, clamped at zero on each side.
        // For example, a deferred bottom of 600 px against a persistent bottom of 100 px gives
        // diff.bottom 500, so translationY becomes -500 and the view rises.
        val diff = Insets.max(
            Insets.subtract(typesInset, otherInset), Insets.NONE
        )
        val translationX = (diff.left - diff.right).toFloat()
        view.translationX = translationX
        val translationY = (diff.top - diff.bottom).toFloat()
        view.translationY = translationY
        Logger.d(TAG, "TranslateDeferringInsets onProgress translationX=$translationX translationY=$translationY")
        return insets
    }

    companion object {
        const val TAG = "CustomSymbolActivity"
    }
}
