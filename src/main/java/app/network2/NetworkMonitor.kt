package app.network2

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import appcontext.AppContextHolder

/**
 * The web socket's watch on the network: whether its callback is registered and whether network
 * changes may reconnect it, and what kind of network is up.
 */
object NetworkMonitor {
    @JvmField
    var registered = false

    @JvmField
    var listening = false

    /** Registers the callback for the default network; from then on a validated network may reconnect. */
    @JvmStatic
    fun registerCallback(context: Context, callback: ConnectivityManager.NetworkCallback) {
        val cm = context.getSystemService(ConnectivityManager::class.java) ?: return
        cm.registerDefaultNetworkCallback(callback)
        registered = true
        listening = true
    }

    /** "wifi", "mobile", "ethernet", "other", or "none" without an active network. */
    @JvmStatic
    fun getNetworkType(): String {
        val cm = AppContextHolder.taskScheduler?.getSystemService(ConnectivityManager::class.java)
        val caps = cm?.getNetworkCapabilities(cm.activeNetwork) ?: return "none"
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "mobile"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            else -> "other"
        }
    }
}
