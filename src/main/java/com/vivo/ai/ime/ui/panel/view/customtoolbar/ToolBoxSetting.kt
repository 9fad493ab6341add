/*
 * Collects the tool box and top bar helpers of the input method in one shared object. It decides
 * whether the skin button may appear, gates and shows a one-time guide tip, switches the translate
 * view and real-time picture features, runs quick tool actions behind a network permission
 * request, explains by toast why a tool is unavailable, and sizes the tool grid. The skin answer
 * is read once from a theme package's manifest metadata and cached in PipStateHolder.state. The
 * guide tip flows through shouldShowTopTips, getTipTextByType and showTopBarPopTips, with
 * topBarPopMode set beforehand to choose the anchor; lastShowTime, topPopTips and a stored
 * first-show flag carry its state between calls. Turning translate or real-time picture on through
 * handleQuickAction or toggleTranslateView turns the other one off, and the toggles end by
 * refreshing the affected presents.
 */
package com.vivo.ai.ime.ui.panel.view.customtoolbar

import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.View

import com.torviria.core.utils.VRomVersionUtils
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.module.api.editbar.EditBarApi
import com.vivo.ai.ime.module.api.editbar.EditBarType
import com.vivo.ai.ime.module.api.operation.funcconfig.bean.FuncConfigInfo
import com.vivo.ai.ime.permission.dialog.DialogKeyListener
import com.vivo.ai.ime.setting.ImeSettings
import com.vivo.ai.ime.translate.view.DialogCancelCallback
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.dialog.RealTimePictureTipDialog
import com.vivo.ai.ime.ui.panel.view.toolbar.ToolbarRegistry
import com.vivo.ai.ime.vcodeless.PluginAgent

import com.vivo.ai.ime.widget.dialog.AlertDialogBuilder

import ime.present.ImeController
import ime.present.PresentManager

import ime.config2.AiPageController
import ime.config2.CandidateSizeHelper
import ime.config2.ImeConfigHelper
import ime.config2.ImeToastUtils
import ime.config2.ImeViewManagerApi
import imecore.ToastRunnable

import ui.dialog.DialogWindowHelper

import app.util2.DeviceUtils
import app.util2.LogUtil2
import app.util2.NavigationBarUtils
import app.util2.PipStateHolder
import app.util2.PipWindowUtils

import app.util3.ImeUtils
import app.storage.MmkvStore
import app.picture.PictureServiceHolder
import app.theme.tint.DelayedTask
import app.utils.ExtractedTextCache

import popup.PopTipsWindow

import accessibility.AccessibilityState
import fastinput.FastInputSwitch
import permission.PermissionApi
import app.ai.AiCreationState
import keyboard.BlueImeSettings
import settings.TranslateSettings
import translate.TranslateModule
import llm.LlmSwitchManagerHolder
import scene.SceneInfo
import appcontext.AppContextHolder

import kotlin.math.min

/**
 * A Kotlin object has a single instance, so every field below is shared by all callers in the
 * process.
 */
object ToolBoxSetting {
    /**
     * Wall-clock time in milliseconds of the last tip that passed the gate in showTopBarPopTips;
     * it starts at 0, so the first call always clears the one-second spacing check.
     */
    var lastShowTime: Long = 0

