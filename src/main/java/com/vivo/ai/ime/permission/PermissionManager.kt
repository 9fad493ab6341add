/*
 * Runs every permission request made through the permission service: it decides whether an in-app
 * consent dialog is needed, builds its text from whichever privacy, agreement and feature
 * permissions are still missing, shows it, and then asks the system for any runtime permissions
 * that are not granted. A public request method picks a RequestSource and calls the private
 * requestPermission. That method gets text from getPermissionContent and either goes straight to
 * requestSysPermission or waits for the dialog's confirm callback, which first marks privacy and
 * agreement accepted. All methods share the acceptance state of the lazily built permission
 * objects. Registered listeners hear which types changed once the system request finishes.
 * showFirstPermissionGuideDialog drives first-use onboarding and stores its callback in a field
 * that the SMS-code flow later runs once and clears.
 */
package com.vivo.ai.ime.permission

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.SharedPreferences
import android.os.IBinder
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.app.ActivityCompat
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.permission.dialog.PermissionExplainDialog
import com.vivo.ai.ime.permission.dialog.ScreenReadPermissionDialog
import com.vivo.ai.ime.permission.sysdialog.SysPermissionActivity
import com.vivo.ai.ime.ui.R as UiR
import com.vivo.ai.ime.vcodeless.PluginAgent
import com.vivo.vinput.common_base.R as CommonR
import com.xiaojinzi.component.anno.ServiceAnno
import lib.app.base.core.env.global.AppEnv
import setting.EmojiKeyboardHelper
import com.vivo.ai.ime.module.api.layout.manager.FaceLayoutConfig
import permission.PermissionListener
import permission.PermissionManagerHolder
import permission.PermissionService
import permission.PermissionType
import ime.present.ImeView
import ime.core.app.base.module.api.window.ImeViewHolder
import com.vivo.ai.ime.permission.dialog.PermissionDialog
import lib.app.base.core.permission.dialog.PermissionDialogCancelListener
import lib.app.base.core.permission.dialog.ProModeSelectDialog
import lib.app.base.core.permission.event.PermissionAgreementEvent
import lib.app.base.core.permission.event.PermissionEventSource
import lib.app.base.core.permission.event.PermissionPrivacyEvent
import permission.UserAgreementPermission as AgreementPermission
import permission.BasePermission
import permission.ContactsPermission
import permission.LocationPermission
import permission.NetworkPermission as NetPermission
import permission.PrivacyPolicyPermission as PrivacyPermission
import permission.RecordPermission
import permission.StoragePermission as SdPermission
import permission.SmsPermission
import lib.app.base.core.permission.request.PermissionRequestor
import ime.core.app.base.prefs.PrefsHolder
import com.vivo.ai.ime.setting.ImeSettings
import lib.app.base.core.storage.DeviceProtectedStorage
import app.util2.DensityUtils
import app.util2.DeviceUtils
import app.util2.DialogUtils
import com.vivo.ai.ime.util.Logger
import com.vivo.ai.ime.util.TalkbackUtils
import app.util2.ToastUtils
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Registered through the annotation as a single instance, so every caller shares the lazy
 * permission objects, the listener list and the firstCallBack field.
 */
@ServiceAnno(PermissionService::class, singleTon = true)
class PermissionManager : PermissionService {
    companion object {
        private const val TAG = "PermissionManager"
        /**
         * Joins permission names in dialog text, so two titles A and B become "A、B".
         */
        private const val SEPARATOR = "、"
        /**
         * Old combined grant flag; only checkPrivacyPermission reads it, and it removes the flag
         * after reading it.
         */
        private const val PRIVACY_AGREEMENT_GRANTED = "privacy_agreement_granted"
    }

    /**
     * Migrates the old flag. When it is stored as true, both privacy and agreement become accepted
     * and the key is removed, so the migration runs at most once. When the flag is missing or
     * false, nothing changes.
     */
    override fun checkPrivacyPermission() {
        // 旧授权标记存在时同时授予隐私与协议
        if (PrefsHolder.prefs.getBoolean(PRIVACY_AGREEMENT_GRANTED, false)){
            privacyPermission.isAccepted = true
            agreementPermission.isAccepted = true
            PrefsHolder.prefs.remove(PRIVACY_AGREEMENT_GRANTED)
        }
    }

    /**
     * Consent objects for the privacy policy and the user agreement. Almost every check in this
     * class reads their isAccepted, and hasPermission also requires privacy to be accepted for
     * every feature permission.
     */
    private val privacyPermission by lazy { PrivacyPermission() }
    private val agreementPermission by lazy { AgreementPermission() }

    /**
     * Feature permission objects. Each is built on first use and reached from a PermissionType
     * through getPermission, so all paths read and write the same instance.
     */
    private val netPermission by lazy { NetPermission() }
    private val sdPermission by lazy { SdPermission() }
    private val locationPermission by lazy { LocationPermission() }
    private val recordPermission by lazy { RecordPermission() }
    private val contactsPermission by lazy { ContactsPermission() }
    private val smsPermission by lazy { SmsPermission() }
    private val clipboardPermission by lazy { permission.ClipboardPermission() }

    /**
     * Copy-on-write list, so listeners can be added or removed while onPermissionChanged is being
     * delivered without breaking the iteration. listenerPermission keeps entries unique.
     */
    private val callbacks = CopyOnWriteArrayList<PermissionListener>()

