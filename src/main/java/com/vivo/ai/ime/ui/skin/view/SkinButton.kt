package com.vivo.ai.ime.ui.skin.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.Button

/**
 * Skinned Button: a plain Button that the keyboard's skin styles.
 */
@SuppressLint("AppCompatCustomView")
open class SkinButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Button(context, attrs, defStyleAttr) {
    /** How the skin draws the button's shape; callers pick 1 or 3. */
    var drawType: Int = 0
        private set

    fun setDrawType(type: Int) {
        drawType = type
        invalidate()
    }
}
