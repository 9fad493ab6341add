package appinit

import app.util2.LogUtil2
import com.vivo.ai.ime.IMEApp

/** The start steps deferred after the start: each marks that it ran. */
class AppDeferredRunnable(val app: IMEApp, val index: Int) : Runnable {
    override fun run() {
        LogUtil2.logInfo("IMEApp", "AppDeferredRunnable $index")
    }
}
