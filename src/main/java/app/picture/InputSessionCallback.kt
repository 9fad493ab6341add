package app.picture

import android.graphics.Rect
import android.view.inputmethod.ExtractedText

/**
 * 接收输入状态
 */
interface InputSessionCallback {
    fun onStart()
    fun onStop()

    fun updateExtractedText(text: ExtractedText, oldLength: Int, newLength: Int)
    /**
     * Nullable, so callers must handle a missing caret rectangle.
     */
    fun getCaretRect(): Rect?
    fun reset()

    /** Shows or hides the session's views again after a setting that they follow changed. */
    fun refresh()
}
