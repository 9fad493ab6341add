package com.vivo.ai.ime.ui.skin.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet

/**
 * Skin image view that is always disabled, so it does not react to clicks itself.
 */
@SuppressLint("AppCompatCustomView")
open class SkinNoEventImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : SkinImageView(context, attrs, defStyleAttr) {
    init {
        // Set in init so every constructor overload and subclass starts disabled. A later
        // setEnabled(true) undoes it.
        isEnabled = false
    }
}
