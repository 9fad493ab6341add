/*
 * Declares the permission backend that NetPermissionManager reaches through
 * PermissionManagerHolder. It covers checks per kind or PermissionType, requests that show dialogs
 * and report back through Callback, and listener registration. It also has hooks for the system's
 * permission results and for the first-run guide. It includes kinds that PermissionApi does not
 * expose, such as recording and SMS.
 */
package permission

import android.app.Activity
import android.content.Context

/** The permission service: what the user has granted, and the dialogs that ask for it. */
interface PermissionService {
    /** Called once a request is over, whatever the user chose. */
    interface Callback {
        /**
         * NetPermissionManager maps this to PermissionCallback.onNext, so no outcome reaches the
         * caller here either.
         */
        fun onComplete()
    }

    fun checkPrivacyPermission()
    fun privacyPolicyStateChange(agree: Boolean)
    fun hasSysPermission(type: PermissionType): Boolean
    fun hasNetPermission(): Boolean
    fun hasRecordPermission(): Boolean
    fun hasLocationPermission(): Boolean
    fun hasSDPermission(): Boolean
    fun hasContactsPermission(): Boolean
    fun hasSMSPermission(): Boolean
    fun hasPrivacyPermission(): Boolean
    fun requestNetPermission(context: Context, callback: Callback?)
    fun requestRecordPermission(context: Context, callback: Callback?)
    fun requestSDPermission(context: Context, callback: Callback?)
    fun requestLocationPermission(context: Context, callback: Callback?)
    fun requestContactsPermission(context: Context, callback: Callback?)
    fun requestSMSPermission(context: Context, callback: Callback?)
    fun requestPermission(context: Context, permissionGroup: Array<PermissionType>, callback: Callback?)
    fun requestPermissionFirst(context: Context)
    fun requestPermissionSMSCode(context: Context)
    fun requestPermissionModeSwitch(context: Context, callback: Callback?)
    fun requestPermissionLiveText(context: Context, callback: Callback?)
    fun listenerPermission(listener: PermissionListener)
    fun unListenerPermission(listener: PermissionListener)
    /**
     * NetPermissionManager returns this Boolean to its caller unchanged.
     */
    fun showFirstPermissionGuideDialog(context: Context, callback: Callback?): Boolean
    /**
     * NetPermissionManager's switch to local mode calls this with mode 1 and path 2.
     */
    fun secureModeSetting(mode: Int, path: Int)
    fun dismissFirstPermissionGuideDialog()
    /**
     * The parameter is Array<String> rather than Array<out String>, so a caller holding the latter
     * has to copy it first.
     */
    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray)
    fun dismissPermissionDialog()
}
