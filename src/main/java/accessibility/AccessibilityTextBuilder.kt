package accessibility

import android.content.Context
import com.vivo.ai.ime.engine.bean.WordInfo

/** The text that a candidate word is read out by: what it commits, else what it shows. */
object AccessibilityTextBuilder {
    @JvmStatic
    fun getCandidateContentDescription(context: Context, wordInfo: WordInfo?): String =
        wordInfo?.practicalContent?.takeIf { it.isNotEmpty() } ?: wordInfo?.word ?: ""

    @JvmStatic
    fun build(context: Context, wordInfo: WordInfo?): String = getCandidateContentDescription(context, wordInfo)
}
