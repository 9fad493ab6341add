package app.handwrite2

import keyboard.SoftKey

/**
 * Receives what a keyboard view or a key button reports: keys going down, key events, and the
 * delete button's drag positions and sent key code (the long-delete popup follows them). Each
 * listener takes the calls that it needs; the others do nothing.
 */
interface SoftKeyboardListener {
    fun onSoftKeyDown(key: SoftKey) {}

    fun onKeyEvent(index: Int, key: SoftKey) {}

    fun onKeyPopup(keyCode: Int, key: SoftKey?) {}

    /** The delete button is pressed at this window position. */
    fun onPressPosition(x: Float, y: Float) {}

    /** The delete button is released at this window position. */
    fun onReleasePosition(x: Float, y: Float) {}

    /** A key button was let go (or its touch cancelled): its key code. */
    fun sendKeyCode(keyCode: Int) {}

    fun onDeleteDrag(x: Float, y: Float) {}

    fun onDeleteDragEnd(x: Float, y: Float) {}

    fun onKeyDelete(keyCode: Int) {}
}
