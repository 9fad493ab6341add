package com.vivo.ai.ime.ui.skin.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Skinned ConstraintLayout: a plain ConstraintLayout that the keyboard's skin styles.
 */
@SuppressLint("AppCompatCustomView")
open class SkinConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr)
