package calculator

import android.view.inputmethod.InputConnection
import com.vivo.ai.ime.main.IMEService

/** Reads the text before the cursor in the editor that the keyboard types into. */
class EditorTextReader(private val connection: InputConnection) {
    /** How many characters stand before the cursor, as far as the editor gives them. */
    fun textLength(): Int = connection.getTextBeforeCursor(MAX_READ, 0)?.length ?: 0

    /** The [n] characters before the cursor, or fewer where the text is shorter. */
    fun getTextBeforeCursor(n: Int): CharSequence = connection.getTextBeforeCursor(n, 0) ?: ""

    companion object {
        private const val MAX_READ = 1024

        /** The reader of the current editor; null while no editor is bound. */
        @JvmStatic
        fun current(): EditorTextReader? = IMEService.instance?.currentInputConnection?.let { EditorTextReader(it) }
    }
}
