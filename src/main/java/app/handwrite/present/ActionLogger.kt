package app.handwrite.present

import app.util2.LogUtil2

/** Logs the handwriting presenters' start-up actions by name. */
object ActionLogger {
    @JvmStatic
    fun log(action: String) {
        LogUtil2.logInfo("ActionLogger", action)
    }
}
