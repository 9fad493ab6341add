package ime.present

import android.view.inputmethod.EditorInfo

/** What the editor asks of the keyboard. */
object EditorUtils {
    /** Enter sends in an editor whose action is Send, unless the editor asks for a plain enter. */
    @JvmStatic
    fun isEnterToSend(info: EditorInfo?): Boolean {
        info ?: return false
        return info.imeOptions and EditorInfo.IME_MASK_ACTION == EditorInfo.IME_ACTION_SEND &&
            info.imeOptions and EditorInfo.IME_FLAG_NO_ENTER_ACTION == 0
    }
}