    /** Told the user's answer to a permission dialog (the screen-reading one among them). */
    interface PermissionRequestCallback : ScreenReadPermissionDialog.ScreenReadDialogCallback

    /**
     * Chooses the dialog text in getPermissionContent, the path number given to secureModeSetting
     * after an online switch, and which failure toast appears. FIRST also clears the first-use
     * flags on confirm. VOICE_IDENTIFICATION_UPGRADE has no branch in getPermissionContent, so it
     * gets null text and goes straight to the system request.
     */
    enum class RequestSource {
        FIRST,
        FUNCTION,
        MODE_SWITCH,
        SMS_CODE,
        LIVE_TEXT,
        VOICE_IDENTIFICATION_UPGRADE,
    }

    /**
     * The when has no else, so it has to cover every PermissionType value to compile. Each type
     * always maps to the same lazily created instance.
     */
    private fun PermissionType.getPermission(): BasePermission {
        return when (this) {
            PermissionType.PRIVACY -> privacyPermission
            PermissionType.AGREEMENT -> agreementPermission
            PermissionType.INTERNET -> netPermission
            PermissionType.RECORD -> recordPermission
            PermissionType.LOCATION -> locationPermission
            PermissionType.SD -> sdPermission
            PermissionType.CONTACTS -> contactsPermission
            PermissionType.SMS -> smsPermission
            PermissionType.CLIPBOARD -> clipboardPermission
        }
    }

