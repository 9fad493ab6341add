package com.vivo.ai.ime.ui.skin.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Skinned View: a plain View that the keyboard's skin styles.
 */
@SuppressLint("AppCompatCustomView")
open class SkinView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr)
