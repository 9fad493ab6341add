package com.vivo.ai.ime.module.api.skin.animation

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * The layer over a key or panel that skin animations are drawn in: each animation adds its own
 * image view here, placed by RelativeLayout parameters, and removes it when it ends.
 */
class JoviAnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs)