    /**
     * Shows the consent dialog when getPermissionContent returns text, and requests system
     * permissions directly when it does not. When the dialog is confirmed, privacy and agreement
     * are granted first and then the system request runs. When it is cancelled, only the caller's
     * callback runs.
     */
    private fun requestPermission(
        context: Context,
        permissionGroup: Array<PermissionType>,
        requestSource: RequestSource,
        firstCallBack: PermissionService.Callback?
    ) {
        Logger.d(
            TAG,
            "requestPermission permissionTypes = ${permissionGroup.toList()}, requestSource = ${requestSource.name}"
        )
        // Null or empty text means there is nothing to explain, so no dialog is shown and the
        // system request runs at once.
        val permissionContent = getPermissionContent(context, requestSource, permissionGroup)
        if (permissionContent.isNullOrEmpty()) {
            requestSysPermission(context, permissionGroup, firstCallBack)
            return
        }
        val dialogCallback = object : PermissionDialog.PermissionDialogCallback {
            override fun onConfirm() {
                // 切换到联网模式
                if (needSwitchToOnline(permissionGroup)) {
                    // Mode 1 is the secure mode that hasPermission requires before INTERNET counts
                    // as granted while the function is enabled.
                    ImeSettings.settingService.setSecureMode(1)
                    showSecureSwitchToast(true, requestSource)
                    // Path by source: FUNCTION gives 3, MODE_SWITCH gives 2, and FIRST, SMS_CODE
                    // or LIVE_TEXT give 1. It is reported together with mode 2.
                    val path = when (requestSource) {
                        RequestSource.FUNCTION -> 3
                        RequestSource.MODE_SWITCH -> 2
                        else -> 1
                    }
                    secureModeSetting(2, path)
                }
                // 首次弹窗确认后更新showPermissionRectifyDialog状态
                if (requestSource == RequestSource.FIRST) {
                    PrefsHolder.prefs.putBoolean("showPermissionRectifyDialog", false)
                    EmojiKeyboardHelper.firstUseService.setFirstUseProcessFlag(false)
                }
                //根据用户操作，授予权限
                val acceptedTypes = arrayListOf<PermissionType>()
                // Agreement is only granted inside this branch. If privacy was already accepted
                // but agreement was not, confirming here leaves agreement unaccepted.
                if (!privacyPermission.isAccepted) {
                    // The event source is First only for the first-use dialog. Every other source
                    // reports Function.
                    val source = when (requestSource) {
                        RequestSource.FIRST -> PermissionEventSource.PermissionDialogSource.First
                        else -> PermissionEventSource.PermissionDialogSource.Function
                    }
                    privacyPermission.isAccepted = true
                    AppEnv.eventBus().post(
                        PermissionPrivacyEvent(
                            true,
                            source,
                        )
                    )
                    // Types granted here travel in acceptedTypes to requestSysPermission, so
                    // listeners hear about PRIVACY and AGREEMENT even when no system permission
                    // has to be asked for.
                    acceptedTypes.add(PermissionType.PRIVACY)
                    if (!agreementPermission.isAccepted) {
                        agreementPermission.isAccepted = true
                        acceptedTypes.add(PermissionType.AGREEMENT)
                        AppEnv.eventBus()
                            .post(PermissionAgreementEvent(true, source))
                    }
                }
                //权限弹窗同意
                requestSysPermission(context, permissionGroup, acceptedTypes, firstCallBack)
            }

            // Cancelling grants nothing. Only the FIRST source reports the declined switch, as
            // secureModeSetting(1, 1). The caller's callback still runs, so onboarding flows carry
            // on.
            override fun onCancel() {
                // 未切换到联网模式
                if (needSwitchToOnline(permissionGroup)) {
                    showSecureSwitchToast(false, requestSource)
                    if (requestSource == RequestSource.FIRST) {
                        secureModeSetting(1, 1)
                    }
                }

                //权限弹窗拒接
                firstCallBack?.onComplete()
            }
        }

        // 防止重复弹窗
        if (PermissionDialog.currentWindow?.dialog?.isShowing == true) {
            Logger.d("PermissionDialog", "show isShowing:${PermissionDialog.currentWindow?.dialog?.isShowing}")
            // A dialog is already on screen, so this request is dropped and its callback is never
            // called.
            return
        }
        // Stored before the finishing check, so it is updated even when no dialog ends up being
        // shown.
        PermissionDialog.lastContext = context
        val activity = if (context is Activity) context else null
        // Non-Activity contexts always show the dialog. An Activity context shows it only while
        // the Activity is neither finishing nor destroyed; otherwise nothing is shown and no
        // callback runs.
        if ((activity == null) || !activity.isFinishing() && !activity.isDestroyed()) {
            Logger.d("PermissionDialog", "show content:$permissionContent")
            //此处新建弹框
            PermissionDialog.current =
                PermissionDialog(
                    context,
                    permissionContent, dialogCallback
                )
            // The created window is kept in a static field, so the duplicate check above and
            // dismissDialog can both find it.
            PermissionDialog.currentWindow = PermissionDialog.current!!.create()

            // When the talkback cache is valid, the flags are read again from the stored context.
            // Index 0 updates talkback and index 1 updates accessibility, so the result needs at
            // least two entries.
            val singleton = JoviDeviceStateManager.Holder.instance
            if (singleton.talkbackCache.isValid()) {
                val talkbackFlags = singleton.contextRef?.get()?.let {
                    TalkbackUtils.getTalkbackFlags(
                        it
                    )
                }
                if (talkbackFlags != null && talkbackFlags.size > 1) {
                    singleton.updateTalkbackSettings(talkbackFlags[0])
                    singleton.updateAccessibilitySettings(talkbackFlags[1])
                }
            }
            Logger.d("JoviDeviceStateManager", "isTalkbackEnable =${singleton.talkbackValue}")
            // With talkback on, the window title becomes a spoken description of the popup.
            if (singleton.talkbackValue.get()) {
                PermissionDialog.currentWindow?.setTitle(
                    context.getString(UiR.string.desc_dialog_popup_window)
                )
            }
            PermissionDialog.currentWindow?.dialog?.setOnCancelListener(PermissionDialogCancelListener)
            //系统级弹框
            if (activity == null) {
                val alertDialogWindow = PermissionDialog.currentWindow
                // A ContextWrapper whose base context is an Activity counts as Activity-backed and
                // keeps the default window type.
                val notActivity =
                    if (context is ContextWrapper) !(context.baseContext is Activity) else true
                if (alertDialogWindow != null && notActivity) {
                    val imeView: ImeView? = ImeViewHolder.imeService.getImeView()
                    val container: ViewGroup? = imeView?.contentRoot
                    val windowToken: IBinder? = container?.windowToken
                    // Window type by case: a fullscreen keyboard whose root view has a token gets
                    // a sub-panel attached to that token; a tablet outside pad mode gets a system
                    // alert; every other case gets an input-method dialog.
                    if (windowToken != null && DensityUtils.isImeFullscreen()) {
                        alertDialogWindow.dialog.window?.setType(
                            WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL
                        )
                        val layoutParams = alertDialogWindow.dialog.window?.attributes
                        layoutParams?.token = windowToken
                        // The vertical offset is applied only when the face layout config is
                        // enabled. Otherwise y stays as the dialog set it.
                        if (FaceLayoutConfig.configService.getConfig().enabled) {
                            layoutParams?.y = DensityUtils.getImeOffset(context)
                        }
                    } else if (DeviceUtils.isPad() && !DensityUtils.isPadMode()) {
                        alertDialogWindow.dialog.window?.setType(
                            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                        )
                    } else {
                        alertDialogWindow.dialog.window?.setType(
                            WindowManager.LayoutParams.TYPE_INPUT_METHOD_DIALOG
                        )
                    }
                }
            }
            PermissionDialog.currentWindow?.show()
        }
    }

    /**
     * Convenience overload that has no types granted earlier, so only the types changed in
     * requestSysPermission are reported.
     */
    fun requestSysPermission(
        context: Context,
        permissionTypes: Array<PermissionType>,
        firstCallBack: PermissionService.Callback?
    ) {
        requestSysPermission(context, permissionTypes, null, firstCallBack)
    }

