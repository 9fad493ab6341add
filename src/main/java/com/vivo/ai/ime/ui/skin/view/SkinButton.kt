package com.vivo.ai.ime.ui.skin.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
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

    /** Whether the button takes the system's colour; off once the skin colours it itself. */
    var followsColor = true
        private set

    fun setFollowColor(follow: Boolean) {
        followsColor = follow
    }

    /** Fills the button's background with the colour. */
    fun setFillColor(color: Int) {
        backgroundTintList = ColorStateList.valueOf(color)
    }
}
