package com.vivo.ai.ime.sticker.rtpicture.view

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * The small button that floats beside a floating keyboard in place of the picture bar; a click
 * goes to the listener that initView hands it.
 */
class FloatRTPView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    fun initView(listener: View.OnClickListener) {
        setOnClickListener(listener)
    }

    /** Its size in pixels, 48 dp square. */
    object Dimens {
        private fun dp(value: Int): Int = (value * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

        @JvmStatic
        fun width(): Int = dp(48)

        @JvmStatic
        fun height(): Int = dp(48)
    }
}
