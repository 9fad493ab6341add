package connectivity

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import appcontext.AppContextHolder

/** Whether the device has a network with internet access now. */
object NetworkStatus {
    @JvmStatic
    fun isAvailable(): Boolean {
        val cm = AppContextHolder.taskScheduler?.getSystemService(ConnectivityManager::class.java) ?: return false
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
