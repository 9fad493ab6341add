package com.vivo.ai.ime.ui.skin.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import com.vivo.widget.hover.HoverEffect
import android.widget.RelativeLayout

/**
 * Skinned RelativeLayout: a plain RelativeLayout that the keyboard's skin styles.
 */
@SuppressLint("AppCompatCustomView")
open class SkinRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /** The hover effect shown over this view, if any. */
    var appliedHoverEffect: HoverEffect? = null
        private set

    fun setEffect(effect: HoverEffect?) {
        appliedHoverEffect = effect
    }
}
