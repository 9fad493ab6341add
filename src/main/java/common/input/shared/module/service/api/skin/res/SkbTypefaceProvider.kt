package common.input.shared.module.service.api.skin.res

import android.graphics.Typeface

/** The keyboard's typeface: the system's default one, as no skin font is loaded for the panels. */
object SkbTypefaceProvider {
    @JvmStatic
    fun skbTypeface(): Typeface = Typeface.DEFAULT

    @JvmStatic
    fun getSkbTypeface(): Typeface = skbTypeface()
}
