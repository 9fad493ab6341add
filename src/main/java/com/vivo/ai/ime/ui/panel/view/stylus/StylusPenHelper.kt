/*
 * Singleton that decides whether stylus handwriting may be used in the current editor and keeps
 * the inputs to that decision up to date. isStylusAvailable checks, in order, the platform and ROM
 * version, that an editor exists and belongs to another package, game mode, whether the default
 * input method contains "vtouch", and the pen handwriting switch. It loads the last two from
 * settings on first use while they are still null. SettingsObserver, once registered for the URIs
 * held here, updates these cached values when settings change and switches stylus input off when
 * the pen switch turns off or the connect-state bit is set.
 */
package com.vivo.ai.ime.ui.panel.view.stylus

import android.content.ComponentName
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import app.storage.MmkvStore
import app.util2.DeviceUtils
import util.LogUtil
import appcontext.AppContextHolder
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import dimen.DimenUtils
import ime.config2.runOnMainThread
import ime.present.ImeController
import ime.present.PresentManager

object StylusPenHelper {

    private const val TAG = "StylusPenHelper"
    /**
     * Null means not yet read: isStylusAvailable loads it lazily, and the observer or
     * setPenSwitchOn overwrites it.
     */
    private var penSwitchOn: Boolean? = null
    /**
     * Null until refreshStylusImeState first runs, after which it holds the result of the "vtouch"
     * check.
     */
    private var inLiveText: Boolean? = null

    /**
     * Renames the setter on the JVM so it does not clash with the setMultiTaskMode function, which
     * has the same signature.
     */
    @set:JvmName("multiTaskModeValue")
    var isMultiTaskMode = false
    /**
     * onChange compares these URIs by equality to work out which setting changed.
     */
    val multiTaskModeUri: Uri = Settings.System.getUriFor("vivo_multi_task_mode")
    val penHandwritingUri: Uri = Settings.System.getUriFor("vivo_pen_handwriting_switch")
    val stylusConnectUri: Uri = Settings.Global.getUriFor("stylus_connect_state")
    val accessibilityServicesUri: Uri = Settings.Secure.getUriFor("enabled_accessibility_services")
    val defaultInputMethodUri: Uri = Settings.Secure.getUriFor("default_input_method")


    fun setPenSwitchOn(on: Boolean?) {
        penSwitchOn = on
    }

    fun isStylusAvailable(context: Context): Boolean {
        if (!DeviceUtils.isAtLeastBaklava()) {
            LogUtil.logInfo(TAG, "Android OS version is lower than and16,returned")
            return false
        }

        if (!DimenUtils.isRomVersionSupported(context)) {
            LogUtil.logInfo(TAG, "ROM OS version is lower than OS6,returned")
            return false
        }

        val currentInputEditorInfo =
            ImeController.getInstance().getInputMethodService()?.currentInputEditorInfo ?: return false

        // Rejects the input method's own text fields.
        if (
            TextUtils.equals(
                currentInputEditorInfo.packageName, context.packageName
            )
        ) {
            LogUtil.logInfo(
                TAG, "can`t use stylus with EditText in myself. " +
                        "editor:${currentInputEditorInfo.packageName} " +
                        "myself:${context.packageName}"
            )
            return false
        }

        if (JoviDeviceStateManager.getInstance().isGameMode()) {
            LogUtil.logInfo(TAG, "in game mode,returned")
            return false
        }

        if (inLiveText == null) {
            refreshStylusImeState(context)
        }
        if (inLiveText == true) {
            LogUtil.logInfo(TAG, "in live text,returned")
            return false
        }

        if (penSwitchOn == null) {
            // A missing setting returns the default -1, which is not 1, so an unset switch counts
            // as off.
            penSwitchOn = Settings.System.getIntForUser(
                AppContextHolder.getAppContext().contentResolver,
                "vivo_pen_handwriting_switch",
                -1, -2
            ) == 1
        }

        if (penSwitchOn != true) {
            LogUtil.logInfo(TAG, "isPenStateOn off,returned")
            return false
        }
        return true
    }

    fun setMultiTaskMode(multiTaskMode: Boolean) {
        isMultiTaskMode = multiTaskMode
    }

    fun refreshStylusImeState(context: Context) {
        val currentInputMethod = Settings.Secure.getStringForUser(
            context.contentResolver,
            "default_input_method",
            -2
        )
        // A null setting counts as not in live text.
        inLiveText = currentInputMethod != null && currentInputMethod.contains("vtouch")
    }

    class SettingsObserver(handler: Handler?) : ContentObserver(handler) {

        /**
         * A URI that matches no branch, including null, is ignored.
         */
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            when (uri) {
                accessibilityServicesUri -> {
                    val isEnable = StylusA11yUtils.isServiceEnabled(
                        ComponentName(
                            AppContextHolder.getAppContext(),
                            "com.vivo.ai.ime.kb.stylus.service.BrowserAccessibilityService"
                        ),
                        AppContextHolder.getContext()
                    )
                    // The stored value only flips between 0 and 1: the service turning off changes
                    // 0 to 1, turning on changes 1 to 0, and -1 (never stored) is left alone.
                    val tempStatus = MmkvStore.getInstance().getInt("is_user_close", -1)
                    if (!isEnable) {
                        if (tempStatus == 0) {
                            MmkvStore
                                .getInstance()
                                .putInt(1, "is_user_close")
                        }
                    } else if (tempStatus == 1) {
                        MmkvStore.getInstance().putInt(0, "is_user_close")
                    }
                }

                multiTaskModeUri -> {
                    // A missing value reads as 0, which counts as not in multi-task mode.
                    isMultiTaskMode = Settings.System.getInt(
                        AppContextHolder.getAppContext().contentResolver,
                        "vivo_multi_task_mode",
                        0
                    ) == 1
                }

                penHandwritingUri -> {
                    val state = Settings.System.getIntForUser(
                        AppContextHolder.getAppContext().contentResolver,
                        "vivo_pen_handwriting_switch",
                        -1, -2
                    )
                    LogUtil.logInfo(TAG, "stylus switch state changed, state:$state")
                    // Any state other than 1 stores false, but stylus input is switched off only
                    // for exactly 0 and only while present 53 is showing.
                    setPenSwitchOn(state == 1)
                    if (state == 0 && PresentManager.getInstance().isShowPresent(53)) {
                        // onChange may run off the main thread, so the switch is posted to it.
                        runOnMainThread {
                            PresentManager.getInstance().switchStylus(false, true)
                        }
                    }
                }

                stylusConnectUri -> {
                    val stylusConnectState = Settings.Global.getInt(
                        AppContextHolder.getAppContext().contentResolver, "stylus_connect_state", 0
                    )
                    // Only the bit with value 4 is tested: a state of 5 or 6 counts, 3 does not.
                    val isStylus = (stylusConnectState and 4) != 0
                    LogUtil.logInfo(
                        TAG,
                        "stylus connect state changed,state:$stylusConnectState,isStylusSnapEdge=$isStylus"
                    )
                    if (isStylus && PresentManager.getInstance().isShowPresent(53)) {
                        runOnMainThread {
                            PresentManager.getInstance().switchStylus(false, true)
                        }
                    }
                }

                defaultInputMethodUri -> {
                    LogUtil.logInfo(TAG, "default input method change")
                    // Posted to the main thread, like the other UI-side updates in this observer.
                    runOnMainThread {
                        refreshStylusImeState(AppContextHolder.getAppContext())
                    }
                }
            }
        }
    }
}
