package net

import appcontext.AppContextHolder
import network.NetworkStateUtils

/** The kind of the current connection: 0 none, 1 mobile data, 2 wifi. */
object NetworkState {
    @JvmStatic
    fun getType(): Int {
        val context = AppContextHolder.instance
        return when {
            !NetworkStateUtils.isNetworkConnected(context) -> 0
            NetworkStateUtils.isWifi(context) -> 2
            else -> 1
        }
    }
}
