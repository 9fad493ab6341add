package com.vivo.ai.ime.handwrite.generalhandwrite.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** The writing area of the half-screen handwriting panel; the container hit-tests strokes against it. */
class HalfHwView(context: Context, attrs: AttributeSet?) : View(context, attrs)
