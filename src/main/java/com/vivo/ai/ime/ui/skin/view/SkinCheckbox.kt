package com.vivo.ai.ime.ui.skin.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox

/**
 * Skinned CheckBox: a plain CheckBox that the keyboard's skin styles.
 */
@SuppressLint("AppCompatCustomView")
open class SkinCheckbox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CheckBox(context, attrs, defStyleAttr)
