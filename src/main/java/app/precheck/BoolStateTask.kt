package app.precheck

import appcontext.AppContextHolder
import network.NetworkStateUtils

/**
 * 网络类型检查: with 1 any network passes, with 0 only Wi-Fi.
 */
class BoolStateTask(private val anyNetwork: Int) : RequestCheck {
    override fun check(): Int {
        return if (anyNetwork == 1 || NetworkStateUtils.isWifiConnected(AppContextHolder.instance!!)) 0 else -64
    }
}
