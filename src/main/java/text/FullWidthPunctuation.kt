package text

import app.util3.ImeUtils

/** The symbol panels' extension form of [ImeUtils.toFullWidthPunctuation]. */
fun String.toFullWidthPunctuation(): String = ImeUtils.toFullWidthPunctuation(this)
