package app.precheck

import android.app.KeyguardManager
import appcontext.AppContextHolder

/**
 * 设备状态检查: no requests while the device is locked.
 */
class DeviceStateTask : RequestCheck {
    override fun check(): Int {
        val keyguard = AppContextHolder.instance!!.getSystemService(KeyguardManager::class.java)
        return if (keyguard != null && keyguard.isDeviceLocked) -2 else 0
    }
}
