/*
 * Holds the input method's live ImeConfig, rebuilds it from device, window and present state when
 * orientation, present, split or float state changes, and delivers each change to observers. The
 * rebuild methods run the same ImeConfigHelper pipeline on config: mode, present flags, screen
 * size, stored key sizes, saved state, size, then margins of a chosen type. notifyConfigChanged
 * then moves the work to the main thread, snapshots config and queues it. The queue is drained one
 * task at a time, and each task is diffed against oldConfig to fill showInfo before listeners run.
 * The get*Config methods run the pipeline on a clone, and other methods persist sizes and the
 * float menu and drive zoom animations between split, float and normal layouts.
 */
package com.vivo.ai.ime.main.manager

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.inputmethodservice.InputMethodService
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.WindowManager

import app.ai.AiCreationState
import anim.BezierInterpolator
import appcontext.AppContextHolder
import bottombar.BottomBarSettings
import candidate.CandidateWordList
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.main.ImeViewImpl
import com.vivo.ai.ime.main.MultiWindowHelper
import com.vivo.ai.ime.main.widget.FloatModeAnimationListener
import com.vivo.ai.ime.main.widget.GradientUpdateListener
import com.vivo.ai.ime.main.widget.ImeZoomAnimator
import com.vivo.ai.ime.main.widget.PositionUpdateListener
import com.vivo.ai.ime.main.widget.PresentAnimationListener
import com.vivo.ai.ime.module.api.performance.PerformanceConfig
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.module.api.uiframwork.bean.ImeFloatMenu
import com.xiaojinzi.component.anno.ServiceAnno
import ime.config2.ConfigObserver
import ime.config2.ImeConfigHelper
import ime.config2.ImeViewManagerApi
import engine.result.CoreEngine
import formfill.FormFillServiceHolder
import ime.config.ImeConfig
import ime.present.ImeController
import ime.present.Present
import ime.present.PresentManager
import ime.present.SplitStyleManager
import app.storage.MmkvStore
import app.util2.DeviceUtils
import app.util2.LiveTextHelper
import util.LogEx
import app.util2.PerfTrace
import app.util2.PipStateHolder
import app.util2.PipWindowUtils
import app.util2.SystemBarUtils
import util.SystemSettingUtils
import app.util2.WindowUtils

import java.util.concurrent.CopyOnWriteArrayList

import kotlin.jvm.internal.Ref
import kotlin.math.abs

import vivo.util.VLog

/**
 * Registered through the component annotation as the singleton implementation of
 * ImeViewManagerApi.
 */
@ServiceAnno(value = [ImeViewManagerApi::class], singleTon = true)
class ImeViewManager : ImeViewManagerApi {
    /**
     * Pending notify snapshots in arrival order; checkAndRunQueue takes them from the front, one
     * at a time.
     */
    private val queue: MutableList<NotifyTask> = mutableListOf()
    /**
     * The live config that every change method mutates in place; getConfig hands out this same
     * object, so callers see mutations immediately.
     */
    private val config = ImeConfig()
    /**
     * Copy of the last config that was delivered; realNotifyChanged diffs each new snapshot
     * against it and then overwrites it. It starts as a default ImeConfig, so the first notify is
     * compared with defaults.
     */
    private val oldConfig = ImeConfig()
    /**
     * A CopyOnWriteArrayList lets observers add or remove themselves while notifyViewUpdate
     * iterates; the loop keeps the list as it was when the loop started.
     */
    private val listeners: MutableList<ConfigObserver> = CopyOnWriteArrayList()
    /**
     * Observer that notifyViewUpdate calls before all registered listeners; setFirstLister
     * replaces it rather than adding to it.
     */
    private var firstListener: ConfigObserver? = null
    /**
     * Bound to the main looper so that notifies raised on other threads are posted there.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * True while realNotifyChanged is delivering a task. A notify raised during delivery, for
     * example by a listener that changes config, is queued instead of being run nested, and it is
     * drained after the current task finishes.
     */
    private var isRunning: Boolean = false
    /**
     * Lazily loaded float menu, cached after the first read.
     */
    private var floatMenu: ImeFloatMenu? = null

    /**
     * First stage of setup. It clears static caches held by helper objects (device state, form
     * fill, live text, picture-in-picture), reads device state into config, and computes the mode
     * for presentType. loadConfigMore calls neither loadDeviceState nor computeMode, so it builds
     * on what this method leaves in config.
     */
    override fun loadConfigBase(service: InputMethodService, presentType: Int) {
        resetDataCache()
        // These -1 and null assignments clear state kept in static holders before loadDeviceState
        // reads the device again.
        JoviDeviceStateManager.getInstance().deviceState = -1
        FormFillServiceHolder.resetCache()
        LiveTextHelper.getInstance()
        LiveTextHelper.sessionId = -1
        PipStateHolder.state = -1
        LogEx.i("PipWindowUtils", "resetValue  called")
        PipWindowUtils.pipBounds = null
        PipWindowUtils.pipModeFocusedState = -1
        PipWindowUtils.focusedInfo = null
        loadDeviceState(service)
        ImeConfigHelper.computeMode(config, presentType)
    }

    /**
     * Second stage of setup. It fills the window area, present flags, screen size, split position,
     * stored key sizes, saved state and computed size, but recomputes margins and notifies only in
     * the picture-in-picture branch below.
     */
    override fun loadConfigMore(service: InputMethodService, curPresent: Present) {
        val windowArea = MultiWindowHelper.getWindowArea(config, service)
        config.multiWindowArea = windowArea
        ImeConfigHelper.updatePresentFlags(config, curPresent)
        ImeConfigHelper.updateScreenSize(config, service)
        ImeConfigHelper.restoreSplitPosition(config)
        ImeConfigHelper.loadKvSize(service, config, curPresent, windowArea)
        ImeConfigHelper.restoreImeState(config, curPresent)
        ImeConfigHelper.computeImeSize(config)
        if (config.isPipMode && config.isSpecialMode && PipWindowUtils.isPipModeFocused() &&
            MmkvStore.getInstance().mmkv.decodeBool("pip_float_position", true) &&
            !MmkvStore.getInstance().mmkv.decodeBool("change_float_flag", false)
        ) {
            // Margins are computed with type 0 before the keyboard is moved beside the
            // picture-in-picture window.
            ImeConfigHelper.recomputeMargins(config, 0)
            MmkvStore.getInstance().putBoolean("pip_float_position", false)
            val pipBounds = PipWindowUtils.pipBounds
            if (pipBounds != null) {
                val adjustedRect = DeviceUtils.getAdjustedRect(
                    ImeController.getInstance().inputMethodService,
                    ImeConfigHelper.screenMaxSide,
                    ImeConfigHelper.screenMinSide
                )
                LogEx.i(
                    "ImeConfigHelper",
                    "loadPipWindowPosition pipArea =${pipBounds}+ imeArea =${adjustedRect}"
                )
                // The keyboard is centred vertically on the picture-in-picture window. Example: a
                // pip top of 400 and a height of 300 give centerY 550; an imeHeight of 600 then
                // gives keyboardTop 250.
                val keyboardHeight = config.imeHeight
                val pipHeight = pipBounds.height()
                val centerY = pipBounds.top + pipHeight / 2
                val keyboardTop = centerY - keyboardHeight / 2

                // 计算左右边的距离
                val leftDistance = abs(pipBounds.left - adjustedRect.left)
                val rightDistance = abs(pipBounds.right - adjustedRect.right)

                // A pip window closer to the left edge puts the keyboard on its right, at x =
                // pipBounds.right; otherwise the keyboard's right edge meets pipBounds.left.
                // Example: a rect of 0..1080 and a pip of 100..500 give distances 100 and 580, so
                // x = 500. moveFloatToPosition then notifies without force.
                if (leftDistance < rightDistance) {
                    // 放在右侧
                    ImeViewManagerApi.getInstance().moveFloatToPosition(
                        Point(
                            pipBounds.right,
                            keyboardTop
                        ), config
                    )
                } else {
                    // 默认放在左侧
                    ImeViewManagerApi.getInstance().moveFloatToPosition(
                        Point(
                            pipBounds.left - config.imeWidth,
                            keyboardTop
                        ), config
                    )
                }
            }
        }
    }

