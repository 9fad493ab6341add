package permission

import android.app.Activity
import android.content.Context

/** The permission service: what the user has granted, and the dialogs that ask for it. */
interface PermissionService {
    /** Called once a request is over, whatever the user chose. */
    interface Callback {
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
    fun requestNetPermission(context: Context, firstCallBack: Callback?)
    fun requestRecordPermission(context: Context, firstCallBack: Callback?)
    fun requestSDPermission(context: Context, firstCallBack: Callback?)
    fun requestLocationPermission(context: Context, firstCallBack: Callback?)
    fun requestContactsPermission(context: Context, firstCallBack: Callback?)
    fun requestSMSPermission(context: Context, firstCallBack: Callback?)
    fun requestPermission(context: Context, permissionGroup: Array<PermissionType>, firstCallBack: Callback?)
    fun requestPermissionFirst(context: Context)
    fun requestPermissionSMSCode(context: Context)
    fun requestPermissionModeSwitch(context: Context, firstCallBack: Callback?)
    fun requestPermissionLiveText(context: Context, firstCallBack: Callback?)
    fun listenerPermission(permission: PermissionListener)
    fun unListenerPermission(permission: PermissionListener)
    fun showFirstPermissionGuideDialog(context: Context, firstCallBack: Callback?): Boolean
    fun secureModeSetting(mode: Int, path: Int)
    fun dismissFirstPermissionGuideDialog()
    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray)
    fun dismissPermissionDialog()
}
