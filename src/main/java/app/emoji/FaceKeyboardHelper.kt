package app.emoji

import app.util2.LogUtil2

/**
 * Readies the face (emoji) keyboard ahead of its first show; a posted task (DictTask kind 2) calls
 * [prepare] once the keyboard may be needed.
 */
object FaceKeyboardHelper {
    @JvmStatic
    fun prepare() {
        LogUtil2.logInfo("FaceKeyboardHelper", "prepare")
    }
}
