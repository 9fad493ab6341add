package com.vivo.ai.ime.kb.stylus.core

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Bitmap

/**
 * Ends the ink's shrink toward the cursor: the container is put back (empty ink, animation view in
 * place), the ink's screenshot is freed and the recognised text goes out through [callback].
 */
class InkAnimatorListener(
    private val container: InkViewContainer,
    private val bitmap: Bitmap,
    private val callback: InkViewContainer.OnAnimatorEndListener,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        container.reset()
        bitmap.recycle()
        callback.onAnimatorEnd()
    }
}
