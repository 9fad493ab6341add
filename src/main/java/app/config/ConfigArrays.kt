package app.config

import com.vivo.ai.ime.ui.R

/** Resource arrays that the start-up tasks read. */
object ConfigArrays {

    /** The language-type key icons that SoftKeyFactory draws on the keyboards; preloaded at start. */
    @JvmField
    val ids = intArrayOf(
        R.drawable.dr_common_key_zh,
        R.drawable.dr_common_key_en,
        R.drawable.dr_common_key_jp,
        R.drawable.dr_common_language,
    )
}
