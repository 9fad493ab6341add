package speech

import app.utils.ExtractedTextCache
import com.vivo.ai.ime.vcodeless.PluginAgent

/**
 * Runs once the selection has stayed put for the debounce delay: reports the settled selection
 * (start, end, cursor in the text, and whether a present switch caused it) as the keyboard's
 * onUpdateSelection event.
 */
class DelayedSelectionTask(
    private val selStart: Int,
    private val selEnd: Int,
    private val cache: ExtractedTextCache?,
    private val fromPresentSwitch: Boolean
) : Runnable {
    override fun run() {
        val cursor = cache?.cursorPosition() ?: selStart
        PluginAgent.aop("KeyboardPresent", "onUpdateSelection", null, this,
            arrayOf<Any>(selStart, selEnd, selStart, cursor, fromPresentSwitch))
    }
}
