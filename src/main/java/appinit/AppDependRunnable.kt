package appinit

import app.util2.LogUtil2
import com.vivo.ai.ime.IMEApp

/** The start steps that depend on the first ones: each marks that it ran. */
class AppDependRunnable(val app: IMEApp, val index: Int) : Runnable {
    override fun run() {
        LogUtil2.logInfo("IMEApp", "AppDependRunnable $index")
    }
}
