package imeutil

import android.content.Context

/** Sizes in dp turned into pixels for the context's screen. */
object NumberExt {
    @JvmStatic
    fun toPx(dp: Double, context: Context): Float = (dp * context.resources.displayMetrics.density).toFloat()
}
