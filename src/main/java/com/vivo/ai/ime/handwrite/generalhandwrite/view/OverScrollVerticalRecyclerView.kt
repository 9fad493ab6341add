package com.vivo.ai.ime.handwrite.generalhandwrite.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/** The vertical symbol list of the half-screen handwriting panel; it may scroll past its ends. */
class OverScrollVerticalRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    init {
        overScrollMode = OVER_SCROLL_ALWAYS
    }
}
