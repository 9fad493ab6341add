/*
 * Passes with 0 only when net permission is granted and the device is connected; if either is
 * missing it returns -4, which counts as a failure.
 */
package app.precheck

import appcontext.AppContextHolder
import network.NetworkStateUtils
import permission.PermissionApi

/**
 * 网络权限检查
 */
class NetPermissionCheck : RequestCheck {
    override fun check(): Int {
        val code = if (PermissionApi.Companion.InstanceHolder.instance.hasNetPermission() &&
            NetworkStateUtils.isConnected(AppContextHolder.instance!!)) {
            0
        } else {
            -4
        }
        return code
    }
}
