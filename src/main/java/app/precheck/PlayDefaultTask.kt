package app.precheck

import appcontext.AppContextHolder
import network.NetworkStateUtils

/**
 * 离线语音模型只在 Wi-Fi 下拉取
 */
class PlayDefaultTask : RequestCheck {
    override fun check(): Int {
        return if (NetworkStateUtils.isWifiConnected(AppContextHolder.instance!!)) 0 else -1024
    }
}
