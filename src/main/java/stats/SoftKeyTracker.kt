package stats

import ime.present.FinishType
import keyboard.SoftKey

/** The soft keys finished in the current keyboard session, and how the last one finished. */
class SoftKeyTracker {
    var keyCount = 0
    var lastKeyCode = 0
    var lastFinishType: FinishType? = null

    fun onKeyEvent(key: SoftKey, event: FinishType) {
        keyCount++
        lastKeyCode = key.keycode
        lastFinishType = event
    }

    fun reset() {
        keyCount = 0
        lastKeyCode = 0
        lastFinishType = null
    }

    companion object {
        @JvmField
        val instance = SoftKeyTracker()
    }
}
