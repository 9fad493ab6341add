package com.vivo.ai.ime.ui.panel.view.toolbar

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.vivo.ai.ime.toolbar.ToolBoxView

/** Holds the tool box view; its tips are anchored on mToolBoxView. */
class ToolBoxContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var mToolBoxView: ToolBoxView? = null
}
