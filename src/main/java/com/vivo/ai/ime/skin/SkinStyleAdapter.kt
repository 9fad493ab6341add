package com.vivo.ai.ime.skin

import android.content.Context
import android.view.View
import animation.AnimationSource
import ime.background.BaseSkinStyleAdapter
import ime.present.Present

/**
 * The skin module's BaseSkinStyleAdapter: the current skin's style and animation source for a context, a
 * view or a present. One source serves them all while the skin stays; it is made again once the
 * keyboard's views are released (AnimationSource.currentCache).
 */
class SkinStyleAdapter : BaseSkinStyleAdapter() {
    override fun createForContext(context: Context): AnimationSource = source()

    override fun createForView(view: View?): AnimationSource = source()

    override fun createForData(present: Present?): AnimationSource = source()

    private fun source(): AnimationSource =
        AnimationSource.currentCache ?: AnimationSource().also { AnimationSource.currentCache = it }
}