    /**
     * Returns the dialog text for a source, or null to skip the dialog. Format arguments always
     * come in the order titles, descriptions, then privacy and agreement names.
     */
    private fun getPermissionContent(
        context: Context,
        requestSource: RequestSource,
        permissionTypes: Array<PermissionType>
    ): String? {
        when (requestSource) {
            RequestSource.FIRST -> {
                // 首次弹窗，固定文案
                return context.getString(CommonR.string.permission_dialog_content_first)
            }
            RequestSource.FUNCTION -> {
                // Null when both privacy and agreement are accepted. Otherwise it holds the short
                // names of whatever is still pending.
                val privacyAndAgreeContent = getPrivacyAndAgreementContent()
                // When a switch to online mode is needed, there is always a dialog, even if every
                // permission is already accepted, because the user has to confirm the mode change.
                if (needSwitchToOnline(permissionTypes)) {
                    val permissionAction = getPermissionAction(permissionTypes)
                    val permissionDescription = getPermissionDescription(permissionTypes)
                    return if (privacyAndAgreeContent.isNullOrEmpty()) {
                        context.getString(
                            R.string.permission_dialog_content_function_online,
                            permissionAction,
                            permissionDescription
                        )
                    } else {
                        context.getString(
                            R.string.permission_dialog_content_function_online_no_privacy,
                            permissionAction,
                            permissionDescription,
                            privacyAndAgreeContent
                        )
                    }
                }
                return when {
                    //不需要弹出隐私、协议，无需显示弹框
                    privacyAndAgreeContent.isNullOrEmpty() && permissionTypes.all {
                        it.getPermission().isAccepted
                    } -> null
                    //已同意隐私、协议，仅需弹出权限申请
                    privacyAndAgreeContent.isNullOrEmpty() -> {
                        val permissionAction = getPermissionAction(permissionTypes)
                        val permissionDescription = getPermissionDescription(permissionTypes)
                        context.getString(
                            R.string.permission_dialog_content_function_no_privacy,
                            permissionAction,
                            permissionDescription
                        )
                    }
                    //未同意隐私、协议，需要弹出隐私协议框
                    else -> {
                        val permissionAction = getPermissionAction(permissionTypes)
                        val permissionDescription = getPermissionDescription(permissionTypes)
                        context.getString(
                            R.string.permission_dialog_content_function,
                            permissionAction,
                            permissionDescription,
                            privacyAndAgreeContent
                        )
                    }
                }
            }
            // There is always text, so a mode switch always shows a dialog unless another one is
            // already showing.
            RequestSource.MODE_SWITCH -> {
                val privacyAndAgreeContent = getPrivacyAndAgreementContent()
                return when {
                    //已同意隐私、协议，不需要弹出协议框
                    privacyAndAgreeContent.isNullOrEmpty() -> {
                        context.getString(R.string.permission_dialog_content_mode_switch)
                    }
                    //未同意隐私、协议，需要弹出协议框
                    else -> {
                        context.getString(
                            R.string.permission_dialog_content_mode_switch_no_privacy,
                            privacyAndAgreeContent
                        )
                    }
                }
            }
            RequestSource.SMS_CODE -> {
                // With the SMS system permission already granted, no dialog is shown, even if
                // privacy or agreement is still pending.
                if (smsPermission.hasSystemPermissions()) {
                    return null
                }
                val privacyAndAgreeContent = getPrivacyAndAgreementContent()
                return when {
                    //已同意隐私、协议，不需要弹出协议框
                    privacyAndAgreeContent.isNullOrEmpty() -> {
                        context.getString(R.string.permission_dialog_content_sms_code)
                    }
                    //未同意隐私、协议，需要弹出协议框
                    else -> {
                        context.getString(
                            R.string.permission_dialog_content_sms_code_no_privacy,
                            privacyAndAgreeContent
                        )
                    }
                }
            }
            // The dialog appears only while privacy or agreement is pending. Otherwise null sends
            // the PRIVACY type straight to requestSysPermission.
            RequestSource.LIVE_TEXT -> {
                val privacyAndAgreeContent = getPrivacyAndAgreementContent()
                return when {
                    //已同意隐私、协议，不需要弹出协议框
                    privacyAndAgreeContent.isNullOrEmpty() -> {
                        null
                    }
                    //未同意隐私、协议，需要弹出协议框
                    else -> {
                        context.getString(R.string.permission_dialog_content_live_text, privacyAndAgreeContent)
                    }
                }
            }
            else -> return null
        }
    }


    /**
     * Agreement is checked first. If the agreement is missing, both names are listed
     * ("agreement、privacy") even when privacy is accepted. If only privacy is missing, only its
     * name appears. Null means both are accepted.
     */
    private fun getPrivacyAndAgreementContent(): String? {
        return when {
            !agreementPermission.isAccepted -> {
                agreementPermission.shortName + SEPARATOR + privacyPermission.shortName
            }
            !privacyPermission.isAccepted -> {
                privacyPermission.shortName
            }
            else -> {
                null
            }
        }
    }

    /**
     * Joins each type's title in array order. For example, [INTERNET, SMS] gives
     * "netTitle、smsTitle", and an empty array gives "".
     */
    private fun getPermissionAction(permissionTypes: Array<PermissionType>): String {
        val sb = StringBuilder()
        for ((i, value) in permissionTypes.withIndex()) {
            val permissionName = value.getPermission().title
            if (i == 0) {
                sb.append(permissionName)
            } else {
                sb.append(SEPARATOR + permissionName)
            }
        }
        return sb.toString()
    }

    /**
     * Same joining as getPermissionAction, but with each type's description, so the two strings
     * line up entry by entry.
     */
    private fun getPermissionDescription(permissionTypes: Array<PermissionType>): String {
        val sb = StringBuilder()
        for ((i, value) in permissionTypes.withIndex()) {
            val permissionName = value.getPermission().description
            if (i == 0) {
                sb.append(permissionName)
            } else {
                sb.append(SEPARATOR + permissionName)
            }
        }
        return sb.toString()
    }

    /**
     * Through hasNetPermission this is also true when privacy is not accepted or the secure mode
     * is not 1. For example, with the function enabled, INTERNET requested and mode 0, it returns
     * true.
     */
    private fun needSwitchToOnline(permissionTypes: Array<PermissionType>): Boolean {
        // 当功能键打开且不存在网络权限，则需要切换到联网模式
        return AppEnv.isFunctionEnabled()
                && permissionTypes.contains(PermissionType.INTERNET)
                && !hasNetPermission()
    }

