package present

import android.os.Handler
import android.view.inputmethod.ExtractedText

/** Keeps the editor's extracted text and the content committed since it was read. */
interface ExtractedTextProvider {
    fun canUpdateExtUsingCache(oldSelStart: Int, oldSelEnd: Int, newSelStart: Int, newSelEnd: Int): Boolean

    fun initExtTextFetchStrategy()

    fun setCachingCommitContent(commitContent: CharSequence?, handler: Handler?)

    fun updateExtUsingCache(): ExtractedText
}
