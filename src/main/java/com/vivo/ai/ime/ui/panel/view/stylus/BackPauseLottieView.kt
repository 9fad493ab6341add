package com.vivo.ai.ime.ui.panel.view.stylus

import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView

/** The animation of a stylus guide page, which goes on from where it was paused when its page returns. */
class BackPauseLottieView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LottieAnimationView(context, attrs) {
    fun resumePlay() {
        resumeAnimation()
    }
}
