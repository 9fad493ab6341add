package symbolpanel

import android.graphics.Rect
import com.vivo.ai.ime.symbol.view.SymbolKeyboardContainer
import ime.popup.SoftKeyLongDeletePopup
import ime.present.FinishType
import ime.present.ImeController
import ime.present.Present

/**
 * The symbol page (type 10) that the keyboards' symbol key opens: its view is the
 * SymbolKeyboardContainer (tabs of symbol pages, delete, lock, paging and back buttons); a tapped
 * symbol, the back button and delete go to the editor through the controller.
 */
class SymbolKeyboardPresent : Present() {
    /** The symbol page's view while the present lives; null before onCreate and after onDestroy. */
    @JvmField
    var container: SymbolKeyboardContainer? = null

    /** The long-press delete popup, once the delete button has shown it. */
    @JvmField
    var previewPopup: Any? = null

    override fun getPresentType(): Int {
        return 10
    }

    override fun onCreate() {
        container = SymbolKeyboardContainer(context)
    }

    override fun onStartInput() {
        setContentView(container)
    }

    override fun onDestroy() {
        container = null
    }

    fun commitDoubleSymbol(symbol: CharSequence) {
        ImeController.instance.commitDoubleSymbol(symbol)
    }

    /** Sends keyCode as a key click; -11 goes back to the keyboard that opened the page. */
    fun sendKeyEvent(keyCode: Int, shift: Boolean) {
        ImeController.instance.sendKeyEvent(keyCode, FinishType.BY_CLICK, shift)
    }

    fun sendDelKeyEvent(keyCode: Int, shift: Boolean) {
        sendDelKeyEvent(keyCode, shift, false)
    }

    /** Shows the long-press delete popup over the delete button at bound (window coordinates). */
    fun showKeyPopup(bound: Rect) {
        val popup = previewPopup as? SoftKeyLongDeletePopup ?: SoftKeyLongDeletePopup(context)
        previewPopup = popup
        popup.showAtRect(bound, 0, "")
    }
}