    /**
     * Recomputes the size and hands config straight to the view's applyConfig, bypassing the
     * notify queue and the diff, so listeners are not called and oldConfig is not advanced.
     */
    fun changeRTPconfig() {
        ImeConfigHelper.computeImeSize(config)
        ImeController.getInstance().imeView?.applyConfig(
            config
        )
    }

    /**
     * Full rebuild from the current present, without margins or a notify. It does nothing when no
     * input method service is set, and it passes the window area only to loadKvSize, leaving
     * config.multiWindowArea as it was.
     */
    fun changeSpiltFloatConfigData() {
        val imeService = ImeController.getInstance().inputMethodService
        imeService?.let {
            loadDeviceState(it)
            val windowArea = MultiWindowHelper.getWindowArea(config, it)
            val curPresent = PresentManager.getInstance().currentPresent
            ImeConfigHelper.computeMode(config, curPresent.presentType)
            ImeConfigHelper.updatePresentFlags(config, curPresent)
            ImeConfigHelper.updateScreenSize(config, it)
            ImeConfigHelper.restoreSplitPosition(config)
            ImeConfigHelper.loadKvSize(it, config, curPresent, windowArea)
            ImeConfigHelper.restoreImeState(config, curPresent)
            ImeConfigHelper.computeImeSize(config)
        }
    }

    /**
     * Rebuilds, computes margins with type 0, and forces delivery even if the diff finds nothing.
     */
    fun changeSpiltFloatConfig() {
        changeSpiltFloatConfigData()
        ImeConfigHelper.recomputeMargins(config, 0)
        notifyConfigChanged(config, true)
    }

    /**
     * Recomputes the size and type 0 margins for the current state; the notify is not forced, so
     * it reaches listeners only when the snapshot differs from oldConfig.
     */
    override fun changedConfig() {
        ImeConfigHelper.computeImeSize(config)
        ImeConfigHelper.recomputeMargins(config, 0)
        notifyConfigChanged(config, false)
    }

    /**
     * Rebuilds for a new orientation. loadDeviceState reads isLandscape from resources first, and
     * the newLandscape argument then overrides it. Margins use type 1, delivery is forced, and the
     * composing bar observer is notified last.
     */
    override fun changedOrientation(newLandscape: Boolean) {
            val imeService = ImeController.getInstance().inputMethodService

            imeService?.let {
                loadDeviceState(it)
                config.isLandscape = newLandscape
                val curPresent = PresentManager.getInstance().currentPresent
                ImeConfigHelper.computeMode(config, curPresent.presentType)
                ImeConfigHelper.updatePresentFlags(config, curPresent)
                // isFloating is taken from the view before the screen size and keyboard size are
                // computed for the new orientation.
                config.isFloating = ImeViewImpl.getInstance().isFloating()
                ImeConfigHelper.updateScreenSize(config, it)
                val windowArea = MultiWindowHelper.getWindowArea(config, it)
                config.multiWindowArea = windowArea
                ImeConfigHelper.loadKvSize(it, config, curPresent, windowArea)
                ImeConfigHelper.restoreImeState(config, curPresent)
                ImeConfigHelper.computeImeSize(config)
                ImeConfigHelper.recomputeMargins(config, 1)
                notifyConfigChanged(config, true)
                CoreEngine.getInstance().notifyComposingBarObserver()
            }
    }

    /**
     * Derives layout flags from the incoming present before running the pipeline, so computeMode
     * and loadKvSize see the new inputType and flags.
     */
    override fun changedPresent(service: InputMethodService, oldPresent: Present, newPresent: Present) {

        config.inputType = newPresent.presentType
        val pContext = newPresent.getPContext(config)
        // True when the first candidate came from recall or is a calculator word; it counts only
        // if the present manager reports smart input support for 2001.
        val smartInput =
            CandidateWordList.instance.isFirstWordFromRecall || CandidateWordList.instance.isFirstCalculatorWord
        config.layoutFlags.smartInput =
            smartInput && PresentManager.getInstance().isSupportSmartInput(2001)
        // Candidates are shown when split is allowed for the present and either smart input is on
        // or the present type is 22; for example, type 22 shows them even without smart input.
        config.layoutFlags.candidateVisible =
            (config.layoutFlags.smartInput || newPresent.presentType == 22) && pContext.isSplitAllowed

        // Composing is needed only when the present has an input area and smart input is off.
        config.layoutFlags.needsCompose = pContext.hasInputArea && !config.layoutFlags.smartInput
        val windowArea = MultiWindowHelper.getWindowArea(config, service)
        config.multiWindowArea = windowArea
        ImeConfigHelper.computeMode(config, newPresent.presentType)
        ImeConfigHelper.updatePresentFlags(config, newPresent)
        ImeConfigHelper.loadKvSize(service, config, newPresent, windowArea)
        ImeConfigHelper.restoreImeState(config, newPresent)
        // Margin type 1 is used when switching to or from present type 28, and type 0 otherwise.
        // restoreImeState runs before the size and margins are computed.
        if (oldPresent.presentType == 28 ||
            newPresent.presentType == 28
        ) {
            ImeConfigHelper.computeImeSize(config)
            ImeConfigHelper.recomputeMargins(config, 1)
        } else {
            ImeConfigHelper.computeImeSize(config)
            ImeConfigHelper.recomputeMargins(config, 0)
        }

        // Forced, so every present switch reaches listeners even when the diff finds no field
        // change.
        notifyConfigChanged(config, true)
    }


