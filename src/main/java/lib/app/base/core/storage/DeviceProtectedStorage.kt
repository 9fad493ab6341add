package lib.app.base.core.storage

import android.os.UserManager
import appcontext.AppContextHolder

/** Whether the app must keep to device-protected storage: while the user has not unlocked the device since boot. */
class DeviceProtectedStorage private constructor() {
    val isEnabled: Boolean
        get() {
            val context = AppContextHolder.getAppContext()
            return !(context.getSystemService(UserManager::class.java)?.isUserUnlocked ?: true)
        }

    object Holder {
        @JvmField
        val instance = DeviceProtectedStorage()
    }
}
