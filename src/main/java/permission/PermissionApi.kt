/*
 * Declares the permission operations that features call, apart from PermissionService. Checks
 * return at once. Requests take a nullable PermissionCallback that is called when the request
 * ends, with no result passed. The companion and the nested objects offer the same manager under
 * many access paths. All of them read through to NetPermissionManager.instance, except Holder,
 * which stores the value once.
 */
package permission

import android.app.Activity
import android.content.Context

/**
 * The permission API that the features call: what is granted, and requests that report back
 * through PermissionCallback once the user has answered. NetPermissionManager serves it; the nested
 * holders all lead to that one instance.
 */
interface PermissionApi {
    /** Called once a request is over; the caller checks again what was granted. */
    interface PermissionCallback {
        fun onNext()
    }

    fun checkPrivacyPermission()
    fun privacyPolicyStateChange(agree: Boolean)
    fun hasNetPermission(): Boolean
    fun hasContactsPermission(): Boolean
    fun hasLocationPermission(): Boolean
    fun hasSDPermission(): Boolean
    fun hasPrivacyPermission(): Boolean
    fun hasScreenReadPermission(): Boolean
    fun hasClipboardPermission(): Boolean
    fun hasSysPermission(type: PermissionType): Boolean
    fun requestNetPermission(context: Context, callback: PermissionCallback?)
    fun requestSDPermission(context: Context, callback: PermissionCallback?)
    fun requestContactsPermission(context: Context, callback: PermissionCallback?)
    fun requestLocationPermission(context: Context, callback: PermissionCallback?)
    fun requestPermission(context: Context, types: Array<PermissionType>, callback: PermissionCallback?)
    fun requestScreenReadPermission(context: Context, source: Int, callback: PermissionCallback?)
    fun requestPermissionVWriter(context: Context, callback: PermissionCallback?)
    fun requestClipboardPermission(context: Context, callback: PermissionCallback?)
    fun listenerPermission(listener: PermissionListener)
    fun unListenerPermission(listener: PermissionListener)
    /**
     * permissions and grantResults run in parallel, as in Activity.onRequestPermissionsResult.
     */
    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
    fun dismissPermissionDialog()
    fun requestPermissionModeSwitch(context: Context, callback: PermissionCallback?)

    companion object {
        // The JvmName keeps this getter from clashing with getInstance() below on the JVM.
        @get:JvmName("instance")
        val instance: PermissionApi
            get() = permission.NetPermissionManager.instance

        @JvmStatic
        fun getInstance(): PermissionApi = instance

        object Holder {
            @JvmField
            val instance: PermissionApi = Companion.instance
        }

        // This holder and the holders below are getters, so each access goes back through
        // Companion.instance.
        object InstanceHolder {
            val instance: PermissionApi
                get() = Companion.instance
        }
    }

    object Provider {
        object Holder {
            val instance: PermissionApi
                get() = Companion.instance
        }
    }

    object Api {
        object Holder {
            val instance: PermissionApi
                get() = Companion.instance
        }
    }

    object ApiGroup {
        object ApiHolder {
            val instance: PermissionApi
                get() = Companion.instance
        }

        object PermissionApiHolder {
            /**
             * This property and netPermissionManager differ only in case, so both would get the
             * Java getter getNetPermissionManager. The JvmName renames this one.
             */
            @get:JvmName("NetPermissionManagerValue")
            val NetPermissionManager: PermissionApi
                get() = Companion.instance
            val netPermissionManager: PermissionApi
                get() = Companion.instance
        }
    }

    object PermissionApiHolder {
        object NetPermissionManager {
            val instance: PermissionApi
                get() = Companion.instance
            val INSTANCE: PermissionApi
                get() = Companion.instance
        }
    }
}
