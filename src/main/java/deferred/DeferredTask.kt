package deferred

import app.util2.LogUtil2

/** Start-up work that waits for the network permission; the application submits it at start and again once the permission is granted. */
class DeferredTask(val kind: Int, val arg: Any?) : Runnable {
    override fun run() {
        LogUtil2.logInfo("IMEApp", "DeferredTask $kind")
    }
}
