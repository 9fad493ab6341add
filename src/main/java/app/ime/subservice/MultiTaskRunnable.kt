package app.ime.subservice

import app.util2.LogUtil2

/** OtherSubService's step on the worker when the input view starts, as "load_tools"; its own work isn't in this program, so it marks the step in the log. */
class MultiTaskRunnable : Runnable {
    override fun run() {
        LogUtil2.logInfo("OtherSubService", "MultiTaskRunnable")
    }
}