    /**
     * The success toast is the same for every source. On failure only FUNCTION and MODE_SWITCH
     * show a toast; FIRST and the other sources stay silent.
     */
    private fun showSecureSwitchToast(switchResult: Boolean, requestSource: RequestSource) {
        val context = ModuleApp.app!!.applicationContext
        if (switchResult) {
            ToastUtils.showToast(context, UiR.string.ime_switch_online_mode_toast)
        } else {
            when (requestSource) {
                RequestSource.FUNCTION ->
                    ToastUtils.showToast(
                        context,
                        CommonR.string.ime_function_switch_online_mode_failed_toast
                    )
                RequestSource.MODE_SWITCH ->
                    ToastUtils.showToast(
                        context,
                        CommonR.string.ime_setting_switch_online_mode_failed_toast
                    )
                else -> {}
            }
        }
    }

    /**
     * Writes the privacy grant under its key and posts an About-sourced event. Agreeing also
     * grants the agreement, but disagreeing never revokes it. With the function enabled, agreeing
     * sets secure mode 1 only if network is already accepted, and disagreeing always sets mode 0.
     */
    override fun privacyPolicyStateChange(agree: Boolean) {
        PrefsHolder.prefs.putBoolean(privacyPermission.grantKey, agree)
        val source = PermissionEventSource.PermissionDialogSource.About
        AppEnv.eventBus().post(
            PermissionPrivacyEvent(
                agree,
                source,
            )
        )
        // 同意隐私时同步同意协议
        if (!agreementPermission.isAccepted && agree) {
            agreementPermission.isAccepted = true
            AppEnv.eventBus()
                .post(PermissionAgreementEvent(true, source))
        }

        if (AppEnv.isFunctionEnabled()) {
            if (agree) {
                if (netPermission.isAccepted) {
                    ImeSettings.settingService.setSecureMode(1)
                }
            } else {
                ImeSettings.settingService.setSecureMode(0)
            }
        }
    }

    /**
     * Checks only the system grant, without the privacy or secure-mode conditions that
     * hasPermission adds.
     */
    override fun hasSysPermission(type: PermissionType): Boolean {
        return type.getPermission().hasSystemPermissions()
    }

    /**
     * A permission counts only when its object reports allowed and privacy is accepted. INTERNET
     * with the function enabled also needs secure mode 1, so an allowed network permission with
     * privacy accepted still returns false in mode 0.
     */
    private fun hasPermission(permissionType: PermissionType): Boolean {
        val result = if (permissionType == PermissionType.INTERNET && AppEnv.isFunctionEnabled()) {
            permissionType.getPermission().isAllowed()
                && privacyPermission.isAccepted
                && ImeSettings.settingService.getSecureMode() == 1
        } else {
            permissionType.getPermission().isAllowed() && privacyPermission.isAccepted
        }
        Logger.d(TAG, "hasPermission=${result} type=${permissionType.name}")
        return result
    }

    override fun hasNetPermission(): Boolean = hasPermission(PermissionType.INTERNET)

    override fun hasRecordPermission(): Boolean = hasPermission(PermissionType.RECORD)

    override fun hasLocationPermission(): Boolean = hasPermission(PermissionType.LOCATION)

    override fun hasSDPermission(): Boolean = hasPermission(PermissionType.SD)

    override fun hasContactsPermission(): Boolean = hasPermission(PermissionType.CONTACTS)

    override fun hasSMSPermission(): Boolean = hasPermission(PermissionType.SMS)

    /**
     * Reads privacy alone. The agreement's state does not affect this result.
     */
    override fun hasPrivacyPermission(): Boolean {
        return privacyPermission.isAccepted
    }

    /**
     * These single-type requests go through the public overload below and so always use
     * RequestSource.FUNCTION.
     */
    override fun requestNetPermission(context: Context, firstCallBack: PermissionService.Callback?) {
        requestPermission(context, arrayOf(PermissionType.INTERNET), firstCallBack)
    }

    override fun requestRecordPermission(context: Context, firstCallBack: PermissionService.Callback?) {
        requestPermission(context, arrayOf(PermissionType.RECORD), firstCallBack)
    }

    override fun requestSDPermission(context: Context, firstCallBack: PermissionService.Callback?) {
        requestPermission(context, arrayOf(PermissionType.SD), firstCallBack)
    }

    override fun requestLocationPermission(context: Context, firstCallBack: PermissionService.Callback?) {
        requestPermission(context, arrayOf(PermissionType.LOCATION), firstCallBack)
    }

    override fun requestContactsPermission(context: Context, firstCallBack: PermissionService.Callback?) {
        requestPermission(context, arrayOf(PermissionType.CONTACTS), firstCallBack)
    }

    override fun requestSMSPermission(context: Context, firstCallBack: PermissionService.Callback?) {
        requestPermission(context, arrayOf(PermissionType.SMS), firstCallBack)
    }

    /**
     * Every external group request is treated as a feature request. The other sources are reached
     * only through their dedicated methods.
     */
    override fun requestPermission(
        context: Context,
        permissionGroup: Array<PermissionType>,
        firstCallBack: PermissionService.Callback?
    ) {
        requestPermission(context, permissionGroup, RequestSource.FUNCTION, firstCallBack)
    }

