package com.vivo.ai.ime.main.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The keyboard's floating main view, shown in place of the docked panel while the keyboard floats. */
class FloatMainView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
