package app.ime.subservice

import app.util2.LogUtil2

/** OtherSubService's step on the engine thread when the input finishes; its own work isn't in this program, so it marks the step in the log. */
class FinishInputTask : Runnable {
    override fun run() {
        LogUtil2.logInfo("OtherSubService", "FinishInputTask")
    }
}
