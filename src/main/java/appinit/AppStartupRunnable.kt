package appinit

import app.util2.LogUtil2
import com.vivo.ai.ime.IMEApp
import permission.NetPermissionManager

/**
 * The start steps queued with the views: 0 listens for permission changes (a granted network
 * permission queues the network work again); the other steps only mark that they ran.
 */
class AppStartupRunnable(val app: IMEApp, val index: Int) : Runnable {
    override fun run() {
        when (index) {
            0 -> NetPermissionManager.getInstance().listenerPermission(app.permissionListener)
            else -> LogUtil2.logInfo("IMEApp", "AppStartupRunnable $index")
        }
    }
}
