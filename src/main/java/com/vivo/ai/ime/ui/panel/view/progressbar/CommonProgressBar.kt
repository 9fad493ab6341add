package com.vivo.ai.ime.ui.panel.view.progressbar

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * The progress indicator of the panels (loading candidates, rewriting, searching).
 */
open class CommonProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyle
) : ProgressBar(context, attrs, defStyleAttr)
