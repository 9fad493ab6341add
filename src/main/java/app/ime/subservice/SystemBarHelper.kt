/*
 * Colors the input window's background and its navigation, gesture and status bars to match the
 * keyboard panel and theme. updateSystemBars reaches the service through a weak reference and
 * stops early when the service, its window or the decor view's window token is absent. A reset
 * only clears the window background. Otherwise it attaches or detaches a panel view by present
 * type, turns off the window's night mode by reflection, and picks icon and bar colors on one of
 * two branches: one driven by config, one driven by the skin. PermissionGuideCallback runs after
 * the permission guide, refreshes talkback and accessibility state and may start one-key voice.
 */
package app.ime.subservice

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.view.WindowManager
import app.ime.support.CrashReportConfig
import app.util2.ContextFlagChecker
import app.util2.DeviceUtils
import app.util2.LogUtil2
import app.util2.SystemBarUtils
import app.util2.UiUtils
import app.util3.ImeUtils
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.main.IMEService
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.StyleAttribute
import com.vivo.ai.ime.ui.dialog.SwitchHandwritingKeyboardDialog
import com.vivo.ai.ime.voice.core.TaskDispatchRunnable
import ime.config2.AiPageController
import ime.config2.ImeViewManagerApi
import permission.PermissionApi
import ime.present.ImeController
import ime.present.PresentManager
import ime.scene.ColorUtils
import ime.service.registry.ExternalKeyboardServiceHolder
import voice.OneKeyVoiceState
import java.lang.ref.WeakReference

class SystemBarHelper {

    /**
     * While this is unset, or once the service has been collected, service returns null and
     * updateSystemBars does nothing.
     */
    var serviceRef: WeakReference<IMEService>? = null
    var pendingUpdate: Boolean = false
    var pendingReset: Boolean = false

    val viewHolder = ColorUtils()
    val voiceCallback = TaskDispatchRunnable(25, this)

    val service: IMEService?
        get() {
            val ref = serviceRef
            return ref?.get()
        }

    fun updateSystemBars(needReset: Boolean) {
        val imeService = this.service
        if (imeService == null) {
            return
        }

        if (imeService.window == null || imeService.window.window == null) {
            return
        }

        // A null token means the decor view is not attached to a window yet, so no change is made.
        val windowToken = imeService.window?.window?.decorView?.windowToken ?: return

        val localWindow = imeService.window ?: return
        val colorHolder = viewHolder
        if (localWindow.window == null) {
            return
        }

        val observerWindowToken = localWindow.window?.decorView?.windowToken ?: return

        // A reset returns right after making the background transparent, leaving the panel view
        // and bar colors unchanged.
        if (needReset) {
            localWindow.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
            return
        }

        val presentType = PresentManager.instance.currentPresentType
        // Present types 5 and 44 show the panel view. The parent check stops addView from running
        // on a view that is already attached, which would throw.
        if (presentType == 5 || presentType == 44) {
            val panelView = colorHolder.panelView
            if (panelView?.parent == null) {
                (colorHolder.panelContainer as ViewGroup?)?.addView(colorHolder.panelView);
            }

            localWindow.window?.setBackgroundDrawable(
                colorHolder.backgroundDrawable
            )
        } else {
            val panelView = colorHolder.panelView
            if (panelView?.parent != null) {
                val panelContainer = colorHolder.panelContainer
                if (panelContainer != null) {
                    (panelContainer as ViewGroup).removeView(colorHolder.panelView)
                }
            }

            localWindow.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        }

        if (localWindow.window == null) {
            return
        }
        val keyboardWindowToken = localWindow.window?.decorView?.windowToken
        if (keyboardWindowToken == null) {
            return
        }

        val barWindow = localWindow.window!!
        val imeViewManager = ImeViewManagerApi.instance
        val imeConfig = imeViewManager.config
        // Precedence groups this as (normal mode and landscape and navigation and IME process) or
        // special mode; for example, special mode alone gives true, while portrait normal mode
        // outside special mode gives false.
        val isImeProcess =
            imeConfig.isScreenModeNormal() &&
                    imeConfig.isLandscape &&
                    imeConfig.hasNavigation &&
                    ImeUtils.isImeProcess || imeConfig.isSpecialMode();
        // Starts at 1 and becomes 0 on either branch only when the AI page is not showing and that
        // branch's condition holds.
        var navIconColor = 1
        // Turn off the system night mode of the window through its hidden "nightMode" field
        try {
            val decorView = barWindow.decorView
            UiUtils.refreshView(decorView);
            val attrs = barWindow.attributes
            val clazz = attrs?.javaClass
            // getField finds only public fields and throws NoSuchFieldException when the
            // attributes class has no nightMode field; the catch logs it and the bar update
            // continues.
            val field = clazz?.getField("nightMode")
            if (field != null) {
                field.setInt(barWindow.attributes, 0)
            }
        } catch (e: Exception) {
            CrashReportConfig.logWithTag(
                "disableSysNightMode error:",
                e.message,
                "SystemBarHelper"
            )
        }
        // The window must draw its own bar backgrounds for the navigation and status bar colors
        // set below to take effect.
        barWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        if (isImeProcess) {
            val pageState = AiPageController.pageState
            // On this branch, icon color 0 needs the AI page hidden and isEnabledForContext false
            // for the window's context.
            if (!AiPageController.isAiPageShowing() &&
                !UiUtils.isEnabledForContext(barWindow.context)
            ) {
                navIconColor = 0
            }

            if (imeConfig.hasNavigation) {
                SystemBarUtils.setNavigationBarIconColor(barWindow, navIconColor)

                val density = DeviceUtils.densityScale
                // Turning off contrast enforcement stops the system from adding its own scrim over
                // the transparent navigation bar.
                if (DeviceUtils.supportsNavBarContrast()) {
                    barWindow.setNavigationBarContrastEnforced(false)
                }
                barWindow.setNavigationBarColor(android.graphics.Color.TRANSPARENT)

            } else {
                SystemBarUtils.setGestureBarIconColor(barWindow, navIconColor)
            }
            return
        } else {
            val style = android.support.v4.media.StringLogHelper.loadAllStyle(SkinManager.Companion, "KEY_Main_Keyboard")
            val customAttr = style?.getmStyleAttribute()
            // The main keyboard style's background color is used unless the style is missing or
            // the color equals StyleAttribute.DEFAULT_COLOR; in those cases a fixed fallback color
            // is used.
            val imePanelColor = if (customAttr != null
                && customAttr.backgroundColor != StyleAttribute.DEFAULT_COLOR
            ) {
                customAttr.backgroundColor
            } else {
                Color.parseColor("#EBEDF1")
            }
            val attr = SkinManager.getSkinApi()
                .loadStyle("KEY_py9_symbollistitem")
            val imeTextColor = attr?.getmTextColor() ?: StyleAttribute.DEFAULT_COLOR

            val mainHandler = UiUtils.mainHandler
            val darkTheme = JoviDeviceStateManager.DeviceStateHolder.instance.isNightMode() ||
                    SkinManager.getSkinApi().isGameTheme()
            val customTheme = SkinManager.getSkinApi().isCustomTheme()

            val pageState = AiPageController.pageState
            // Icon color 0 needs the AI page hidden. Then, for an asset skin, the theme must be
            // neither night mode nor game. Otherwise the theme must not be custom, and the panel
            // color must be dark, or the text color light when the panel color equals
            // DEFAULT_COLOR. Example: a non-asset, non-custom skin with a dark panel color gives
            // 0.
            if (!AiPageController.isAiPageShowing() &&
                (if (SkinManager.getSkinApi().isAssertSkin()) {
                    !darkTheme
                } else {
                    !customTheme && (if (imePanelColor != StyleAttribute.DEFAULT_COLOR) {
                        ColorUtils.isDarkColor(imePanelColor)
                    } else {
                        !ColorUtils.isDarkColor(imeTextColor)
                    })
                })
            ) {
                navIconColor = 0
            }

            LogUtil2.logInfo(
                "SystemBarHelper",
                "getNavIconColor navIconColor = " + navIconColor + " darkTheme=" + darkTheme +
                        ",customTheme=" + customTheme + ",imePanelColor=" + imePanelColor +
                        ",imeTextColor=" + imeTextColor
            )

            if (DeviceUtils.supportsNavBarContrast()) {
                barWindow.setNavigationBarContrastEnforced(false)
            }

            // On this branch the navigation bar takes the panel color, unlike the transparent bar
            // on the config-driven branch.
            barWindow.setNavigationBarColor(imePanelColor)

            if (imeConfig.hasNavigation) {
                SystemBarUtils.setNavigationBarIconColor(barWindow, navIconColor)
            } else {
                SystemBarUtils.setGestureBarIconColor(barWindow, navIconColor);
            }

            val sdkBelow35 = DeviceUtils.isSdkBelow35()
            // Below SDK 35 the translucent status flag is cleared; while it is set,
            // setStatusBarColor does not apply.
            if (sdkBelow35) {
                val translucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                barWindow.clearFlags(translucentStatus)
            }
            barWindow.setStatusBarColor(android.graphics.Color.TRANSPARENT);
            return
        }
    }