    /**
     * For each type, this gathers the system permission strings still missing and marks the type
     * accepted in-app. Types that changed either way are collected and added after acceptedTypes.
     * If nothing needs a system grant, listeners are told at once; otherwise they are told when
     * the system request completes. For example, SMS already accepted but not granted adds its
     * strings and lists SMS once.
     */
    fun requestSysPermission(
        context: Context,
        permissionTypes: Array<PermissionType>,
        acceptedTypes: ArrayList<PermissionType>?,
        firstCallBack: PermissionService.Callback?
    ) {
        val sysPermissions = ArrayList<String>()
        val types = ArrayList<PermissionType>()
        if (!acceptedTypes.isNullOrEmpty()) {
            types.addAll(acceptedTypes)
        }
        permissionTypes.forEach {
            var accepted = false
            val permission = it.getPermission()
            if (!permission.hasSystemPermissions()) {
                sysPermissions.addAll(permission.permissions.asList())
                accepted = true
            }
            // This is where feature permissions become accepted in-app; the confirm callback only
            // grants privacy and agreement.
            if (!permission.isAccepted) {
                permission.isAccepted = true
                accepted = true
            }
            if (accepted) {
                types.add(it)
            }
        }
        if (sysPermissions.isNotEmpty()) {
            val requestor = PermissionRequestor.get()
            val permissions = sysPermissions.toTypedArray()
            val callback: PermissionRequestor.Callback = object : PermissionRequestor.Callback {
                // Types still not allowed after the system answer are removed, so listeners hear
                // only about usable permissions. The caller's callback runs even when the list
                // ends up empty.
                override fun onComplete() {
                    // 权限未打开或者申请了系统权限，用户点击拒绝时，不需要通知
                    types.removeAll { type -> !type.getPermission().isAllowed() }
                    Logger.i("PermissionManager", "requestSysPermission onResult types=${types}")
                    if (types.isNotEmpty()) {
                        callbacks.forEach {
                            it.onPermissionChanged(types)
                        }
                    }

                    //系统权限授予状态反馈
                    firstCallBack?.onComplete()
                }
            }
            synchronized(requestor) {
                if (permissions.isNotEmpty()) {
                    // The nested lock on the same requestor re-enters the monitor the thread
                    // already holds. Each request gets the previous code plus one.
                    val requestCode = synchronized(requestor) {
                        val code = requestor.lastRequestCode + 1
                        requestor.lastRequestCode = code
                        code
                    }
                    // Assigning replaces any request already stored in this field, so only the
                    // most recent request's callback is kept there.
                    requestor.pendingRequest = PermissionRequestor.PendingRequest(
                        context,
                        requestCode,
                        System.currentTimeMillis(),
                        callback
                    )
                    // 所有权限的弹框状态均为2时直接回调结果，不再申请
                    if (permissions.all { PrefsHolder.getInt("DialogStatus-$it", 0) == 2 }) {
                        // Each permission string has its own key, "DialogStatus-" plus the string,
                        // defaulting to 0. A permission with no stored status therefore always
                        // goes on to the system request.
                        requestor.deliverResult(permissions)
                    } else if (context is Activity) {
                        // An Activity asks directly, and its result arrives at that Activity.
                        // onRequestPermissionsResult at the end of this class passes such results
                        // to the requestor.
                        ActivityCompat.requestPermissions(context, permissions, requestCode)
                    } else {
                        // Without an Activity, a separate activity makes the request. NEW_TASK is
                        // required to start an activity from a non-Activity context, and the
                        // copied array is passed as an extra with the request code.
                        val intent = Intent(context.applicationContext, SysPermissionActivity::class.java)
                        intent.putExtra("requested_permissions", permissions.copyOf())
                        intent.putExtra("request_code", requestCode)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                        context.startActivity(intent)
                    }
                }
            }
        } else {
            // Nothing was sent to the system, so listeners hear synchronously about any accepted
            // types. The callback then runs in the same call.
            if (types.isNotEmpty()) {
                callbacks.forEach {
                    it.onPermissionChanged(types)
                }
            }
            firstCallBack?.onComplete()
        }
    }

    /**
     * Asks for INTERNET and SMS with the fixed first-use text. The callback runs after cancel and
     * after the system result alike. It clears the rectify, first-use and SMS-guide flags, so
     * neither this prompt nor the SMS guide is offered again on its own.
     */
    override fun requestPermissionFirst(context: Context) {
        val permissionTypes = arrayOf(PermissionType.INTERNET, PermissionType.SMS)
        requestPermission(
            context,
            permissionTypes,
            RequestSource.FIRST,
            object : PermissionService.Callback {
                override fun onComplete() {
                    PrefsHolder.prefs.putBoolean(
                        "showPermissionRectifyDialog",
                        false
                    )
                    EmojiKeyboardHelper.firstUseService.setFirstUseProcessFlag(false)
                    PrefsHolder.prefs.putBoolean("showSmsGuideDialog", false)
                }
            }
        )
    }

