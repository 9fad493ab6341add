package com.vivo.penengine.easypicker.menu

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A menu of the easy picker, shown over the picker.
 */
open class BaseMenu @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
