package com.vivo.ai.ime.module.api.skin

import android.graphics.Color

object SkinColorUtils {
    /** The colour of a skin's colour string ("#RRGGBB" or "#AARRGGBB"); black when it is empty or malformed. */
    @JvmStatic
    fun parseColor(color: String?): Int = try {
        Color.parseColor(color)
    } catch (e: Exception) {
        Color.BLACK
    }
}
