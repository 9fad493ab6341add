package symbol.keyboard

import android.view.KeyEvent
import app.threading.LongPressHandler
import app.threading.TimeoutListener
import com.vivo.ai.ime.symbol.view.SymbolKeyboardContainer

/**
 * Repeats the symbol keyboard's delete key while it is held: each tick deletes once more and
 * schedules the next; the container cancels the handler on up or cancel.
 */
class SymbolDeleteRepeater(private val container: SymbolKeyboardContainer) : TimeoutListener {
    override fun onTimeout(type: Int) {
        container.symbolKeyboardPresent.sendDelKeyEvent(KeyEvent.KEYCODE_DEL, false, true)
        val handler = container.touchHandler ?: return
        handler.delayMillis = LongPressHandler.defaultTimeout
        handler.schedule(0)
    }
}