    /**
     * Holds the service that one-key voice is started on when onNext decides to start it.
     */
    class PermissionGuideCallback(
        val service: IMEService
    ) : PermissionApi.PermissionCallback {

        override fun onNext() {
            val logcat = "showFirstPermissionGuideDialog finish!"
            LogUtil2.logInfo("IMEInputMethodService", logcat)

            val stateManager = JoviDeviceStateManager.DeviceStateHolder.instance
            val value = stateManager.talkbackCache.get()

            // Flags are refreshed from the context only when the cached talkback value is true and
            // the context is still reachable; otherwise the stored settings stay as they are.
            if (value) {
                var flags: BooleanArray? = null

                val contextRef = stateManager.contextRef
                if (contextRef != null) {
                    val ctx = contextRef.get() as Context?
                    if (ctx != null) {
                        flags = ContextFlagChecker.checkFlags(ctx)
                    }
                }

                if (flags != null) {
                    // Talkback counts as on when flags[0] or flags[2] is set, and accessibility
                    // takes flags[1]. For example, [false, true, true] turns both on. The array
                    // must hold at least three entries.
                    var enableTalkback = false
                    val first = flags[0]
                    if (first) {
                        enableTalkback = true
                    } else {
                        val third = flags[2]
                        if (third) {
                            enableTalkback = true
                        }
                    }

                    stateManager.updateTalkbackSettings(enableTalkback)

                    val accessibility = flags[1]
                    stateManager.updateAccessibilitySettings(accessibility)
                }
            }

            val talkbackAny = stateManager.talkbackValue.isEnabled()

            // With talkback enabled nothing further runs: no handwriting dialog and no voice
            // start.
            if (talkbackAny) {
                return;
            }

            val handwritingDialog = SwitchHandwritingKeyboardDialog.instance
            SwitchHandwritingKeyboardDialog.ensureShown()

            val externalKeyboard = ExternalKeyboardServiceHolder.service.hasExternalDevice()
            // An attached external keyboard or active one-key voice starts voice on the service
            // and then hides the keyboard with argument 0.
            if (externalKeyboard || OneKeyVoiceState.isVoiceActive) {
                OneKeyVoiceState.start(service)
                ImeController.instance.hideIME(0)
            }
        }
    }
}
