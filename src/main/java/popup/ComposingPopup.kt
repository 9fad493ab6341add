package popup

import android.widget.PopupWindow

/** The popup over the candidate bar that splits the composing text into its parts to choose from. */
class ComposingPopup {
    val window = PopupWindow()

    fun isShow(): Boolean = window.isShowing

    fun dismiss() {
        window.dismiss()
    }
}
