package com.vivo.ai.ime.ui.skin.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * Skinned ImageView: a plain ImageView that the keyboard's skin styles.
 */
@SuppressLint("AppCompatCustomView")
open class SkinImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr)
