/*
 * Runs one action picked by type, driven by the boolean arg, casting receiver to the class that
 * action needs. The actions write a secure setting, relayout the input method after a fold change,
 * finish an account sync with a toast, set a switch, place a handwriting preview over the keyboard
 * area, or pause and restart a delayed check as the screen turns off and on. Arg becomes 1 or 0
 * first for the branches that store an integer.
 */
package ui.task

import android.content.Context
import android.graphics.Rect
import android.provider.Settings
import android.widget.Toast
import com.vivo.ai.ime.handwrite.generalhandwrite.view.HalfHwContainer
import com.vivo.ai.ime.main.IMEService
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.fragment.SynchronousAccountFragment
import com.vivo.ai.ime.setting.fragment.VoiceSettingFragment
import ime.config2.ImeConfigHelper
import ime.config2.ImeToastUtils
import ime.config2.ImeViewManagerApi
import ime.present.ImeView
import ime.present.PresentManager
import app.ime.subservice.DeepuseSubService
import app.handwrite.halfkey.KeyboardPreviewHelper
import app.keyboard.cache.SoftKeyboardCache
import app.util2.DipUtils
import app.util2.LogUtil2
import app.util2.PipWindowUtils

class UiActionTask(
    val receiver: Any,
    val arg: Boolean,
    val type: Int,
) : Runnable {

    /**
     * Always selects type 1, with the service as receiver.
     */
    constructor(arg: Boolean, service: IMEService) : this(service, arg, 1)

    override fun run() {
        val converted = if (arg) 1 else 0
       when (type) {
            0 -> {
                val context = receiver as Context
                // The setting is written and a change notified only when it differs from the
                // stored value; a missing key reads as -1, so it is always written.
                if (Settings.Secure.getInt(context.getContentResolver(), "stylus_easy_write_state", -1) != converted
                ) {
                    Settings.Secure.putInt(
                        context.getContentResolver(),
                        "stylus_easy_write_state",
                        converted
                    )
                    context.getContentResolver().notifyChange(
                        Settings.Secure.getUriFor("stylus_easy_write_state"),
                        null, 0x8000
                    )
                }
            }

            1 -> {
                val service = receiver as IMEService

                // The fold state goes into the shared config before any step below reads that
                // config.
                ImeViewManagerApi.getInstance().config.foldState = converted
                val instance = IMEService.instance
                LogUtil2.logInfo(
                    "IMEInputMethodService",
                    "changeScreenLayout isFold = " + (converted != 0) + ", setWindow visible"
                )
                service.setWindowVisible()
                ImeToastUtils.clearToast()
                var layoutConfig = ImeViewManagerApi.getInstance().config
                var layoutFlags = layoutConfig.layoutFlags
                // Only floating or picture-in-picture layouts unwind the present stack, and only
                // when a back step is possible; other layouts go straight to the cache reset.
                if (layoutFlags.floatingEnabled || layoutFlags.pipEnabled) {
                    val presentManager: PresentManager = PresentManager.PresentManagerHolder.getInstance()
                    if (presentManager.canBack()) {
                        // The mode is recomputed from the current present type before going back;
                        // size is reset and saved only when the layout is not a special split.
                        ImeConfigHelper.computeMode(layoutConfig, presentManager.currentPresentType)

                        if (!layoutConfig.isSpecialSplit) {
                            ImeViewManagerApi.getInstance().resetImeSize()
                            ImeViewManagerApi.getInstance().saveSizeConfig()
                        }

                        presentManager.back()
                    }
                }

                // Cached layout data and the stored picture-in-picture bounds, focus state and
                // focus info are cleared whether or not a back step took place.
                ImeViewManagerApi.getInstance().resetDataCache()
                LogUtil2.logInfo("PipWindowUtils", "resetValue  called")
                PipWindowUtils.pipBounds = null
                PipWindowUtils.pipModeFocusedState = -1
                PipWindowUtils.focusedInfo = null

                SoftKeyboardCache.InstanceHolder.instance.recycleOnMainThread()

                // Config and the soft view are refreshed only while the input view is shown.
                if (service.inputViewShown) {
                    ImeViewManagerApi.getInstance().changedMoreConfig()
                    PresentManager.PresentManagerHolder.getInstance().currentPresent.refreshSoftView()


                }
            }


            2 -> {
                val fragment = receiver as SynchronousAccountFragment
                // The dialog is dismissed and dropped first; the toast is skipped when the
                // fragment has no context, but the sync state is refreshed in every case.
                fragment.progressDialog?.dismiss()
                fragment.progressDialog = null
                val ctx = fragment.getContext()
                if (ctx != null) {
                    // Arg true picks the success text, false the failure text.
                    val resId = if (arg) R.string.synchronous_success else R.string.synchronous_failed
                    DipUtils.showToast(ctx, fragment.getString(resId), Toast.LENGTH_SHORT)
                }
                fragment.refreshSyncState()
            }
            3 -> {
                val fragment = receiver as VoiceSettingFragment
                // A null switch preference leaves nothing to set.
                fragment.switchPreference?.isChecked = arg
            }
            4 -> {
                val id = HalfHwContainer.MSG_REVERT_LAYER
                val container = receiver as HalfHwContainer
                LogUtil2.logInfo("HalfHwContainer", "showPreviewPopupView called")
                // All work below runs only while present type 6 is current; under any other
                // present the task does nothing.
                if (PresentManager.PresentManagerHolder.getInstance().currentPresent.presentType == 6) {
                    if (arg) {
                        LogUtil2.logInfo("HalfHwContainer", "refreshParams")
                        container.surfaceView?.refreshParams(false)
                    }
                    val config = ImeViewManagerApi.getInstance().config
                    // The bottom edge is the IME height minus the bottom padding when the layout
                    // has one; e.g. height 800 with padding 40 gives 760.
                    val bottom = config.imeHeight -
                        (if (config.layoutFlags.hasBottomPadding) ImeConfigHelper.bottomPadding else 0)
                    val location = IntArray(2)
                    ImeView.current().getInputView().getLocationInWindow(location)
                    // Fall back to a position above the keyboard when the view is not laid out yet
                    if (location[1] <= 0 && !config.isFloating) {
                        // E.g. screen height 2400 and IME height 800 put the top at 1600.
                        location[1] = ImeConfigHelper.screenHeight - config.imeHeight
                    }
                    // Right and bottom are the IME width and the computed bottom, used as
                    // coordinates, not as sizes added to the location.
                    val rect = Rect(location[0], location[1], config.imeWidth, bottom)
                    LogUtil2.logInfo("HalfHwContainer", "showPreviewPopupView targetArea=$rect")
                    val previous = container.tempRect
                    // The same area with a preview already showing leaves nothing to redo, so the
                    // task returns early.
                    if (previous != null && previous.left == rect.left && previous.top == rect.top &&
                        previous.right == rect.right && previous.bottom == rect.bottom
                    ) {
                        val preview = container.hwSettings
                        if (preview != null && preview.isPreviewShowing()) {
                            return
                        }
                    }
                    // Otherwise the old preview is removed and detached, and a new helper is
                    // always built, because hwSettings is null by then.
                    container.hwSettings?.removePreview()
                    container.tempRect = null
                    val oldPreview = container.hwSettings
                    if (oldPreview != null) {
                        oldPreview.detachFromParent()
                        container.hwSettings = null
                    }
                    LogUtil2.logInfo("HalfHwContainer", "createPreview ")
                    if (container.hwSettings == null) {
                        container.hwSettings = KeyboardPreviewHelper(container.context, container)
                    }
                    // The area is stored in tempRect only when a surface exists to show it on;
                    // with no surface tempRect stays null, so the next run cannot take the early
                    // return.
                    if (container.surfaceView != null) {
                        val finalArea = Rect(rect.left, rect.top, rect.right, rect.bottom)
                        container.tempRect = finalArea
                        container.hwSettings!!.showPreviewAt(
                            container.surfaceView,
                            finalArea.left, finalArea.top, finalArea.right, finalArea.bottom
                        )
                        LogUtil2.logInfo("HalfHwContainer", "showPreviewPopupView finalArea=" + container.tempRect)
                    } else {
                        LogUtil2.logInfo("HalfHwContainer", "showPreviewPopupView failed mBaseHwView == null")
                    }
                }
            }
            else -> {
                // The screen state is recorded first, on both screen off and screen on.
                val service = receiver as DeepuseSubService
                service.isScreenOff = arg
                val handler = service.mHandler
                val runnable = service.mRunnable
                if (!arg) {
                    // Only a runnable that is still queued is marked pending, so screen on
                    // restarts nothing that was never scheduled.
                    if (handler.hasCallbacks(runnable)) {
                        LogUtil2.logInfo("DeepuseSubService", "pause mLowMemoryKillRunnable on screen_off")
                        service.pendingDelayedCheck = true
                        handler.removeCallbacks(runnable)
                    }
                    return
                }
                // On screen on a paused check is reposted with a fresh delay of 4 × 60 × 1000 =
                // 240000 ms; removing callbacks first keeps at most one copy queued.
                if (service.pendingDelayedCheck) {
                    LogUtil2.logInfo("DeepuseSubService", "reset mLowMemoryKillRunnable on screen_on")
                    service.pendingDelayedCheck = false
                    handler.removeCallbacks(runnable)
                    handler.postDelayed(runnable, 4 * 60 * 1000L)
                }
            }
        }
    }
}
