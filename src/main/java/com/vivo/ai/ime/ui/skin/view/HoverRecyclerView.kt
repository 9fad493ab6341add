package com.vivo.ai.ime.ui.skin.view

import android.content.Context
import android.util.AttributeSet

/**
 * Skinned recycler view for lists that react to a hovering pointer.
 */
open class HoverRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SkinRecyclerView(context, attrs, defStyleAttr) {

    /** Scrolls to the last item of the adapter, if there is one. */
    fun scrollToEnd() {
        val count = adapter?.itemCount ?: 0
        if (count > 0) scrollToPosition(count - 1)
    }
}
