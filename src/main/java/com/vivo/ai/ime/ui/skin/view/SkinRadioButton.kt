package com.vivo.ai.ime.ui.skin.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.RadioButton

/**
 * Skinned RadioButton: a plain RadioButton that the keyboard's skin styles.
 */
@SuppressLint("AppCompatCustomView")
open class SkinRadioButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RadioButton(context, attrs, defStyleAttr)
