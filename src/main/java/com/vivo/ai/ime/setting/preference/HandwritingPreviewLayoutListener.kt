/*
 * A global-layout callback that, once the preview animation has a measured width above zero, gives
 * it the same height as the passed Lottie view. It skips the resize only outside the IME process
 * in landscape. On every layout pass it then calls i() when g() returns false.
 */
package com.vivo.ai.ime.setting.preference

import android.view.ViewTreeObserver
import com.airbnb.lottie.LottieAnimationView
import app.util3.ImeUtils
import ime.config2.ImeViewManagerApi
import app.util2.ViewUtils

class HandwritingPreviewLayoutListener(
    private val preview: HandwritingPreviewPreference,
    private val animationView: LottieAnimationView
) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val measuredWidth = preview.previewAnimation?.measuredWidth ?: 0
        if (measuredWidth > 0) {
            val config = ImeViewManagerApi.instance.config
            if (ImeUtils.isImeProcess || !config.isLandscape) {
                ViewUtils.setHeight(preview.previewAnimation, animationView.height)
            }
        }

        // Comparing with false also skips the call when previewAnimation is null.
        if (preview.previewAnimation?.g() == false) {
            preview.previewAnimation?.i()
        }
    }
}
