package input.core.app.module.emoji.face

import android.graphics.Rect
import android.view.inputmethod.ExtractedTextRequest
import ime.core.app.base.module.api.window.ImeViewHolder
import kotlin.math.max

/**
 * Swipe-to-delete on the face keyboard's delete key: a long press shows the slide helper over the
 * key, sliding left from the key selects one more character before the cursor for each step of
 * the key's width, and releasing deletes what is selected.
 */
class FaceTouchHelper private constructor() {
    var deleteSlideHelper: DeleteSlideHelper? = null
        private set

    fun show(anchor: Rect) {
        deleteSlideHelper?.release()
        deleteSlideHelper = DeleteSlideHelper(Rect(anchor))
    }

    class DeleteSlideHelper(private val anchor: Rect) {
        private var showing = true
        private var count = 0

        fun isShowing(): Boolean = showing

        fun scroll(x: Float, y: Float, fromUser: Boolean) {
            move(x, y, fromUser)
        }

        /** x and y are relative to the key, as its touch events give them. */
        fun move(x: Float, y: Float, fromUser: Boolean) {
            if (!showing) return
            val step = max(anchor.width(), 1)
            val newCount = max(0, (-x / step).toInt() + 1)
            if (newCount == count) return
            count = newCount
            val connection = ImeViewHolder.getInputMethodService()?.currentInputConnection ?: return
            val text = connection.getExtractedText(ExtractedTextRequest(), 0) ?: return
            val end = text.startOffset + text.selectionEnd
            connection.setSelection(max(0, end - count), end)
        }

        fun release() {
            if (!showing) return
            showing = false
            if (count > 0) {
                ImeViewHolder.getInputMethodService()?.currentInputConnection?.commitText("", 1)
            }
        }
    }

    companion object {
        private val INSTANCE = FaceTouchHelper()

        @JvmStatic
        fun getInstance(): FaceTouchHelper = INSTANCE
    }
}
