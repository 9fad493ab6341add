package dispatch

import app.util2.LogUtil2
import vboot.InitCallback

/**
 * Start-up work for the worker thread. Kind 25 starts the device's thread-boost service and reports
 * its result to the callback: this host has no such service, so the result is -1 (not started).
 */
class DispatchTask(val kind: Int, val target: Any?, val arg: Any?) : Runnable {
    override fun run() {
        when (kind) {
            25 -> (arg as InitCallback).onInitResult(-1)
            else -> LogUtil2.logInfo("DispatchTask", "kind $kind")
        }
    }
}