    /**
     * 是否可以显示 皮肤按钮
     * */
    fun canShowSkin(): Boolean {
        // Stays false when game mode or the function config shields skins. Those two checks run on
        // every call and are not cached, so leaving game mode can bring the button back.
        var isCanShowSkin = false
        if (ImeViewManagerApi.instance.config.isGameMode() ||
            FuncConfigInfo.getInfo().isShieldSkin()
        ) return isCanShowSkin
        // The !! means this method needs the scheduler holder to be set; a null holder throws a
        // NullPointerException here.
        val context = AppContextHolder.taskSchedulerInstance!!
        // -1 表示尚未检查
        if (PipStateHolder.state == -1) {
            var normalCanShowSkinPhone = false
            var normalCanShowSkinFolderPhone = false
            var proFoldableCanShowSkinPhone = false
            var proCanShowSkinPhone = false
            var padCanShowSkin = false
            // Reads the skin flags from the first theme package's manifest metadata. A missing
            // package lands in the catch, which tries a second package with the same keys. If
            // neither package exists, every flag stays false and the cached result is 0.
            try {
                val appInfo =
                    context.packageManager.getApplicationInfo("com.bbk.theme", PackageManager.GET_META_DATA);
                if (appInfo != null && appInfo.metaData != null) {
                    normalCanShowSkinPhone =
                        appInfo.metaData.getFloat("themeres.support.inputskin", 0.0f) > 0.0f
                    // Bundle.getBoolean returns false for a missing key, so an absent variant flag
                    // simply leaves that case unsupported.
                    proCanShowSkinPhone = appInfo.metaData.getBoolean("themeres.support.inputskin.nex")
                    proFoldableCanShowSkinPhone =
                        appInfo.metaData.getBoolean("themeres.support.inputskin.nex.foldable")
                    padCanShowSkin =
                        appInfo.metaData.getBoolean("themeres.support.inputskin.padnew")
                }
            } catch (e: PackageManager.NameNotFoundException) {
                LogUtil2.logInfo("PackageUtils", "com.bbk.theme not found!!!")
                try {
                    val appInfo =
                        context.packageManager.getApplicationInfo("com.bbk.lite.theme", PackageManager.GET_META_DATA);
                    if (appInfo != null && appInfo.metaData != null) {
                        normalCanShowSkinPhone =
                            appInfo.metaData.getFloat("themeres.support.inputskin", 0.0f) > 0.0f
                        proCanShowSkinPhone = appInfo.metaData.getBoolean("themeres.support.inputskin.nex")
                        proFoldableCanShowSkinPhone =
                            appInfo.metaData.getBoolean("themeres.support.inputskin.nex.foldable")
                        padCanShowSkin =
                            appInfo.metaData.getBoolean("themeres.support.inputskin.padnew")
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    LogUtil2.logInfo("PackageUtils", "com.bbk.lite.theme not found!!!")
                }
            }
            // Each device case needs the base float flag plus its own condition. A non-foldable
            // device with isImeApp needs only the base flag. A foldable isNexIme device needs both
            // normalCanShowSkinPhone and proFoldableCanShowSkinPhone. The isPadIme case checks
            // padCanShowSkin alone, without the base flag.
            val normalPhone = ImeUtils.isImeApp() && !DeviceUtils.isFoldable() && normalCanShowSkinPhone
            val normalFolderPhone =
                ImeUtils.isImeApp() && DeviceUtils.isFoldable() && normalCanShowSkinPhone && proFoldableCanShowSkinPhone
            val proPhone = ImeUtils.isNexIme() && !DeviceUtils.isFoldable() && normalCanShowSkinPhone && proCanShowSkinPhone
            val proFolderPhone =
                ImeUtils.isNexIme() && DeviceUtils.isFoldable() && normalCanShowSkinPhone && proFoldableCanShowSkinPhone
            val vivoPad = ImeUtils.isPadIme() && padCanShowSkin
            val finalCan = normalPhone || normalFolderPhone || proPhone || proFolderPhone || vivoPad
            LogUtil2.logInfo(
                "PackageUtils",
                "canShowSkin finalCan = " + finalCan +
                        ", normalPhone = " + normalPhone +
                        ", normalFolderPhone = " + normalFolderPhone +
                        ", proPhone = " + proPhone +
                        ", proFolderPhone = " + proFolderPhone +
                        ", vivoPad = " + vivoPad)
            // Caches the combined answer as 1 or 0, so later calls skip the package lookups.
            PipStateHolder.state = if (finalCan) 1 else 0
        }
        isCanShowSkin = PipStateHolder.state == 1
        return isCanShowSkin
    }
    /**
     * Shows the guide toast only when navigation is blocked, and returns that same flag so a
     * caller can show the toast and bail out with one check.
     */
    fun isBlockedWithToast(context: Context): Boolean {
        val blocked = NavigationBarUtils.isNavigationBlocked(context)
        if (blocked) {
            ImeToastUtils.showToastResource(R.string.guide_toast, context)
        }
        return blocked
    }

    /**
     * This is the last tip window that passed showTopBarPopTips' gate; a blocked one leaves it as
     * it was.
     */
    var topPopTips: PopTipsWindow? = null
    /**
     * Chooses the anchor and gravity in showTopBarPopTips. Mode 1 anchors on the keyboard view at
     * offsetX. Mode 2 anchors on the given view, with its side taken from the view's screen
     * position. Mode 3 anchors on one of two IME views picked by index. Any other value sets no
     * gravity and anchors on the given view.
     */
    var topBarPopMode = 0

    var pendingPopup: PopTipsWindow? = null

    /**
     * Works whether or not a window is showing. The reference is cleared in every case, so
     * shouldShowTopTips no longer sees an old window as showing.
     */
    fun dismissTopPopTips() {
        if (topPopTips != null && topPopTips!!.isShowing) {
            topPopTips!!.dismiss()
            LogUtil2.logInfo("ToolBoxSetting", "dismissTopPopTips")
        }
        topPopTips = null
    }

    /**
     * Maps scene types 1 to 5 to their tip strings. Any other type, including 0, yields an empty
     * string, which showTopBarPopTips rejects at its first check, so those scenes get no tip.
     */
    fun getTipTextByType(sceneType: Int): String {
        val context = AppContextHolder.taskSchedulerInstance!!
        LogUtil2.logInfo(
            "ToolBoxSetting",
            "getTipTextByType scenes:" + sceneType + "(0-none;1-chat;2-shop;3-friends;4-redbook;5-weibo)"
        )
        var tip = ""
        tip = when (sceneType) {
            1 -> context.getString(R.string.top_bar_upgrade_tips_ai_create_chat)
            2 -> context.getString(R.string.top_bar_upgrade_tips_ai_create_shop)
            3 -> context.getString(R.string.top_bar_upgrade_tips_ai_create_friendcircle)
            4 -> context.getString(R.string.top_bar_upgrade_tips_ai_create_note)
            5 -> context.getString(R.string.top_bar_upgrade_tips_ai_create_weibo)
            else -> ""
        }
        return tip
    }

    /**
     * Runs its gates in order and returns false at the first one that fails: a tip already
     * showing, game mode, the showTopBar layout flag (checked only when fromOpen is true), first
     * use of BlueIme, and missing network permission outside isNexIme. The last gate is the stored
     * flag that showTopBarPopTips writes after a tip is shown, so once a tip has appeared this
     * returns false until that flag is cleared.
     */
    fun shouldShowTopTips(fromOpen: Boolean): Boolean {
        if (topPopTips != null && topPopTips!!.isShowing) {
            return false
        }
        val config = ImeViewManagerApi.instance.config
        if (config.isGameMode()) {
            LogUtil2.logInfo("ToolBoxSetting", "isNeedShow false isGameMode")
            return false
        }
        if (fromOpen) {
            val funcConfig = config.layoutFlags
            if (!funcConfig.showTopBar) { // 配置控制
                return false
            }
        }
        if (BlueImeSettings.instance.isFirstUseBlueIme()) {
            LogUtil2.logInfo("ToolBoxSetting", "isNeedShow false isFirstUseBlueIme")
            return false
        }
        if (!ImeUtils.isNexIme() && !PermissionApi.instance.hasNetPermission()) {
            LogUtil2.logInfo("ToolBoxSetting", "isNeedShow baseline no NetPermission")
            return false
        }
        val hasShow = MmkvStore.instance.mmkv.getBoolean("first_custom_tool_ai_create", false)
        if (hasShow) {
            LogUtil2.logInfo("ToolBoxSetting", "isNeedShow has already show!")
            return false
        }
        var sendTip = false
        val scene = SceneInfo.instance.sceneType
        // Scene 2 returns true before the text check, so it is offered even in an empty field. For
        // other non-zero scenes, cached extracted text that is known and empty blocks the tip.
        // Scene 0, or no cached text at all, passes.
        if (scene == 2) return true
        val extractText = ExtractedTextCache.current()
        if (scene != 0 && extractText != null) {
            val textLen = extractText.text
            if (textLen != null && textLen.length == 0) {
                LogUtil2.logInfo("ToolBoxSetting", "isNeedShow textLen is 0, scene:$scene")
                return false
            }
        }
        sendTip = true
        LogUtil2.logInfo(
            "ToolBoxSetting",
            "isNeedShow scene:" + scene + " cursorBefore:" + if (extractText != null && extractText.text != null) extractText.text!!.length else null
        )
        return sendTip
    }

    /**
     * Returns true after showing a toast when isBlueVEditing or isVWriterEditing is on; the blue V
     * text wins if both are on, and callers return early on true. context must be non-null in that
     * case because it is forced with !!. When neither state is on, context is not touched and null
     * is accepted.
     */
    fun showVStateDisableToast(context: Context?): Boolean {
        val isBlueV = AiPageController.instance.isBlueVEditing()
        val isVWriter = AiPageController.instance.isVWriterEditing()
        if (!isBlueV && !isVWriter) {
            return false
        }
        ImeToastUtils.showToastResource(
            if (isBlueV) com.vivo.vinput.common_base.R.string.ime_toast_bluev_state_disable
            else com.vivo.vinput.common_base.R.string.ime_toast_vwriter_state_disable,
            context!!
        )
        return true
    }

    /**
     * Called as the tool box opens. It records whether translation and real-time picture were on,
     * then turns each one off. toggleTranslateView(false) takes its closing branch because the
     * switch was just read as on, so it closes without a toast. toggleRealTimePicture flips the
     * stored 1 to 0.
     */
    fun onToolBoxShow(context: Context) {
        translateEnabled = TranslateSettings.instance.translateSwitch
        if (translateEnabled) {
            // 关闭翻译
            toggleTranslateView(false)
        }

        // 实况图片关闭
        realTimePictureEnabled =
            (ImeSettings.instance.getIntValue("real_time_picture") == 1)
        if (realTimePictureEnabled) {
            toggleRealTimePicture()
        }

        // After both features are off, reports the show event and asks the present manager to show
        // with code 44.
        PluginAgent.aop(null, "10252", null, ToolBarReporter.instance, arrayOf<Any>())
        PresentManager.instance.showByPush(44)
    }

    /**
     * Every quick action first goes through the network permission request. onNext checks the
     * permission again, so a refused request ends with no action. The present manager clears its
     * top before the per-type work.
     */
    fun handleQuickAction(type: ToolItemType) {
        val context = AppContextHolder.taskSchedulerInstance!!.baseContext
        val finalType = type
        PermissionApi.instance.requestNetPermission(
            context,
            object : PermissionApi.PermissionCallback {
                override fun onNext() {
                    if (!PermissionApi.instance.hasNetPermission()) return
                    val presentManager = PresentManager.instance
                    presentManager.showByClearTop()
                    when (finalType) {
                        ToolItemType.QUICK_TRANSLATE -> {
                            presentManager.showByClearTop()
                            toggleTranslateView(true)
                        }

                        ToolItemType.REAL_TIME_PICTURE -> {
                            // 打开/关闭实况图片
                            val context = AppContextHolder.taskSchedulerInstance!!.baseContext
                            val settings = ImeSettings.instance
                            val value = settings.getIntValue("real_time_picture")
                            // The setting has three states here: -1 means never opened, 0 means
                            // off, and any other value means on. The first opening stores the
                            // current elapsed-realtime as the cache time, turns translation off
                            // without a toast, switches the feature on, and shows the one-time tip
                            // dialog instead of a toast.
                            if (value == -1) {
                                LogUtil2.logInfo( "ToolBoxSetting", "LorlaLio open fist time!")
                                settings.setLongValue("rt_picture_cache_time", SystemClock.elapsedRealtime())

                                // 打开实况图片时关闭翻译View
                                val translateHolder = TranslateSettings.instance

                                if (translateHolder.translateSwitch) {
                                    translateHolder.translateSwitch = false
                                }
                                settings.setIntValue("real_time_picture", 1)

                                val inputMethodService = ImeController.instance.inputMethodService
                                // RealTimePictureTipDialog.instance prevents a second tip dialog
                                // while one is registered.
                                if (inputMethodService != null && RealTimePictureTipDialog.instance == null) {
                                    // The tip dialog is built on the input method service's base
                                    // context, so it is only created while that service exists.
                                    val tipDialog = RealTimePictureTipDialog(inputMethodService.baseContext)
                                    RealTimePictureTipDialog.instance = tipDialog
                                    val dialogContext = tipDialog.context
                                    val romVersion = VRomVersionUtils.getMergedRomVersion(dialogContext)
                                    val dialogBuilder: com.torviria.widget.dialog.a_2
                                    if (romVersion >= 13.0f) {
                                        dialogBuilder = com.torviria.widget.dialog.k_2(dialogContext, -1)
                                    } else {
                                        // 旧版本系统使用系统 AlertDialog 样式
                                        val legacyBuilder = AlertDialogBuilder(dialogContext, -1)
                                        dialogBuilder = legacyBuilder
                                        val builderContext = dialogBuilder.b
                                        legacyBuilder.builder = null
                                        legacyBuilder.titleText = null
                                        legacyBuilder.messageText = null
                                        legacyBuilder.positiveText = null
                                        legacyBuilder.negativeText = null
                                        legacyBuilder.titleSet = false
                                        legacyBuilder.messageSet = false
                                        val identifier = builderContext.resources
                                            .getIdentifier("Theme.Vigour.Light.Dialog.Alert", "style", "vivo")
                                        // Resources.getIdentifier returns 0 when the style is not
                                        // found, so the legacy builder falls back to the default
                                        // dialog theme.
                                        if (identifier > 0) {
                                            legacyBuilder.builder = AlertDialog.Builder(builderContext, identifier)
                                        } else {
                                            legacyBuilder.builder = AlertDialog.Builder(builderContext)
                                        }
                                    }
                                    dialogBuilder.w(tipDialog)
                                    val dialog = dialogBuilder.a()
                                    DialogWindowHelper.applyWindowStyle(dialogContext, dialog.window)
                                    tipDialog.dialog = dialog
                                    // Outside taps are ignored, so the tip closes only through
                                    // cancel or through the key listener that is attached after
                                    // show.
                                    dialog.setCanceledOnTouchOutside(false)
                                    tipDialog.dialog?.setOnCancelListener(DialogCancelCallback(tipDialog, 1))
                                    tipDialog.dialog?.show()
                                    LogUtil2.logInfo("RealTimePictureTipDialog", "showDialog")
                                    tipDialog.dialog?.setOnKeyListener(DialogKeyListener(3, tipDialog))
                                }
                            } else if (value == 0) {
                                LogUtil2.logInfo("ToolBoxSetting", "LorlaLio open!")
                                // 打开实况图片时关闭翻译View
                                val translateHolder = TranslateSettings.instance

                                if (translateHolder.translateSwitch) {
                                    translateHolder.translateSwitch = false
                                    ImeToastUtils.showToastResource(
                                        R.string.toast_real_time_picture_open_translate_close,
                                        context
                                    )
                                } else {
                                    ImeToastUtils.showToastResource(
                                        R.string.toast_real_time_picture_open,
                                        context
                                    )
                                }
                                settings.setIntValue("real_time_picture", 1)
                                // 同步状态
                                settings.setIntValue("real_time_picture_show", 1)
                                ImeConfigHelper.initDefaultSize(context, ImeViewManagerApi.instance.config)
                                ImeViewManagerApi.instance.changedConfig()
                            } else {
                                LogUtil2.logInfo("ToolBoxSetting", "LorlaLio close!")
                                ImeToastUtils.showToastResource(
                                    R.string.toast_real_time_picture_close,
                                    context
                                )
                                settings.setIntValue("real_time_picture", 0)
                                // 同步状态
                                settings.setIntValue("real_time_picture_show", 0)
                            }
                            // Runs after all three branches, so the picture present and the top
                            // present always reflect the new setting.
                            PictureServiceHolder.pictureService.getLorlaLioPresent().refresh()
                            presentManager.showByClearTop()
                        }

                        ToolItemType.HELP_FEEDBACK -> {
                            presentManager.showByClearTop()
                            // The IME is hidden before the help page opener is posted to the
                            // scheduler, so the opener runs after this call has returned.
                            ImeController.instance.hideIME(0)
                            AppContextHolder.taskSchedulerInstance!!.post(androidx.appcompat.app.HelpFeedbackOpener(context, 1))
                        }

                        else -> {}
                    }
                }
            })
    }

    /**
     * Explains by toast why a tool cannot be used, and changes no state. It returns silently when
     * preInit is false and the top bar's list already holds this type, or when AccessibilityState
     * reports available. On a locked device, every type except keyboard select and keyboard hide
     * gets the unlock toast.
     */
    fun checkKeyTypeAvailable(type: ToolItemType) {
        val context = AppContextHolder.taskSchedulerInstance!!.baseContext
        val config = ImeViewManagerApi.instance.config
        val isInputFixedMode =
            (PresentManager.instance.bottomPresent.presentType == 20)
        if (!ToolbarRegistry.getInstance().preInit && ToolbarRegistry.getInstance().topBarView?.adapter?.dataList?.any {
                it.type == type
            } == true
        ) return
        if (AccessibilityState.isAvailable()) return

        val deviceStateManager = JoviDeviceStateManager.instance
        if (deviceStateManager.isDeviceLocked() && (type != ToolItemType.KEYBOARD_SELECT) && type != ToolItemType.KEYBOARD_HIDE) {
            ImeToastUtils.showToastResource(R.string.unlock_to_key_toast, context)
            return
        }
        when (type) {
            ToolItemType.CUSTOM_TOOL_BAR -> {
                AccessibilityState.isAvailable()
                return
            }

            // These types show a toast only in that fixed mode; otherwise the call ends with
            // nothing shown.
            ToolItemType.DICT_DOWNLOAD, ToolItemType.QUICK_PHRASES, ToolItemType.ACCOUNT_SYN, ToolItemType.KEYBOARD_WRITE, ToolItemType.TRADITIONAL_INPUT -> {
                if (isInputFixedMode) ImeToastUtils.showToastResourceDuration(
                    context,
                    R.string.toast_keyboard_pickture_japan,
                    3500
                )
            }

            // The V editing states take precedence; otherwise the toast text differs only by
            // whether the device is foldable.
            ToolItemType.QUICK_TRANSLATE -> {
                if (showVStateDisableToast(context)) return
                if (DeviceUtils.isFoldable()) {
                    ImeToastUtils.showToastResourceDuration(context, R.string.land_float_not_support_quick_translate_fold, 3500)
                } else {
                    ImeToastUtils.showToastResourceDuration(context, R.string.land_float_not_support_quick_translate, 3500)
                }
            }

            ToolItemType.REAL_TIME_PICTURE -> {
                if (showVStateDisableToast(context)) return
                if (isInputFixedMode) {
                    ImeToastUtils.showToastResourceDuration(context, R.string.toast_keyboard_pickture_japan, 3500)
                } else {
                    if (DeviceUtils.isFoldable()) {
                        ImeToastUtils.showToastResourceDuration(context, R.string.toast_keyboard_pickture_folder, 3500)
                    } else {
                        ImeToastUtils.showToastResourceDuration(context, R.string.toast_keyboard_pickture, 3500)
                    }
                }
            }

            ToolItemType.TEXT_EDITOR -> {
                if (AiPageController.instance.isVWriterEditing()) {
                    ImeToastUtils.showToastResource(com.vivo.vinput.common_base.R.string.ime_toast_vwriter_state_disable, context)
                    return
                }
                // The order matters. Special mode wins first. Next comes left-right multi-window
                // in either full screen with floating navigation or normal-screen landscape. Then
                // tablet landscape in multi-landscape. Anything else gets the incompatible-app
                // toast.
                if (config.isSpecialMode()) {
                    ImeToastUtils.showToastResourceDuration(context, R.string.toast_cyvito_disable_when_floating, 3500)
                } else if (config.isMultiWindowLR && !config.isSpecialMode() && (config.isScreenModeFull() && NavigationBarUtils.isFloatingNavigation(
                        context
                    ) || config.isScreenModeNormal() && config.isLandscape)
                ) {
                    ImeToastUtils.showToastResourceDuration(context, R.string.toast_cyvito_disable_when_multi, 3500)
                } else if (DeviceUtils.isTablet() && config.isLandscape && PipWindowUtils.isMultiLandscape()) {
                    ImeToastUtils.showToastResourceDuration(context, R.string.toast_cyvito_disable_when_parallelhorizon, 3500)
                } else {
                    ImeToastUtils.showToastResource(R.string.toast_cyvito_disable_when_app_incompatible, context)
                }
            }

            ToolItemType.RAISE_MODE -> {
                if (config.isSpecialMode()) {
                    ImeToastUtils.showToastResource(R.string.toast_raise_mode_float_disable, context)
                } else {
                    // The navigation and fast-input cases use an action toast with a
                    // SystemSettingsAction listener. It is shown directly on the main thread; from
                    // any other thread it is posted to the main handler as a ToastRunnable,
                    // because the toast must be shown from the main looper.
                    if (config.hasNavigation) {
                        val text = context.getString(R.string.toast_raise_mode_disable_when_navigator_on_todo)
                        val action = context.getString(R.string.toast_raise_mode_disable_more_action)
                        val listener = SystemSettingsAction(context)
                        val applicationContext = context.applicationContext
                        if (Looper.getMainLooper() == Looper.myLooper()) {
                            ImeToastUtils.showActionToast(applicationContext, text, 3500, action, listener)
                        } else {
                            ImeToastUtils.mainHandler.post(ToastRunnable(applicationContext, text, action, listener))
                        }
                    } else if (FastInputSwitch.isOn()) {
                        val text = context.getString(R.string.toast_raise_mode_disable_when_fast_input_switch_on_todo)
                        val action = context.getString(R.string.toast_raise_mode_disable_more_action)
                        val listener = SystemSettingsAction(context)
                        val applicationContext = context.applicationContext
                        if (Looper.getMainLooper() == Looper.myLooper()) {
                            ImeToastUtils.showActionToast(applicationContext, text, 3500, action, listener)
                        } else {
                            ImeToastUtils.mainHandler.post(ToastRunnable(applicationContext, text, action, listener))
                        }
                    } else if (DeviceUtils.isFoldable()) {
                        ImeToastUtils.showToastResource(R.string.toast_fold_raise_mode_disable, context)
                    } else {
                        ImeToastUtils.showToastResource(R.string.toast_raise_mode_disable, context)
                    }
                }
            }

            ToolItemType.ONE_HANDED_MODE -> {
                val isImeTouch = PresentManager.instance.bottomPresent
                val presentType = isImeTouch.presentType
                // Present types 6 and 5 share the writing toast at 2000 ms; the later checks apply
                // only outside them.
                if (presentType == 6) {
                    ImeToastUtils.showToastResourceDuration(
                        context,
                        R.string.toast_one_hand_mode_disable_when_write,
                        2000
                    )
                } else if (presentType == 5) {
                    ImeToastUtils.showToastResourceDuration(
                        context,
                        R.string.toast_one_hand_mode_disable_when_write,
                        2000
                    )
                } else if (config.isSpecialMode()) {
                    ImeToastUtils.showToastResource(R.string.toast_one_hand_mode_float_disable, context)
                } else if (config.isScreenModeFull() && config.isMultiWindowLR) {
                    ImeToastUtils.showToastResource(R.string.toast_fold_one_hand_mode_disable, context)
                } else {
                    ImeToastUtils.showToastResource(R.string.toast_one_hand_mode_disable, context)
                }
            }

            // Follows the same pattern as ONE_HANDED_MODE but has no final else, so when none of
            // the conditions hold the call ends without a toast.
            ToolItemType.KEYBOARD_ADJUST -> {
                val imeTouch = PresentManager.instance.bottomPresent
                val presentType = imeTouch.presentType
                if (presentType == 6) {
                    ImeToastUtils.showToastResourceDuration(
                        context,
                        R.string.toast_keyboard_adjust_disable_when_write,
                        2000
                    )
                } else if (presentType == 5) {
                    ImeToastUtils.showToastResourceDuration(
                        context,
                        R.string.toast_keyboard_adjust_disable_when_write,
                        2000
                    )
                } else if (config.isMode3()) {
                    // In isMode3, the toast depends on fold state. A foldable in full screen gets
                    // the multi-window text at the longer 3500 ms; other foldable and non-foldable
                    // cases use split texts at 2000 ms.
                    if (DeviceUtils.isFoldable()) {
                        if (config.isScreenModeFull()) {
                            ImeToastUtils.showToastResourceDuration(
                                context,
                                R.string.toast_keyboard_adjust_disable_when_multi,
                                3500
                            )
                        } else {
                            ImeToastUtils.showToastResourceDuration(
                                context,
                                R.string.toast_keyboard_adjust_disable_when_split_fold,
                                2000
                            )
                        }
                    } else {
                        ImeToastUtils.showToastResourceDuration(
                            context,
                            R.string.toast_keyboard_adjust_disable_when_split,
                            2000
                        )
                    }
                } else if (config.isSpecialSplit()) {
                    ImeToastUtils.showToastResourceDuration(
                        context,
                        R.string.toast_keyboard_adjust_disable_when_onehand,
                        2000
                    )
                } else if (config.isMultiWindowLR && !config.isSpecialMode() && (config.isScreenModeFull() && NavigationBarUtils.isFloatingNavigation(
                        context
                    ) || config.isScreenModeNormal() && config.isLandscape)
                ) {
                    // Full screen with a split position kind other than 2 gets the split variant
                    // of the multi-window toast; every other case reaching here gets the plain
                    // multi-window text.
                    if (config.isScreenModeFull() && config.splitPosition.kind != 2) {
                        ImeToastUtils.showToastResourceDuration(
                            context,
                            R.string.toast_keyboard_adjust_disable_when_multi_spilt,
                            3500
                        )
                    } else {
                        ImeToastUtils.showToastResourceDuration(
                            context,
                            R.string.toast_keyboard_adjust_disable_when_multi,
                            3500
                        )
                    }
                }
            }

            ToolItemType.V_WRITE -> {
                // Shows a toast only when AI creation is blocked, choosing the blue V text when
                // the float edit mode is on.
                val bAiCreation = AiCreationState.instance.blockAiCreation()
                if (bAiCreation) {
                    ImeToastUtils.showToastResource(
                        if (AiCreationState.instance.isBlueVFloatEditMode()) com.vivo.vinput.common_base.R.string.ime_toast_bluev_state_disable else com.vivo.vinput.common_base.R.string.ime_toast_vwriter_state_disable,
                        context
                    )
                }
            }

            ToolItemType.LIVE_TEXT -> {
                var toastText = ""
                // Multi-window takes precedence over picture mode when choosing the text; both
                // fall back to the general landscape-float text.
                if (config.isMultiWindowLR) {
                    toastText =
                        context.resources.getString(R.string.multiwindow_land_float_not_support_live_text)
                } else {
                    if (deviceStateManager.isPictureMode()) {
                        toastText =
                            context.resources.getString(R.string.pipwindow_land_float_not_support_live_text)
                    } else {
                        toastText =
                            context.resources.getString(R.string.land_float_not_support_live_text)
                    }
                }
                ImeToastUtils.showTextToast(context, toastText, 3500)
            }

            ToolItemType.NIGHT_MODE -> {
                if (showVStateDisableToast(context)) return
                ImeToastUtils.showToastResource(R.string.toast_night_mode_select_disable, context)
            }

            ToolItemType.SKIN,ToolItemType.MECHANICAL_SKIN -> {
                // Skins get only the V editing toast; in any other state no toast is shown for
                // them.
                showVStateDisableToast(context)
            }

            else -> {}
        }
    }

    /** The top bar's guide tip under the names that the guide task uses: shouldShowTopTips, getTipTextByType, topBarPopMode and showTopBarPopTips. */
    fun shouldShowGuide(fromOpen: Boolean): Boolean = shouldShowTopTips(fromOpen)

    fun getSceneKey(sceneType: Int): String = getTipTextByType(sceneType)

    /**
     * Writing guideState sets topBarPopMode, so it changes the anchor that the next
     * showTopBarPopTips call uses.
     */
    var guideState: Int
        get() = topBarPopMode
        set(value) {
            topBarPopMode = value
        }

    fun showGuide(view: View?, text: String, index: Int, offsetX: Int) = showTopBarPopTips(view, text, index, offsetX)

    /**
     * Builds a tip window but shows it only when all of these hold: the text is non-empty, the V
     * writer edit bar is hidden, the view is attached to a window, more than one second has passed
     * since the last shown tip, and shouldShowTopTips(false) still passes. A successful show
     * reports the event, writes the first-show flag and keeps the window in topPopTips.
     */
    fun showTopBarPopTips(view: View?, text: String, index: Int, offsetX: Int) {
        if (text.isEmpty()) {
            LogUtil2.logInfo("ToolBoxSetting", "showTopBarPopTips text:" + "isNullOrEmpty")
            return
        }
        if (EditBarApi.instance.getBarState(EditBarType.VWriter).isVisible()) return
        val context = AppContextHolder.taskSchedulerInstance!!.applicationContext
        // A null view also stops here, because view?.windowToken is then null; past this line,
        // view is non-null.
        if (view?.windowToken == null
        ) return
        val viewRect = Rect()
        view.getGlobalVisibleRect(viewRect)
        val inputWidth = ImeViewManagerApi.instance.config.inputWidth
        // Left or right is decided against half the input width. With inputWidth 1080, a view
        // whose visible rect is centred at x 300 is left (300 < 540) and gets START gravity, while
        // one centred at 800 gets END. isLeftTopIcon applies the same test to offsetX for mode 1.
        val isLeft = viewRect.centerX() < inputWidth / 2
        val isLeftTopIcon = offsetX < inputWidth / 2
        LogUtil2.logInfo(
            "ToolBoxSetting",
            "showTopBarPopTips isLeft:$isLeft view:$view index:$index"
        )
        var tips = PopTipsWindow(context)
        when (topBarPopMode) {
            3 -> {
                if (index == 0) tips.setAnchorGravity(Gravity.START or Gravity.BOTTOM) else tips.setAnchorGravity(
                    Gravity.END or Gravity.BOTTOM
                )
            }

            2 -> {
                if (isLeft) {
                    tips.setAnchorGravity(Gravity.START or Gravity.BOTTOM)
                } else {
                    tips.setAnchorGravity(Gravity.END or Gravity.BOTTOM)
                }
            }

            1 -> {
                LogUtil2.logInfo(
                    "ToolBoxSetting",
                    "showTopBarPopTips top isLeft:$isLeftTopIcon index:$index"
                )
                if (isLeftTopIcon) tips.setAnchorGravity(Gravity.START or Gravity.BOTTOM) else tips.setAnchorGravity(
                    Gravity.END or Gravity.BOTTOM
                )
            }
        }
        tips.setMessageText(text)
        tips.isOutsideTouchable = true
        // 两次展示间隔需超过 1 秒
        if (Math.abs(System.currentTimeMillis() - lastShowTime) > 1000 && shouldShowTopTips(false)) {
            lastShowTime = System.currentTimeMillis()
            // Mode 3 uses bottomView for index 0 and cyviToView for any other index. Mode 1
            // anchors on the keyboard view shifted by offsetX. Every other mode anchors on the
            // passed view.
            if (topBarPopMode == 3) {
                val anchor =
                    (if (index == 0) ImeController.instance.imeView?.bottomView else ImeController.instance.imeView?.cyviToView)
                if (anchor != null) {
                    tips.showAnchored(anchor, 0, 0, true)
                }
            } else if (topBarPopMode == 1) {
                val anchor = ImeController.instance.imeView?.getKeyboardView()
                if (anchor != null) {
                    tips.showAnchored(anchor, offsetX, 0, true)
                    LogUtil2.logInfo(
                        "ToolBoxSetting",
                        "showPointTo offsetX:" + offsetX + " X:" + anchor.x + " Y:" + anchor.y
                    )
                }
            } else {
                tips.showAnchored(view, 0, 0, true)
                LogUtil2.logInfo(
                    "ToolBoxSetting",
                    "showPointTo X:" + view.x + " Y:" + view.y + " view.x:" + viewRect.centerX() + " view.y:" + viewRect.centerY()
                )
            }

            // Online here means network permission plus a stored local-mode int equal to 1, which
            // defaults to 0 when unset. This block only ever switches the manager on; the reported
            // code is then 1 when the manager is online and 2 otherwise.
            val isOnline =
                PermissionApi.instance.hasNetPermission() && MmkvStore.instance.getInt(
                    0,
                    "inputmethodLocalMode"
                ) == 1
            if (isOnline) {
                LlmSwitchManagerHolder.manager.setOnline(true)
            }
            var funcCode =
                if (LlmSwitchManagerHolder.manager.isOnline()) 1 else 2
            val popMode = topBarPopMode
            val sceneType = SceneInfo.instance.sceneType
            PluginAgent.aop(null, "10303", null, ToolBarReporter.instance, arrayOf<Any>(funcCode, popMode, sceneType))
            LogUtil2.logInfo(
                "ToolBoxSetting",
                "onShowGuideTip modelType:$funcCode loc:$popMode function:$sceneType"
            )

            // Writing this flag makes every later shouldShowTopTips call return false, so the
            // guide appears once.
            MmkvStore.instance.putBoolean("first_custom_tool_ai_create", true)
            LogUtil2.logInfo(
                "ToolBoxSetting",
                "showTopBarPopTips text:$text"
            )
            LogUtil2.logInfo("ToolBoxSetting", "config.isGameMode:" + ImeViewManagerApi.instance.config.isGameMode())
            // The window is stored only when it passed the gate above, so a window that is still
            // showing keeps its reference and dismissTopPopTips can close it.
            topPopTips = tips
        }
    }

    /**
     * Clears the top present and hides the IME before posting a delayed task. The report carries
     * true only when the openBottomToolbar setting is on and the config has no navigation bar.
     */
    fun openBottomToolbarPage() {
        PresentManager.instance.showByClearTop()
        ImeController.instance.hideIME(0)
        val config = ImeViewManagerApi.instance.config
        val checked = ImeSettings.instance.getBooleanValue("openBottomToolbar")
        PluginAgent.aop("ToolBoxSetting", "10061", null, ToolBarReporter.instance, arrayOf<Any>(checked && !config.hasNavigation))
        AppContextHolder.taskSchedulerInstance!!.post(DelayedTask(5))
    }

    /**
     * Maps 0 to 1 and every other stored value to 0, then refreshes the picture present. A
     * never-set -1, for example, becomes 0 rather than on, and it skips the first-time tip that
     * handleQuickAction shows.
     */
    fun toggleRealTimePicture() {
        val settings = ImeSettings.instance
        val value = settings.getIntValue("real_time_picture")
        settings.setIntValue(
            "real_time_picture",
            if (value == 0) 1 else 0
        )
        PictureServiceHolder.pictureService.getLorlaLioPresent().refresh()
    }

    /**
     * Flips the translate switch. Opening first changes real-time picture from 1 to 0 and picks
     * the toast that says so, while closing only clears the switch. Toasts appear only when
     * showToast is true.
     */
    fun toggleTranslateView(showToast: Boolean) {
        val context = AppContextHolder.taskSchedulerInstance!!.baseContext
        val translateHolder = TranslateSettings.instance
        if (!translateHolder.translateSwitch) {
            LogUtil2.logInfo("ToolBoxSetting", "TranslateView open!")
            // 打开翻译view时关闭实况图片
            val settings = ImeSettings.instance
            if (settings.getIntValue("real_time_picture") == 1) {
                settings.setIntValue("real_time_picture", 0)
                if (showToast) {
                    ImeToastUtils.showToastResource(R.string.toast_translate_on_rtp_close, context)
                }
            } else {
                if (showToast) {
                    ImeToastUtils.showToastResource(
                        R.string.toast_translate_view_open,
                        context
                    )
                }
            }
            translateHolder.translateSwitch = true
        } else {
            if (translateHolder.translateSwitch) {
                LogUtil2.logInfo("ToolBoxSetting", "TranslateView close!")
                if (showToast) {
                    ImeToastUtils.showToastResource(R.string.toast_translate_view_close, context)
                }
                translateHolder.translateSwitch = false
            }
        }
        // Both presents are refreshed because either setting may have changed above.
        TranslateModule.getTranslatePresent().refresh()
        PictureServiceHolder.pictureService.getLorlaLioPresent().refresh()
    }

    /** calcCustomToolGridLayout under the name that the tool box view calls it by. */
    fun calculateColumns(iconWidth: Int, padding: RectF?, gap: PointF?): Pair<Int, Int> = calcCustomToolGridLayout(iconWidth, padding, gap)

    /**
     * Returns the column count and the cell width in pixels. In custom mode, the width loses twice
     * the candidate button margin and padding is not read; otherwise padding must be non-null. gap
     * is always forced non-null. Fewer than 6 fitting items give 4 columns; otherwise the count is
     * 6 or 7.
     */
    fun calcCustomToolGridLayout(iconWidth: Int, padding: RectF?, gap: PointF?): Pair<Int, Int> {
        val keyboardWidth =
            ImeViewManagerApi.instance.config.inputWidth
        var availableWidth = if (CustomToolBarManager.isCustomMode()) {
            keyboardWidth - CandidateSizeHelper.calculateCandidateButtonMarginLeft(80, 80, 80, 80) * 2
        } else {
            (keyboardWidth - (padding!!.left + padding.right)).toInt()
        }
        // 计算每个按钮实际占用的宽度（图标宽度 + 两侧间距）
        val itemTotalW = iconWidth + 2 * gap!!.x

        // 确定列数
        val maxCol = (availableWidth / itemTotalW).toInt()
        // Example with inputWidth 1080, padding 24 per side, iconWidth 96 and gap.x 24: available
        // width 1032, item width 144, and maxCol 7, so there are 7 columns. The cell is 1032 / 7 =
        // 147, and integer division drops 3 pixels. If only 5 items fit, the count falls to 4, not
        // 5.
        val columnCount = if (maxCol >= 6) min(maxCol.toDouble(), 7.0).toInt() else 4

        // 容器宽度按列数平均分配
        val cellWidth = availableWidth / columnCount
        return Pair(
            columnCount, cellWidth
        )
    }

    /**
     * Uses the same column rule as calcCustomToolGridLayout but in float. The isPadIme case takes
     * the full input width without reading padding, and the cell width is truncated only at the
     * end. Example: width 1600 on pad, icon 120 and gap.x 20 give item width 160 and maxCol 10, so
     * 7 columns, and a cell of 228.57 returned as 228.
     */
    fun calcToolGridLayout(iconWidth: Int, padding: RectF?, gap: PointF?): Pair<Int, Int> {
        val keyboardWidth =
            ImeViewManagerApi.instance.config.inputWidth
                .toFloat()

        // 计算可用宽度（keyboardWidth - 容器左右内边距）
        val availableWidth = if (ImeUtils.isPadIme()) {
            keyboardWidth
        } else {
            keyboardWidth - (padding!!.left + padding.right)
        }
        // 计算每个按钮实际占用的宽度（图标宽度 + 两侧间距）
        val itemTotalW = iconWidth + 2 * gap!!.x

        // 确定列数
        val maxCol = (availableWidth / itemTotalW).toInt()
        val columnCount = if (maxCol >= 6) min(maxCol.toDouble(), 7.0).toInt() else 4

        // 容器宽度按列数平均分配
        val cellWidth = availableWidth / columnCount
        return Pair(
            columnCount, cellWidth.toInt()
        )
    }

    /**
     * Snapshots taken by onToolBoxShow of the translate and real-time picture states from just
     * before it turned them off.
     */
    var translateEnabled = false
    var realTimePictureEnabled = false
}