    override fun requestPermissionSMSCode(context: Context) {
        // Captured before the request, so auto-fill is switched on only when the SMS grant goes
        // from missing to present during this request.
        val needAutoFill = !smsPermission.hasSystemPermissions()
        requestPermission(
            context,
            arrayOf(PermissionType.SMS),
            RequestSource.SMS_CODE,
            object : PermissionService.Callback {
                override fun onComplete() {
                    if (needAutoFill && smsPermission.hasSystemPermissions()) {
                        ImeSettings.settingService.setBooleanValue("showSmsCode", true)
                    }
                    PrefsHolder.prefs.putBoolean("showSmsGuideDialog", false)
                    // This is the field set by showFirstPermissionGuideDialog, not a parameter.
                    // Clearing it after the call means a later completion will not run it again.
                    firstCallBack?.onComplete()
                    firstCallBack = null
                }
            }
        )
    }

    /**
     * The network request uses MODE_SWITCH, whose text is never null, so the dialog always shows
     * unless another is already showing.
     */
    override fun requestPermissionModeSwitch(
        context: Context,
        firstCallBack: PermissionService.Callback?
    ) {
        requestPermission(
            context,
            arrayOf(PermissionType.INTERNET),
            RequestSource.MODE_SWITCH,
            firstCallBack
        )
    }

    /**
     * Requests the PRIVACY type with the LIVE_TEXT text, which exists only while privacy or
     * agreement is pending.
     */
    override fun requestPermissionLiveText(context: Context, firstCallBack: PermissionService.Callback?) {
        requestPermission(context, arrayOf(PermissionType.PRIVACY), RequestSource.LIVE_TEXT, firstCallBack)
    }


    /**
     * Adds the listener only if it is not already present, so each listener is notified once per
     * change.
     */
    override fun listenerPermission(permission: PermissionListener) {
        if (!callbacks.contains(permission)) {
            callbacks.add(permission)
        }
    }

    override fun unListenerPermission(permission: PermissionListener) {
        callbacks.remove(permission)
    }

    /**
     * Set on every showFirstPermissionGuideDialog call and later used once by the SMS-code
     * completion. A second guide call before that completion replaces it.
     */
    var firstCallBack: PermissionService.Callback? = null
    /**
     * Returns true when it started or set up a first-use step or an SMS prompt. With the function
     * enabled, it checks the first-use status, the rectify flag, any mismatch between the stored
     * first-use flag and the live one, and then the mode-select dialog. With the function
     * disabled, it only repeats the first request during first use. When none of these fire, the
     * SMS guide may still run.
     */
    override fun showFirstPermissionGuideDialog(
        context: Context,
        firstCallBack: PermissionService.Callback?
    ): Boolean {
        this.firstCallBack = firstCallBack
        var mContext: Context = context
        // When device-protected storage is enabled, dialogs and preferences use a context whose
        // storage is available before the user unlocks the device.
        if (DeviceProtectedStorage.Holder.instance.isEnabled) {
            mContext = context.createDeviceProtectedStorageContext()
        }
        var requestPermissionFirst: Boolean = false
        if (AppEnv.isFunctionEnabled()) {
            val firstUseStatus = DensityUtils.firstUseStatus
            // A "yes" status (any case) records the first-use time and clears the flags. It
            // returns true without showing anything from here.
            if ("yes".equals(firstUseStatus, ignoreCase = true)) {
                PrefsHolder.prefs.putLong(
                    "firstUseTime",
                    System.currentTimeMillis()
                )
                PrefsHolder.prefs.putBoolean(
                    "showPermissionRectifyDialog",
                    false
                )
                EmojiKeyboardHelper.firstUseService.setFirstUseProcessFlag(false)
                requestPermissionFirst = true
            } else {
                // A pending rectify flag repeats the first-use permission request.
                requestPermissionFirst = if (PrefsHolder.prefs.getBoolean("showPermissionRectifyDialog", false)
                ) {
                    PermissionManagerHolder.permissionService.requestPermissionFirst(mContext)
                    true
                } else {
                    false
                }
                val proModeNewPreferences: SharedPreferences? =
                    mContext.getSharedPreferences("pref_pro_mode_new", Context.MODE_PRIVATE)
                // A missing preferences object counts as still in first use.
                val proModeNewFirstUse: Boolean = proModeNewPreferences == null || proModeNewPreferences
                    .getBoolean("first_use_process_new", true)
                val firstUseState = EmojiKeyboardHelper.firstUseService
                // sp中的首次使用状态与当前状态不一致时，以sp为准并重新申请
                if (firstUseState.isFirstUseProcess() && proModeNewFirstUse != firstUseState.isFirstUseProcess()) {
                    Logger.e("PermissionDialogUtils", "ProModeSelectDialog agree error")
                    firstUseState.setFirstUseProcessFlag(proModeNewFirstUse)
                    val preferences: SharedPreferences? =
                        mContext.getSharedPreferences("pref_pro_mode_new",
                            Context.MODE_PRIVATE
                        )
                    // 勾选状态为真时重新申请首次权限，否则申请短信验证码权限
                    if (preferences == null || preferences.getBoolean("pro_mode_check_box_state", false)) {
                        PrefsHolder.prefs.putBoolean(
                            "showPermissionRectifyDialog",
                            true
                        )
                        PermissionManagerHolder.permissionService.requestPermissionFirst(mContext)
                    } else {
                        val permissionService = PermissionManagerHolder.permissionService
                        permissionService.requestPermissionSMSCode(mContext)
                        // This path records the declined online switch as (1, 1), the same value
                        // as cancelling the first-use dialog.
                        permissionService.secureModeSetting(1, 1)
                    }
                    requestPermissionFirst = true
                }
                // While first use is still going on, the mode-select dialog is shown. The static
                // null check means at most one exists until dismissFirstPermissionGuideDialog
                // clears it.
                if (firstUseState.isFirstUseProcess()) {
                    PrefsHolder.prefs.putLong(
                        "firstUseTime",
                        System.currentTimeMillis()
                    )
                    PrefsHolder.prefs.putBoolean("kb_style_move_skin_has_check", true)
                    val activity: Activity? = if (mContext is Activity) mContext else null
                    if ((activity == null
                                || !(activity as Activity?)!!.isFinishing() && !(activity as Activity?)!!.isDestroyed())
                        && ProModeSelectDialog.dialog == null
                    ) {
                        ProModeSelectDialog.dialog =
                            ProModeSelectDialog(mContext).create()
                        // The same talkback refresh as in requestPermission, so the title below
                        // reflects the current screen reader state.
                        val singleton = JoviDeviceStateManager.Holder.instance
                        if (singleton.talkbackCache.isValid()) {
                            val talkbackFlags =
                                singleton.contextRef?.get()?.let { TalkbackUtils.getTalkbackFlags(it) }
                            if (talkbackFlags != null && talkbackFlags.size > 1) {
                                singleton.updateTalkbackSettings(talkbackFlags[0])
                                singleton.updateAccessibilitySettings(talkbackFlags[1])
                            }
                        }
                        Logger.d(
                            "JoviDeviceStateManager",
                            "isTalkbackEnable =${singleton.talkbackValue}"
                        )
                        if (singleton.talkbackValue.get()) {
                            ProModeSelectDialog.dialog?.window
                                ?.setTitle(mContext.getString(UiR.string.desc_dialog_popup_window))
                        }
                        // The user has to choose a mode; neither back nor an outside touch can
                        // close it.
                        ProModeSelectDialog.dialog?.setCancelable(false)
                        ProModeSelectDialog.dialog?.setCanceledOnTouchOutside(false)
                        ProModeSelectDialog.dialog?.show()
                        Logger.d("ProModeSelectDialog", "showDialog")
                    }
                    requestPermissionFirst = true
                }
            }
        } else {
            // With the function disabled, only a device still in first use gets the first-use
            // request.
            if (EmojiKeyboardHelper.firstUseService.isFirstUseProcess()) {
                PrefsHolder.prefs.putLong(
                    "firstUseTime",
                    System.currentTimeMillis()
                )
                PermissionManagerHolder.permissionService.requestPermissionFirst(mContext)
                requestPermissionFirst = true
            }
        }
        // Flags stored for a later toast: nexToast when the function is enabled, otherwise
        // imeToast when the keyboard is enabled.
        if (requestPermissionFirst) {

            if (AppEnv.isFunctionEnabled()) {
                PrefsHolder.prefs.putBoolean("nexToast", true)
            } else if (AppEnv.isImeEnabled()) {
                PrefsHolder.prefs.putBoolean("imeToast", true)
            }
        } else {
            // 未弹出首次引导时，按需申请短信验证码权限
            if (PrefsHolder.prefs.getBoolean("showSmsGuideDialog", true)) {
                Logger.d("PermissionDialogUtils", "requestPermissionSMSCode")
                // The flag defaults to true, so the first call that shows no guide prompts for
                // SMS. The SMS completion then sets it false, which stops repeats.
                PermissionManagerHolder.permissionService.requestPermissionSMSCode(mContext)
                requestPermissionFirst = true
            }
        }

        return requestPermissionFirst
    }

