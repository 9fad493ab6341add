/*
 * Reports a network loss to every listener in the monitor's callback list, each getting
 * onStatusChanged(false) after a short delay.
 */
package com.vivo.ai.gpt.kit.websocket

import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import util.LogUtils

class NetWorkCallback(private val monitor: NetworkStatusMonitor) :
    ConnectivityManager.NetworkCallback() {
    companion object {
        private val TAG = "NetworkStatusMonitor"
        /**
         * The list is read when the delayed task runs, so it reflects the listeners present at
         * that moment.
         */
        fun notifyStatusLost(monitor: NetworkStatusMonitor) {
            monitor.netWorkCallbackList.forEach {
                it.onStatusChanged(false)
            }
        }

    }

    override fun onLost(network: Network) {
        LogUtils.e(TAG, "NetworkCallback:onLost")
        // 延迟 300ms 后再通知网络断开
        Handler().postDelayed({ notifyStatusLost(monitor) }, 300L)
    }


}
