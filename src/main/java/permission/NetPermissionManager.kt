/*
 * Implements PermissionApi as one lazily created object that passes most checks and requests on to
 * the PermissionService held by PermissionManagerHolder. Each request wraps the caller's
 * PermissionCallback so that the service's onComplete calls onNext. Screen reading and the
 * clipboard are handled here instead. Screen reading shows its own dialog and stores the answer
 * through ScreenReadPermission, while a clipboard request calls back at once. The nested holders
 * return the companion's instance and keep no copy of their own.
 */
package permission

import android.app.Activity
import android.content.Context
import com.vivo.ai.ime.permission.PermissionManager
import com.vivo.ai.ime.permission.R
import com.vivo.ai.ime.permission.dialog.ScreenReadPermissionDialog
import com.vivo.ai.ime.setting.ImeSettings

/**
 * Serves PermissionApi through the permission service: each request hands the caller's
 * PermissionCallback on as the service's Callback. Screen reading and the clipboard are stored
 * consents of their own.
 */
class NetPermissionManager private constructor() : PermissionApi {
    /**
     * Kotlin's default lazy mode is synchronized, so threads that reach this first at the same
     * time still share one object.
     */
    companion object {
        /**
         * The Java getter is renamed to instance(), because its default name would have the same
         * JVM signature as the explicit getInstance() below.
         */
        @get:JvmName("instance")
        val instance: NetPermissionManager by lazy { NetPermissionManager() }

        @JvmStatic
        fun getInstance(): NetPermissionManager = instance

        object Holder {
            val instance: NetPermissionManager
                get() = Companion.instance
        }
    }

    /** The manager under the holder names that the input mode dialog reaches it by. */
    object PermissionGroup {
        object PermissionHolder {
            val instance: NetPermissionManager
                get() = Companion.instance
        }
    }

    /** Local mode is chosen: the settings keep it (secure mode 0) and the permission service is told. */
    fun switchToLocalMode(context: Context) {
        ImeSettings.instance.secureMode = 0
        service.secureModeSetting(1, 2)
    }

    /**
     * This is a getter, not a field, so nothing is looked up before the first permission call. If
     * no service is registered, the non-null assertion in PermissionManagerHolder throws there.
     */
    private val service: PermissionService
        get() = PermissionManagerHolder.permissionService

    /**
     * A null callback becomes a null service callback, so the service has nothing to call.
     * Otherwise onComplete is forwarded to onNext, whatever the user chose.
     */
    private fun PermissionApi.PermissionCallback?.asCallback(): PermissionService.Callback? =
        this?.let { callback ->
            object : PermissionService.Callback {
                override fun onComplete() = callback.onNext()
            }
        }

    override fun checkPrivacyPermission() = service.checkPrivacyPermission()

    override fun privacyPolicyStateChange(agree: Boolean) = service.privacyPolicyStateChange(agree)

    override fun hasNetPermission(): Boolean = service.hasNetPermission()

    fun showFirstPermissionGuideDialog(context: Context, callback: PermissionApi.PermissionCallback?): Boolean =
        service.showFirstPermissionGuideDialog(context, callback.asCallback())

    override fun hasContactsPermission(): Boolean = service.hasContactsPermission()

    override fun hasLocationPermission(): Boolean = service.hasLocationPermission()

    override fun hasSDPermission(): Boolean = service.hasSDPermission()

    override fun hasPrivacyPermission(): Boolean = service.hasPrivacyPermission()

    /**
     * These two are answered from stored consents rather than from the service, with a new
     * permission object on each check.
     */
    override fun hasScreenReadPermission(): Boolean = ScreenReadPermission().isAllowed()

    override fun hasClipboardPermission(): Boolean = ClipboardPermission().isAllowed()

    override fun hasSysPermission(type: PermissionType): Boolean = service.hasSysPermission(type)

    override fun requestNetPermission(context: Context, callback: PermissionApi.PermissionCallback?) =
        service.requestNetPermission(context, callback.asCallback())

    override fun requestSDPermission(context: Context, callback: PermissionApi.PermissionCallback?) =
        service.requestSDPermission(context, callback.asCallback())

    override fun requestContactsPermission(context: Context, callback: PermissionApi.PermissionCallback?) =
        service.requestContactsPermission(context, callback.asCallback())

    override fun requestLocationPermission(context: Context, callback: PermissionApi.PermissionCallback?) =
        service.requestLocationPermission(context, callback.asCallback())

    override fun requestPermission(context: Context, types: Array<PermissionType>, callback: PermissionApi.PermissionCallback?) =
        service.requestPermission(context, types, callback.asCallback())

    fun requestPermissionLiveText(context: Context, callback: PermissionApi.PermissionCallback?) =
        service.requestPermissionLiveText(context, callback.asCallback())

    /**
     * Screen reading is asked for in its own consent dialog (source names the asking screen, as the
     * dialog reports it): agreeing stores the consent; either answer ends the request.
     */
    override fun requestScreenReadPermission(context: Context, source: Int, callback: PermissionApi.PermissionCallback?) {
        // Only onAgree stores the consent, and it does so before calling back, so a check made
        // inside onNext already sees the grant. Both answers end the request the same way for the
        // caller.
        val answer = object : PermissionManager.PermissionRequestCallback {
            override fun onAgree() {
                ScreenReadPermission().setGranted(true)
                callback?.onNext()
            }

            override fun onDisagree() {
                callback?.onNext()
            }
        }
        val content = context.getString(R.string.screen_read_dialog_content)
        // The created and shown dialog is kept in the static currentDialog, replacing any earlier
        // reference.
        ScreenReadPermissionDialog.currentDialog =
            ScreenReadPermissionDialog(context, content, source, answer).create().apply { show() }
    }

    /**
     * A V-writer request is a general request for the PRIVACY permission alone.
     */
    override fun requestPermissionVWriter(context: Context, callback: PermissionApi.PermissionCallback?) =
        service.requestPermission(context, arrayOf(PermissionType.PRIVACY), callback.asCallback())

    /** The clipboard's consent needs no asking (ClipboardPermission always allows): the callback runs at once. */
    override fun requestClipboardPermission(context: Context, callback: PermissionApi.PermissionCallback?) {
        callback?.onNext()
    }

    /**
     * Gives the same immediate answer to callers that hold an ActionCallback, which is invoked
     * directly.
     */
    fun requestClipboardPermission(context: Context, callback: app.callback.ActionCallback?) {
        callback?.invoke()
    }

    override fun listenerPermission(listener: PermissionListener) = service.listenerPermission(listener)

    override fun unListenerPermission(listener: PermissionListener) = service.unListenerPermission(listener)

    /**
     * The spread copies the Array<out String> into a new Array<String>, which is the type the
     * service's signature takes.
     */
    override fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) =
        service.onRequestPermissionsResult(activity, requestCode, arrayOf(*permissions), grantResults)

    override fun dismissPermissionDialog() = service.dismissPermissionDialog()

    override fun requestPermissionModeSwitch(context: Context, callback: PermissionApi.PermissionCallback?) =
        service.requestPermissionModeSwitch(context, callback.asCallback())
}
