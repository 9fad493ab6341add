package com.vivo.ai.ime.ui.skin.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import com.vivo.widget.hover.HoverEffect
import androidx.recyclerview.widget.RecyclerView

/**
 * Skinned RecyclerView: a plain RecyclerView that the keyboard's skin styles.
 */
@SuppressLint("AppCompatCustomView")
open class SkinRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    /** The hover effect shown over this view, if any. */
    var appliedHoverEffect: HoverEffect? = null
        private set

    fun setEffect(effect: HoverEffect?) {
        appliedHoverEffect = effect
    }
}