    /**
     * Off the main thread, the work is posted to handler. The snapshot is then taken when the post
     * runs, not at call time, so mutations made to config in between are included.
     */
    private fun notifyConfigChanged(config: ImeConfig, force: Boolean) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            LogEx.e(TAG, "notifyConfigChanged Must run on UI thread")
            handler.post { runNotifyTask(config, force) }
            return
        }
        runNotifyTask(config, force)
    }



    /**
     * Cloning gives each queued task its own snapshot, so later edits to the live config cannot
     * alter a task that is waiting. The companion's postNotifyConfig also enters here.
     */
    private fun runNotifyTask(config: ImeConfig, force: Boolean) {
        val snapshot = ImeConfig()
        ImeConfig.cloneConfig(snapshot, config)
        enqueue(NotifyTask(snapshot, force))
        checkAndRunQueue()
    }

    private fun enqueue(task: NotifyTask) {
        queue.add(task)
    }

    /**
     * Skips all work when the snapshot equals oldConfig and force is false, which relies on
     * ImeConfig's equals. Otherwise it fills showInfo on the snapshot with one flag per kind of
     * change, advances oldConfig and notifies the views.
     */
    private fun realNotifyChanged(newConfig: ImeConfig, force: Boolean) {
        isRunning = true
        if (oldConfig != newConfig || force) {
            LogEx.i(TAG, "notifyConfigChanged force = $force, config = $newConfig")
            newConfig.showInfo.modeChanged = oldConfig.mode != newConfig.mode
            newConfig.showInfo.landscapeChanged = oldConfig.isLandscape != newConfig.isLandscape
            // sizeChanged covers both the input and the ime dimensions; imeSizeChanged covers only
            // the ime ones and keySizeChanged only the input ones. All three use the 2-pixel
            // tolerance of sizeValueEqual.
            newConfig.showInfo.sizeChanged = sizeChange(newConfig, oldConfig)
            val imeSizeChange = imeSizeChange(newConfig, oldConfig)
            newConfig.showInfo.imeSizeChanged = imeSizeChange
            newConfig.showInfo.inputBoundChanged = inputBoundChange(newConfig, oldConfig)
            newConfig.showInfo.positionChanged = positionChange(newConfig, oldConfig)

            newConfig.showInfo.layoutChanged = oldConfig.layoutFlags != newConfig.layoutFlags
            newConfig.showInfo.multiWindowLRChanged =
                oldConfig.isMultiWindowLR != newConfig.isMultiWindowLR
            newConfig.showInfo.pipChanged = oldConfig.isPipMode != newConfig.isPipMode
            newConfig.showInfo.raiseChanged = oldConfig.isRaise != newConfig.isRaise
            newConfig.showInfo.pageIndexChanged = oldConfig.pageIndex != newConfig.pageIndex

            newConfig.showInfo.screenModeChanged = oldConfig.screenMode != newConfig.screenMode
            newConfig.showInfo.skinPathChanged = oldConfig.skinPath != newConfig.skinPath
            newConfig.showInfo.cursorChanged = oldConfig.isCursorMoving != newConfig.isCursorMoving
            newConfig.showInfo.floatChanged = isFloatChanged(newConfig, oldConfig)
            newConfig.showInfo.gameChanged = isGameChanged(newConfig, oldConfig)
            newConfig.showInfo.externalChanged = isExternalChanged(newConfig, oldConfig)
            newConfig.showInfo.stylusChanged = isStylusChanged(newConfig, oldConfig)
            newConfig.showInfo.gameMiniChanged = isGameMiniChanged(newConfig, oldConfig)

            newConfig.showInfo.inputTypeChanged = oldConfig.inputType != newConfig.inputType

            newConfig.showInfo.cyviToChanged = oldConfig.cyviToEnable != newConfig.cyviToEnable
            newConfig.showInfo.cyviToSupportChanged =
                oldConfig.cyviToSupport != newConfig.cyviToSupport

            // shouldBlurChanged and blurStateChanged below get the same comparison, so listeners
            // may read either one.
            newConfig.showInfo.shouldBlurChanged = oldConfig.shouldBlur != newConfig.shouldBlur
            newConfig.showInfo.smartInputChanged = oldConfig.layoutFlags.smartInput != newConfig.layoutFlags.smartInput

            newConfig.showInfo.blurStateChanged =
                oldConfig.shouldBlur != newConfig.shouldBlur
            newConfig.showInfo.hasNavigationChanged =
                oldConfig.hasNavigation != newConfig.hasNavigation
            newConfig.showInfo.keySizeChanged =
                imeKeySizeChange(newConfig, oldConfig)

            newConfig.showInfo.jpPresentChanged =   isJpPresentChanged(newConfig, oldConfig)

            newConfig.showInfo.splitBoundsChanged =   isSplitBoundsChanged(newConfig, oldConfig)

            // oldConfig is advanced to this snapshot, so the next diff is taken against it.
            ImeConfig.cloneConfig(oldConfig, newConfig)
            notifyViewUpdate(newConfig)
        }
        // Clearing the flag before draining lets the next queued task start. Each drained task
        // returns here, so the whole queue empties within one call chain.
        isRunning = false
        checkAndRunQueue()
    }

    private fun notifyViewUpdate(newConfig: ImeConfig) {
        // The order is fixed: firstListener first, then the registered listeners, then the current
        // present, and finally dark mode on the view.
        firstListener?.let {
            val name = it.getKey()
            PerfTrace.start("notifyConfigChanged.$name")
            it.onConfigChanged(newConfig)
            PerfTrace.end("notifyConfigChanged.$name", 1L)
        }
        for (listener in listeners) {
            val name = listener.getKey()
            PerfTrace.start("notifyConfigChanged.$name")
            listener.onConfigChanged(newConfig)
            PerfTrace.end("notifyConfigChanged.$name", 1L)
        }
        PerfTrace.start("notifyConfigChanged.present")
        val present: Present = PresentManager.getInstance().currentPresent
        present.onConfigChanged(newConfig)
        // Dark mode is applied after the present has handled the change, and only when an ime view
        // exists.
        ImeController.getInstance().imeView?.setDarkMode(newConfig.layoutFlags.darkMode)
        PerfTrace.end("notifyConfigChanged.present", 1L)
    }

    /**
     * Duplicate registrations are ignored, matched by equals.
     */
    override fun listenerConfig(listener: ConfigObserver) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * Replaces any previous first listener; passing null removes it.
     */
    override fun setFirstLister(listener: ConfigObserver?) {
        firstListener = listener
    }

    /**
     * Removes the listener only if it is registered; an unknown listener is ignored.
     */
    override fun unListenerConfig(listener: ConfigObserver) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    /**
     * Returns the live object, not a copy; callers that mutate it change what the next notify is
     * diffed with.
     */
    override fun getConfig(): ImeConfig {
        return config
    }

    /**
     * Builds the split-float variant on a clone for the bottom present, with mode forced to 7 and
     * margins of type 0; the live config is untouched. Without a service the clone is returned as
     * copied. Unlike getFloatConfig, it does not store the window area on the clone.
     */
    override fun getSpiltFloatConfig(): ImeConfig {
        val cloneConfig = ImeConfig()
        ImeConfig.cloneConfig(cloneConfig, config)
        val present = PresentManager.getInstance().bottomPresent
        val imeService = ImeController.getInstance().inputMethodService
        imeService?.let {
            cloneConfig.mode = 7
            val windowArea = MultiWindowHelper.getWindowArea(cloneConfig, it)
            ImeConfigHelper.updatePresentFlags(cloneConfig, present)
            ImeConfigHelper.updateScreenSize(cloneConfig, it)
            ImeConfigHelper.loadKvSize(it, cloneConfig, present, windowArea)
            ImeConfigHelper.restoreImeState(cloneConfig, present)
            ImeConfigHelper.computeImeSize(cloneConfig)
            ImeConfigHelper.recomputeMargins(cloneConfig, 0)
        }
        return cloneConfig
    }

    /**
     * Same pipeline as getSpiltFloatConfig on a clone, but with mode 6 and the window area stored
     * on the clone.
     */
    override fun getFloatConfig(): ImeConfig {
        val cloneConfig = ImeConfig()
        ImeConfig.cloneConfig(cloneConfig, config)
        val present = PresentManager.getInstance().bottomPresent
        val imeService = ImeController.getInstance().inputMethodService
        imeService?.let {
            cloneConfig.mode = 6
            val windowArea = MultiWindowHelper.getWindowArea(cloneConfig, it)
            cloneConfig.multiWindowArea = windowArea
            ImeConfigHelper.updatePresentFlags(cloneConfig, present)
            ImeConfigHelper.updateScreenSize(cloneConfig, it)
            ImeConfigHelper.loadKvSize(it, cloneConfig, present, windowArea)
            ImeConfigHelper.restoreImeState(cloneConfig, present)
            ImeConfigHelper.computeImeSize(cloneConfig)
            ImeConfigHelper.recomputeMargins(cloneConfig, 0)
        }
        return cloneConfig
    }

    /**
     * Clone built for the given mode. Margins are not recomputed here, so the clone keeps the
     * margin values copied from config.
     */
    override fun getNormalConfig(mode: Int): ImeConfig {
        val cloneConfig = ImeConfig()
        ImeConfig.cloneConfig(cloneConfig, config)
        val present = PresentManager.getInstance().bottomPresent
        val imeService = ImeController.getInstance().inputMethodService
        imeService?.let {
            cloneConfig.mode = mode
            val windowArea = MultiWindowHelper.getWindowArea(cloneConfig, it)
            cloneConfig.multiWindowArea = windowArea
            ImeConfigHelper.updatePresentFlags(cloneConfig, present)
            ImeConfigHelper.updateScreenSize(cloneConfig, it)
            ImeConfigHelper.loadKvSize(it, cloneConfig, present, windowArea)
            ImeConfigHelper.restoreImeState(cloneConfig, present)
            ImeConfigHelper.computeImeSize(cloneConfig)
        }

        return cloneConfig

    }

    /**
     * True when any of inputWidth, inputHeight, imeHeight or imeWidth moves by more than 2 pixels.
     */
    private fun sizeChange(newSegmentConfig: ImeConfig, oldSegmentConfig: ImeConfig): Boolean {
        return !sizeValueEqual(
            newSegmentConfig.inputWidth,
            oldSegmentConfig.inputWidth
        ) || !sizeValueEqual(
            newSegmentConfig.inputHeight,
            oldSegmentConfig.inputHeight
        ) || !sizeValueEqual(
            newSegmentConfig.imeHeight,
            oldSegmentConfig.imeHeight
        ) || !sizeValueEqual(newSegmentConfig.imeWidth, oldSegmentConfig.imeWidth)
    }

    /**
     * Only the ime dimensions count here; a change confined to the input size leaves this false.
     */
    private fun imeSizeChange(newSegmentConfig: ImeConfig, oldSegmentConfig: ImeConfig): Boolean {
        return !sizeValueEqual(
            newSegmentConfig.imeHeight,
            oldSegmentConfig.imeHeight
        ) || !sizeValueEqual(newSegmentConfig.imeWidth, oldSegmentConfig.imeWidth)
    }

    private fun inputBoundChange(
        newSegmentConfig: ImeConfig,
        oldSegmentConfig: ImeConfig
    ): Boolean {
        // True when any of the four paddings moves by more than 2 pixels.
        return !sizeValueEqual(
            newSegmentConfig.size.paddingLeft,
            oldSegmentConfig.size.paddingLeft
        ) || !sizeValueEqual(
            newSegmentConfig.size.paddingRight,
            oldSegmentConfig.size.paddingRight
        ) || !sizeValueEqual(
            newSegmentConfig.size.paddingBottom,
            oldSegmentConfig.size.paddingBottom
        ) || !sizeValueEqual(
            newSegmentConfig.size.paddingTop,
            oldSegmentConfig.size.paddingTop
        )
    }

    // Only a move counts here: the edges differ while size and mode stay the same.
    private fun positionChange(
        newSegmentConfig: ImeConfig,
        oldSegmentConfig: ImeConfig
    ): Boolean {
        if (sizeValueEqual(
                newSegmentConfig.size.left,
                oldSegmentConfig.size.left
            ) && sizeValueEqual(
                newSegmentConfig.size.top,
                oldSegmentConfig.size.top
            ) && sizeValueEqual(
                newSegmentConfig.size.right,
                oldSegmentConfig.size.right
            ) && sizeValueEqual(
                newSegmentConfig.size.bottom,
                oldSegmentConfig.size.bottom
            )
        ) {
            return false
        }
        // Reached only when an edge moved. Example: left shifts by 10 while imeHeight and imeWidth
        // stay within 2 pixels and mode is unchanged, giving true; if the width also changed, this
        // is false and sizeChanged reports the change instead.
        return sizeValueEqual(newSegmentConfig.imeHeight, oldSegmentConfig.imeHeight)
                && sizeValueEqual(newSegmentConfig.imeWidth, oldSegmentConfig.imeWidth)
                && newSegmentConfig.mode == oldSegmentConfig.mode
    }

    /**
     * Values within 2 pixels count as equal, so 100 and 102 match while 100 and 103 do not.
     */
    private fun sizeValueEqual(sizeValue1: Int, sizeValue2: Int): Boolean {
        return abs(sizeValue2 - sizeValue1) <= 2
    }

    private fun checkAndRunQueue() {
        // Starts the head task only when nothing is being delivered; otherwise the running task
        // drains the queue when it finishes.
        if (queue.size > 0 && !isRunning) {
            dequeue().apply {
                realNotifyChanged(this.config, this.force)
            }
        }
    }

    private fun dequeue(): NotifyTask {
        // FIFO removal from the front; it is called only after checkAndRunQueue has seen a
        // non-empty queue.
        return queue.removeAt(0)
    }

    private fun checkValidConfig(newConfig: ImeConfig): Boolean {
        // A config counts as valid exactly when its size does not report itself invalid.
        return !newConfig.size.isInvalid
    }

    /**
     * This is true exactly when isFloating differs between the two configs.
     */
    private fun isFloatChanged(newSegmentConfig: ImeConfig, oldSegmentConfig: ImeConfig): Boolean {
        return newSegmentConfig.isFloating && !oldSegmentConfig.isFloating ||
                !newSegmentConfig.isFloating && oldSegmentConfig.isFloating
    }

    private fun isJpPresentChanged(
        newSplitConfig: ImeConfig,
        oldSplitConfig: ImeConfig
    ): Boolean {
        // True when inputType moves onto or off 20; a change between two other types gives false.
        return newSplitConfig.inputType == 20 && oldSplitConfig.inputType != 20 ||
                newSplitConfig.inputType != 20 && oldSplitConfig.inputType == 20
    }


    private fun isSplitBoundsChanged(
        newSplitConfig: ImeConfig,
        oldSplitConfig: ImeConfig
    ): Boolean {
        // With both window areas set, only a left-right split compares the left and right edges,
        // and other splits report no change. If either area is null, a left-right split counts as
        // changed when the areas differ; for example, a new area of (0,0,540,2400) against a null
        // old area gives true.
        return if (newSplitConfig.multiWindowArea != null && oldSplitConfig.multiWindowArea != null) {
            LogEx.i(
                TAG,
                "isSplitBoundsChanged config.splitArea =" + newSplitConfig.multiWindowArea + ", oldConfig.splitArea=" + oldSplitConfig.multiWindowArea
            )
            if (newSplitConfig.isMultiWindowLR) {
                (newSplitConfig.multiWindowArea!!.left != oldSplitConfig.multiWindowArea!!.left ||
                        newSplitConfig.multiWindowArea!!.right != oldSplitConfig.multiWindowArea!!.right)
            } else {
                false
            }
        } else {
            newSplitConfig.isMultiWindowLR &&
                    newSplitConfig.multiWindowArea != oldSplitConfig.multiWindowArea
        }

    }

    private fun isStylusChanged(newSegmentConfig: ImeConfig, oldSegmentConfig: ImeConfig): Boolean {
        // True when inputType moves onto or off 53; a change between two other types gives false.
        return newSegmentConfig.inputType == 53 && oldSegmentConfig.inputType != 53 ||
                newSegmentConfig.inputType != 53 && oldSegmentConfig.inputType == 53
    }

    private fun isGameMiniChanged(
        newSegmentConfig: ImeConfig,
        oldSegmentConfig: ImeConfig
    ): Boolean {
        // True when inputType moves onto or off 28.
        return newSegmentConfig.inputType == 28 && oldSegmentConfig.inputType != 28 ||
                newSegmentConfig.inputType != 28 && oldSegmentConfig.inputType == 28
    }

    private fun isExternalChanged(
        newSegmentConfig: ImeConfig,
        oldSegmentConfig: ImeConfig
    ): Boolean {
        // True when inputType moves onto or off 30.
        return newSegmentConfig.inputType == 30 && oldSegmentConfig.inputType != 30 ||
                newSegmentConfig.inputType != 30 && oldSegmentConfig.inputType == 30
    }

    private fun isGameChanged(newSegmentConfig: ImeConfig, oldSegmentConfig: ImeConfig): Boolean {
        // True when isEditMode differs between the two configs.
        return newSegmentConfig.isEditMode && !oldSegmentConfig.isEditMode ||
                !newSegmentConfig.isEditMode && oldSegmentConfig.isEditMode
    }

    private fun imeKeySizeChange(newSegmentConfig: ImeConfig, oldSegmentConfig: ImeConfig): Boolean {
        // Only the input dimensions count here, within the same 2-pixel tolerance.
        return !sizeValueEqual(
            newSegmentConfig.inputHeight,
            oldSegmentConfig.inputHeight
        ) || !sizeValueEqual(
            newSegmentConfig.inputWidth,
            oldSegmentConfig.inputWidth
        )
    }

    /**
     * One queued delivery: a private snapshot plus whether it must be delivered even when the diff
     * finds nothing.
     */
    data class NotifyTask(val config: ImeConfig, val force: Boolean)

    /**
     * Resets the layout flags on both configs, so the reset by itself does not show up as
     * layoutChanged in the next diff.
     */
    override fun resetConfig() {
        config.layoutFlags.reset()
        oldConfig.layoutFlags.reset()
    }

    /**
     * Clears cached device, multi-window focus and system bar state so that the next reads query
     * the system again.
     */
    override fun resetDataCache() {
        LogEx.i(TAG, "resetDataCache called")
        JoviDeviceStateManager.getInstance().resetCache()
        MultiWindowHelper.focusArea = null
        MultiWindowHelper.isMultiWindowLR = false
        SystemBarUtils.cachedState = -1
    }

    /**
     * Reads display, navigation, curved screen, picture-in-picture and orientation state into
     * config. It then decides whether the window is in a usable split and writes the result to
     * both MultiWindowHelper and config, followed by screen mode, skin path and bottom-bar flags.
     * When no display is available, displayId falls back to 0.
     */
    fun loadDeviceState(service: InputMethodService) {
        val windowManager: WindowManager? = WindowUtils.getWindowManager(service)
        val display = windowManager?.defaultDisplay
        if (display != null) {
            DeviceUtils.displayId = display.displayId
        } else {
            DeviceUtils.displayId = 0
        }
        this.config.hasNavigation = SystemBarUtils.hasNavigation(service)
        this.config.isCurvedScreen = DeviceUtils.isCurvedScreenSupported()
        this.config.isPipMode = PipWindowUtils.isPipMode()
        this.config.isLandscape = service.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

        val splitScreenAllowed = DeviceUtils.isSplitScreenAllowed(service)
        // In AI creation edit mode split is never allowed; otherwise it depends on whether the
        // current present type is excluded, as read through the API's config.
        val presentAllowsSplit = if (AiCreationState.isAiCreationEditMode()) {
            false
        } else {
            !ImeViewManagerApi.getInstance().getConfig()
                .isMultiWindowExcluded(PresentManager.getInstance().currentPresentType)
        }
        var multiWindow = true
        // multiWindow starts true and can only turn false; return@run skips the remaining checks
        // once one of them fails.
        run {
            // On Android 11 and later, split requires both the multi-window setting to be enabled
            // and the "in_multi_window" system value to equal 1.
            if (DeviceUtils.isAtLeastAndroid11()) {
                if (!SystemSettingUtils.isMultiWindowEnabled(service)) {
                    multiWindow = false
                    return@run
                }
                val windowMode = Settings.System.getInt(service.contentResolver, "in_multi_window", 0)
                LogEx.i("SystemSettingUtils", "isMultiWindowSettingsR windowMoe = $windowMode")
                if (windowMode != 1) {
                    multiWindow = false
                    return@run
                }
            } else {
                // On earlier versions the docked stack side is read by reflection; any exception
                // is logged and turned into -2.
                val editorInfo = service.currentInputEditorInfo
                // -2 means the docked side could not be read, -1 means nothing is docked
                val dockSide: Int = try {
                    val globalClass = Class.forName("android.view.WindowManagerGlobal")
                    val windowManagerService =
                        globalClass.getDeclaredMethod("getWindowManagerService").invoke(globalClass)
                    windowManagerService.javaClass.getDeclaredMethod("getDockedStackSide")
                        .invoke(windowManagerService) as Int
                } catch (e: Exception) {
                    LogEx.w("ReflectionUtils", "Failed to get dock side: " + VLog.getStackTraceString(e))
                    -2
                }
                // If reflection worked, -1 means not docked. If it failed, the editor's extras
                // decide: no extras, or the extra reading -1, count as not docked.
                val notDocked = if (dockSide != -2) {
                    dockSide == -1
                } else {
                    editorInfo?.extras == null || editorInfo.extras.getInt("vivo_dock_size", -1) == -1
                }
                if (notDocked) {
                    multiWindow = false
                    return@run
                }
            }
            // Even when the system reports a split, the device setting or the current present can
            // still rule it out.
            if (!splitScreenAllowed || !presentAllowsSplit) {
                multiWindow = false
            }
        }
        MultiWindowHelper.isMultiWindow = multiWindow
        val multiWindowLR = if (multiWindow) SystemSettingUtils.isMultiWindowLR(service) else false
        MultiWindowHelper.isMultiWindowLR = multiWindowLR
        // A left-right split whose focused window is at least three quarters of the long screen
        // side is treated as no split. Example: with screenMaxSide 2400 the threshold is 1800, so
        // a focused width of 1900 resets both flags.
        if (MultiWindowHelper.isMultiWindow && multiWindowLR && MultiWindowHelper.getFocusWindowArea(service).width() >=
            ImeConfigHelper.screenMaxSide * 3f / 4f
        ) {
            LogEx.i("MultiWindowHelper", "checkMultiWindowLR bigSize splitScreen reset")
            MultiWindowHelper.isMultiWindow = false
            MultiWindowHelper.isMultiWindowLR = false
        }
        synchronized(PerformanceConfig) {
        }

        LogEx.i("MultiWindowHelper", "checkMultiWindow isMultiWindowLR = " +
                    "${MultiWindowHelper.isMultiWindowLR}, " +
                    "isMultiWindow=${MultiWindowHelper.isMultiWindow}")
        // The config flags are copied after the big-size check, so they match MultiWindowHelper's
        // final values.
        this.config.isMultiWindowLR = MultiWindowHelper.isMultiWindowLR
        this.config.isMultiWindow = MultiWindowHelper.isMultiWindow

        val screenMode = JoviDeviceStateManager.getInstance().screenModeValue.get()

        // Stored as 1 when the screen mode flag is set and 0 otherwise.
        this.config.screenMode = if (screenMode) 1 else 0

        this.config.skinPath = SkinManager.getInstance().themePath
        val bottomBarSettings = BottomBarSettings.getInstance()
        // Receives this.config, which by now holds the device and split flags set above.
        this.config.cyviToEnable = bottomBarSettings.isCyviToEnabled(this.config, service)
        this.config.cyviToSupport = bottomBarSettings.cyviToSupported
    }

    override fun saveStateConfig(config: ImeConfig) {
        // The key includes the current present type, so each present type keeps its own saved
        // imeState.
        MmkvStore.getInstance().putParcelable(
            "ime_state_key-present-" + PresentManager.getInstance().currentPresentType,
            config.imeState
        )
    }

    /**
     * Zeroes the paddings and sets scale to 1. A special split then gets scaleY 0.75 (normal
     * screen mode) or 0.5, plus the one-hand paddings its layout flags ask for; special mode
     * re-centres the keyboard. changedConfig then recomputes and notifies.
     */
    override fun resetImeSize() {
        // 重置状态绑定的信息
        config.size.paddingTop = 0
        config.size.paddingBottom = 0
        config.size.paddingLeft = 0
        config.size.paddingRight = 0
        config.size.scaleX = 1f
        config.size.scaleY = 1f
        if (config.isSpecialSplit) {
            config.size.scaleY = if (config.isScreenModeNormal) 0.75f else 0.5f
            val layoutFlags = config.layoutFlags
            if (layoutFlags.leftPadding) {
                config.size.paddingLeft += ImeConfigHelper.oneHandPaddingLeft
            }
            if (layoutFlags.rightPadding) {
                config.size.paddingRight += ImeConfigHelper.oneHandPaddingRight
            }

        } else if (config.isSpecialMode) {
            // Worked example with screenMaxSide 2400, screenMinSide 1080, height 600, width 1000,
            // backgroundExtraBottom 20 and backgroundExtraSide 16: halfMaxSide is 1200, anchorY
            // 780, bottom 1080-780-300-20 = -20 and right 2400-1200-500-16 = 684. Because anchorY
            // already subtracts height/2, bottom works out to -backgroundExtraBottom.
            config.size.halfMaxSide = ImeConfigHelper.screenMaxSide / 2
            config.size.anchorY = ImeConfigHelper.screenMinSide - config.size.height / 2
            config.size.bottom =
                (ImeConfigHelper.screenMinSide
                        - config.size.anchorY
                        - config.size.height / 2
                        - ImeConfigHelper.backgroundExtraBottom)
            config.size.right =
                (ImeConfigHelper.screenMaxSide - config.size.halfMaxSide - config.size.width / 2
                        - ImeConfigHelper.backgroundExtraSide)
        }
        changedConfig()
    }

    override fun resetSizeInfo() {
        // Removes every stored key that begins with either size prefix; the match is
        // case-sensitive because ignoreCase is false.
        val keys = MmkvStore.getInstance().mmkv.allKeys()!!
        for (key in keys) {
            if (key.startsWith("ime_size_key", false)
                || key.startsWith("split-resize-info", false)
            ) {
                MmkvStore.getInstance().remove(key)
            }
        }
    }

    fun loadImeFloatMenu(): ImeFloatMenu {
        // Reads from the store once, falling back to a new ImeFloatMenu when nothing is saved.
        // Later reads return the cache, which only saveImeFloatMenu replaces.
        if (floatMenu == null) {
            floatMenu = MmkvStore.getInstance()
                .mmkv
                .decodeParcelable(
                    "ImeFloatMenu-Key",
                    ImeFloatMenu::class.java,
                    ImeFloatMenu()
                )
        }
        return floatMenu!!
    }

    fun saveImeFloatMenu(config: ImeFloatMenu) {
        // Updates the cache and the store together, so loadImeFloatMenu stays in step with what
        // was saved.
        floatMenu = config
        MmkvStore.getInstance()
            .putParcelable("ImeFloatMenu-Key", config)
    }

    /**
     * Mutates the config passed in, which may be a clone rather than the live config. Position,
     * flags, size and type 3 margins are set only in special mode, followed by an unforced notify
     * of that config; in other modes only the mode is recomputed.
     */
    override fun moveFloatToPosition(target: Point, config: ImeConfig) {
        val present: Present = PresentManager.getInstance().currentPresent
        ImeConfigHelper.computeMode(config, present.presentType)
        if (config.isSpecialMode) {
            config.size.left = target.x
            config.size.top = target.y
            ImeConfigHelper.updatePresentFlags(config, present)
            ImeConfigHelper.computeImeSize(config)
            ImeConfigHelper.recomputeMargins(config, 3)
            notifyConfigChanged(config, false)
        }
    }

    override fun saveSizeConfig() {
        saveSizeConfig(this.config)
    }

    /**
     * Only a valid size is saved. In mode 3 or pure mode the current mode is also stored under a
     * key chosen by present type 6, present type 5 or any other type, plus landscape and
     * full-screen state; for example, present 6 in portrait full screen uses
     * "hw-half-last-resize-mode-false-true". Other types also record whether the present has a
     * split style, as 1 or 0.
     */
    override fun saveSizeConfig(config: ImeConfig) {
        if (checkValidConfig(config)) {
            LogEx.i(
                TAG,
                "saveSizeConfig validConfig size = " + config.size
            )
            ImeConfigHelper.refreshCurrentSize(config)
            if (config.isMode3 || config.isPureModeActive) {
                val isFull = config.isScreenModeFull
                val presentType = PresentManager.getInstance().currentPresentType
                if (presentType == 6) {
                    MmkvStore.getInstance()
                        .putInt(
                            config.mode,
                            "hw-half-last-resize-mode-" +
                                    config.isLandscape + "-" + isFull
                        )
                } else if (presentType == 5) {
                    MmkvStore.getInstance()
                        .putInt(
                            config.mode,
                            "hw-full-last-resize-mode-" +
                                    config.isLandscape + "-" + isFull
                        )
                } else {
                    MmkvStore.getInstance()
                        .putInt(
                            config.mode,
                            "non-hw-last-resize-mode-" +
                                    config.isLandscape + "-" + isFull
                        )
                    MmkvStore.getInstance()
                        .putInt(
                            if (SplitStyleManager.hasSplitStyle(presentType)) 1 else 0,
                            "non-hw-last-resize-has-split-style-" +
                                    config.isLandscape + "-" + isFull
                        )
                }
            }
        } else {
            LogEx.e(
                TAG,
                "saveSizeConfig error ImeSize = " + config.size
            )
        }
    }

    /**
     * Like changedConfig(), but with the caller choosing the margin type.
     */
    override fun changedConfig(marginType: Int) {
        ImeConfigHelper.computeImeSize(config)
        ImeConfigHelper.recomputeMargins(config, marginType)
        notifyConfigChanged(config, false)
    }


    override fun changedMoreConfig() {
        // A full-screen split layout with a split index other than -1 takes the split-float path.
        // Both branches run the same pipeline with type 0 margins and a forced notify; they differ
        // in whether config.multiWindowArea is refreshed.
        if(config.isScreenModeFull && config.isSplitLayout && config.splitPosition.index !=-1){
            changeSpiltFloatConfig()
        }else{
            changedMoreConfigData()
            ImeConfigHelper.recomputeMargins(config, 0)
            notifyConfigChanged(config, true)
        }
    }

    /**
     * Full rebuild of the live config from the current present, without margins or a notify, so
     * callers finish with their own margin type. It does nothing when no service is set.
     */
    override fun changedMoreConfigData() {
        val imeService = ImeController.getInstance().inputMethodService
        imeService?.let {
            loadDeviceState(it)
            val windowArea = MultiWindowHelper.getWindowArea(config, it)
            config.multiWindowArea = windowArea
            val curPresent = PresentManager.getInstance().currentPresent
            ImeConfigHelper.computeMode(config, curPresent.presentType)
            ImeConfigHelper.updatePresentFlags(config, curPresent)
            ImeConfigHelper.updateScreenSize(config, it)
            ImeConfigHelper.restoreSplitPosition(config)
            ImeConfigHelper.loadKvSize(it, config, curPresent, windowArea)
            ImeConfigHelper.restoreImeState(config, curPresent)
            ImeConfigHelper.computeImeSize(config)
        }
    }

    /**
     * Rebuilds with type 2 margins and an unforced notify.
     */
    override fun changedMiniGameMoreConfig() {
        changedMoreConfigData()
        ImeConfigHelper.recomputeMargins(config, 2)
        notifyConfigChanged(config,false)
    }
    /**
     * Animates the zoom animator's animView from the content view's bounds to a target layout. In
     * classic UI mode the target is the normal config for the animator's current mode; otherwise
     * it is the split-float config. Targets are built on clones, so the live config is not changed
     * here.
     */
    override fun changeSpiltModeByAnimation() {

        val instance = ImeZoomAnimator.getInstance()
        instance.prepare()

        val oldConfig = ImeViewManagerApi.getInstance().getConfig()

        val toConfig = if(oldConfig.isClassicUiMode){
            ImeViewManagerApi.getInstance().getNormalConfig(ImeZoomAnimator.currentMode())
        }else {
            ImeViewManagerApi.getInstance().getSpiltFloatConfig()
        }
        // availableHeight serves as the horizontal extent and availableWidth as the vertical one
        // in the translate and scale math below.
        val endHeight = toConfig.availableHeight * 1.0f
        val endWidth = toConfig.availableWidth * 1.0f
        val endX = toConfig.size.left + toConfig.paddingLeft * 1.0f

        val inputMethodService = ImeController.getInstance().inputMethodService
        // In classic mode the target top is the real screen height minus endWidth; otherwise it is
        // the old top plus insetTop plus 7dp.
        val endY: Float = if (oldConfig.isClassicUiMode) {
            DeviceUtils.getRealSize2(inputMethodService).y - endWidth
        } else {
            (oldConfig.size.top + oldConfig.insetTop + DeviceUtils.dpToPx(inputMethodService, 7f)).toFloat()
        }

        // The navigation bar height, or 0 without one, is subtracted from the classic-mode
        // vertical move.
        val bottomHeight = if (SystemBarUtils.hasNavigation(inputMethodService)) {
            SystemBarUtils.getNavigationBarHeight(AppContextHolder.context!!)
        } else {
            0
        }

        // Returns without animating when there is no content view; prepare has already run.
        val contentView = instance.contentView?: return
        val startWidth = contentView.width * 1.0f
        val startHeight = contentView.height * 1.0f
        // startWidth equals the view width, so the centring term is zero and startX is the view's
        // left edge; startY is the top edge in the same way.
        val startX = contentView.left * 1.0f + (contentView.width - startWidth) / 2f
        val startY = contentView.top * 1.0f + (contentView.height - startHeight) / 2f

        // Moves centre onto centre. Example: endX 40 and endHeight 1000 put the target centre at
        // 540; a view at left 0 with width 1080 has centre 540, so translateX is 0.
        val translateX = endHeight / 2f + endX - (startWidth / 2f + startX)
        val translateY = if(oldConfig.isClassicUiMode){
            if(oldConfig.isLandscape){
                endY + endWidth / 2f  -startY -startHeight/2f  -bottomHeight
            }else{
                endY + endWidth / 2f  -startY -startHeight/2f -DeviceUtils.dpToPx(
                    inputMethodService, 35f) -bottomHeight
            }
        }else{
            // In the split-float path translateY is offsetY alone. A centre Y, using an extra
            // offset of 69 in landscape or 169 in portrait, is stored under
            // "spilt_float_center_y".
            val offsetY = DeviceUtils.dpToPx(inputMethodService, 6f) + (endWidth / 2f - startHeight / 2f)
            val extraOffset = if (oldConfig.isLandscape) 69 else 169
            val splitFloatCenterY = startY +
                    SystemBarUtils.getNavigationBarHeight(AppContextHolder.context!!) +
                    contentView.height / 2 + offsetY + extraOffset

            MmkvStore.getInstance().mmkv.encode(
                "spilt_float_center_y",
                splitFloatCenterY
            )
            offsetY
        }
        // Scale is the target extent over the current view size; for example, endHeight 540 over a
        // width of 1080 gives 0.5.
        val scaleX = endHeight / contentView.width
        val scaleY = endWidth / contentView.height
        val moveAnimatorSetX =
            ObjectAnimator.ofFloat(instance.animView, View.TRANSLATION_X, translateX)
        val moveAnimatorSetY =
            ObjectAnimator.ofFloat(instance.animView, View.TRANSLATION_Y, translateY)
        val animatorSetScaleX = ObjectAnimator.ofFloat(instance.animView, View.SCALE_X, scaleX)
        val animatorSetScaleY = ObjectAnimator.ofFloat(instance.animView, View.SCALE_Y, scaleY)
        val gradientAnimator: ValueAnimator = ValueAnimator.ofInt(28)
        // The gradient listener is attached only when the background is a GradientDrawable; the
        // animator still runs in the set either way.
        if (instance.animView?.background is GradientDrawable) {
            gradientAnimator.addUpdateListener(
                GradientUpdateListener(
                    0,
                    instance.animView?.background as GradientDrawable,
                    instance
                )
            )
        }

        // All parts play together for 300 ms on the same Bezier curve, and
        // FloatModeAnimationListener receives the live config object.
        val animatorSet = AnimatorSet().apply {
            interpolator = BezierInterpolator(0.25f, 0.10f, 0.20f, 1.00f)
            play(moveAnimatorSetX)
                .with(moveAnimatorSetY)
                .with(animatorSetScaleX)
                .with(animatorSetScaleY)
                .with(gradientAnimator)
            duration = 300
            addListener(FloatModeAnimationListener(instance, oldConfig))
            start()
        }
    }
    override fun changeSwichModeByAnimatoion() {

        val instance = ImeZoomAnimator.getInstance()
        // Stores 1 under "touch_float_enter_type" before the animator switches mode.
        MmkvStore.getInstance().putInt(
            1,
            "touch_float_enter_type"
        )

        instance.switchMode(true)

        LogEx.i("ImeZoomAnimationArms","Click switch float & normal mode")

    }
    /**
     * Writes the new input size, paddings and horizontal edges into the live config before
     * animating, then slides animView horizontally to rect.left while a progress animator resizes
     * it.
     */
    override fun changeSpiltPositionSameModeAnimion(rect: Rect, width: Int, height: Int, paddingbottom: Int, paddingleft: Int, paddingright: Int, lodconfig: ImeConfig) {

        val instance = ImeZoomAnimator.getInstance()
        instance.prepare()
        SystemBarUtils.hasNavigation(ImeController.getInstance().inputMethodService)
        val config = ImeViewManagerApi.getInstance().getConfig()
        val endWidth = width * 1.0f
        // A Ref.FloatRef is used so the value sits in a holder object that is handed to
        // PositionUpdateListener.
        val splitOrientationHeight = Ref.FloatRef()
        splitOrientationHeight.element = 30.0f
        if (config.hasNavigation) {
            splitOrientationHeight.element = 0.0f
        }
        splitOrientationHeight.element = config.availableWidth.toFloat()


        // The input width is the target width minus both side paddings; for example, 1000 - 20 -
        // 20 gives 960.
        config.inputWidth = endWidth.toInt() - paddingleft - paddingright
        config.inputHeight = height
        config.size.paddingBottom = paddingbottom
        config.size.paddingLeft = paddingleft
        config.size.paddingRight = paddingright
        config.size.left = rect.left
        config.size.right = rect.right

        // Without a content view this returns here; the config fields written above keep their new
        // values and no notify is issued.
        val contentView = instance.contentView?: return
        val startWidth = contentView.width
        val startHeight = contentView.height
        // startWidth equals the view width, so startX is the view's left edge.
        val startX = contentView.left * 1.0f + (contentView.width - startWidth) / 2f

        val translateX = rect.left - startX
        val translateY = startHeight - splitOrientationHeight.element

        val moveAnimatorSetX =
            ObjectAnimator.ofFloat(instance.animView, View.TRANSLATION_X, translateX)

        val moveAnimatorSetY =
            ObjectAnimator.ofFloat(instance.animView, View.TRANSLATION_Y, translateY)

        // A 0 to 1 progress value drives PositionUpdateListener, which receives the start and end
        // width, the start height and the shared height holder.
        val animatorSetfloat = ValueAnimator.ofFloat(0.0f, 1.0f)
        animatorSetfloat.addUpdateListener(
        PositionUpdateListener(
                instance,
                startWidth,
                endWidth,
                startHeight,
                splitOrientationHeight
            )
        )
        val animatorSetHeight = ValueAnimator.ofInt(28)
        // All parts play together for 300 ms on the Bezier curve, and PresentAnimationListener
        // receives the live config.
        val animatorSet = AnimatorSet().apply {
            interpolator = BezierInterpolator(0.25f, 0.10f, 0.20f, 1.00f)
            play(moveAnimatorSetX).with(animatorSetfloat).with(moveAnimatorSetY).with(
                animatorSetHeight
            )
            duration = 300
            addListener(PresentAnimationListener(instance,config))
            start()
        }
    }

    companion object {
        private const val TAG = "ImeViewManager"

        /** Runs a config notify that was posted to the main thread. */
        @JvmStatic
        fun postNotifyConfig(manager: ImeViewManager, config: ImeConfig, force: Boolean) {
            // The snapshot is taken inside runNotifyTask, at the moment this call runs.
            manager.runNotifyTask(config, force)
        }
    }
}