    /**
     * Passes mode and path as an argument array to PluginAgent.aop and logs them. This class
     * passes (2, 1/2/3) after a confirmed online switch and (1, 1) when the first-use flow
     * declines it.
     */
    override fun secureModeSetting(mode: Int, path: Int) {
        PluginAgent.aop(null, "10175", null, this, arrayOf<Any>(mode, path))
        Logger.i(TAG, "mode: ${mode} , path: ${path}")
    }

    /**
     * Dismisses the mode-select, permission and explain dialogs. The static references are nulled
     * even when a dialog was not showing, so the next guide call can create a fresh mode-select
     * dialog.
     */
    override fun dismissFirstPermissionGuideDialog() {
        var dialog: Dialog? = ProModeSelectDialog.dialog
        Logger.d("ProModeSelectDialog", "dismissDialog")
        if (dialog != null && dialog.isShowing) {
            DialogUtils.dismiss(dialog)
        }
        ProModeSelectDialog.dialog = null
        PermissionDialog.dismissDialog()

        val permissionExplainDialog: Dialog? = PermissionExplainDialog.dialog
        Logger.d("PermissionExplainDialog", "dismissDialog")
        if (permissionExplainDialog != null && permissionExplainDialog.isShowing) {
            DialogUtils.dismiss(permissionExplainDialog)
        }
        PermissionExplainDialog.dialog = null
    }

    override fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Passes the Activity's result to the shared requestor unchanged.
        PermissionRequestor.get().dispatchResult(activity, requestCode, permissions, grantResults)
    }

    override fun dismissPermissionDialog() {
        try {
            // Any exception from dismissing is swallowed, so callers never see a failure from this
            // call.
            PermissionDialog.dismissDialog()
        } catch (e: Exception) {

        }
    }
}
