package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import appcontext.AppContextHolder

/** The device's network state as the connectivity service reports it. */
object NetworkStateUtils {
    /** The last state read by updateState and updateType. */
    @JvmStatic
    var connected = false
        private set

    @JvmStatic
    var wifi = false
        private set

    private fun capabilities(context: Context?): NetworkCapabilities? {
        val cm = context?.getSystemService(ConnectivityManager::class.java) ?: return null
        return cm.getNetworkCapabilities(cm.activeNetwork ?: return null)
    }

    @JvmStatic
    fun isNetworkConnected(context: Context?): Boolean =
        capabilities(context)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    @JvmStatic
    fun isNetworkAvailable(context: Context?) = isNetworkConnected(context)

    @JvmStatic
    fun isConnected(context: Context?) = isNetworkConnected(context)

    @JvmStatic
    fun isNetworkAllowed(context: Context?) = isNetworkConnected(context)

    @JvmStatic
    fun isWifi(context: Context?): Boolean =
        capabilities(context)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true

    @JvmStatic
    fun isWifiConnected(context: Context?) = isWifi(context) && isNetworkConnected(context)

    /** Offline voice needs no network: it is available when there is none. */
    @JvmStatic
    fun isOfflineVoiceAvailable(context: Context?) = !isNetworkConnected(context)

    @JvmStatic
    fun updateState() {
        connected = isNetworkConnected(AppContextHolder.instance)
    }

    @JvmStatic
    fun updateType() {
        wifi = isWifi(AppContextHolder.instance)
    }
}
