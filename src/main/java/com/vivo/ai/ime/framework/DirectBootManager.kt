package com.vivo.ai.ime.framework

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.util2.LogUtil2

/**
 * Direct boot: until the user unlocks the device after boot, credential storage is closed, so the
 * keyboard keeps its data in device-protected storage and skips the work that needs the rest.
 */
class DirectBootManager {
    companion object {
        @JvmStatic
        fun getInstance(): DirectBootManager = Holder.instance
    }

    object Holder {
        @JvmField
        val instance = DirectBootManager()
    }

    /** Set while the user is still locked. */
    @Volatile
    var useDeviceProtected = false

    val isDirectBootMode: Boolean
        get() = useDeviceProtected

    val isSkipInit: Boolean
        get() = useDeviceProtected

    /** Ends direct-boot mode when the user unlocks. */
    val unlockReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == Intent.ACTION_USER_UNLOCKED) {
                LogUtil2.logInfo("DirectBootManager", "user unlocked")
                useDeviceProtected = false
                context.unregisterReceiver(this)
            }
        }
    }

    /** The context on device-protected storage, readable before the user unlocks. */
    fun protectedContext(context: Context): Context = context.createDeviceProtectedStorageContext()

    fun createContext(context: Context): Context = protectedContext(context)
}
