/*
 * Dispatches twenty-nine numbered deferred actions plus a fallback through one Runnable type. The
 * constructor takes an integer kind and an untyped target, and run picks the action by kind and
 * casts the target to the type that action needs. The actions range from UI changes, such as
 * hiding views, title bar setup, focus and accessibility events, to background work such as memory
 * trim checks, blacklist snapshots and upgrade setup. Several branches pass their results on by
 * posting further runnables to a handler or monitor. The thread this object runs on depends on
 * where the caller posts it, and each follow-up runs wherever its branch posts it.
 */
package app.tasks

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.activity.ComponentDialog
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.helper.widget.Carousel
import androidx.core.widget.ContentLoadingProgressBar
import androidx.graphics.lowlatency.LowLatencyCanvasView
import androidx.hardware.FileDescriptorMonitor
import androidx.lifecycle.ComputableLiveData
import androidx.recyclerview.widget.RecyclerView
import appcontext.AppContextHolder
import candidate.CandidateWordManager
import com.airbnb.lottie.LottieAnimationView
import com.vivo.ai.ime.clipboard.ClipboardDetailClickListener
import com.vivo.ai.ime.commonphrase.AppEncryptActivity
import com.vivo.ai.ime.commonphrase.CommonPhraseModule
import com.vivo.ai.ime.quickphrase.GameQuickPhrasesContainer
import com.vivo.ai.ime.commonphrase.PhrasePanel
import com.vivo.ai.ime.commonphrase.bar.CommonPhraseView
import com.vivo.ai.ime.framework.DirectBootManager
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.main.IMEService
import com.vivo.ai.ime.main.ImeViewImpl
import com.vivo.ai.ime.framework.MultiActionRunnable
import com.vivo.ai.ime.module.api.performance.MemorySnapshot
import com.vivo.ai.ime.module.api.performance.MemoryAction
import com.vivo.ai.ime.module.api.performance.PerformanceConfig
import com.vivo.ai.ime.module.api.performance.PerformanceMonitor
import com.vivo.ai.ime.operation.business_local.meme.AIMemeWhiteListManager
import com.vivo.ai.ime.operation.ui.adapter.LexiconDownloadAdapter
import com.vivo.ai.ime.performance.PerformanceTask
import com.vivo.ai.ime.skin.skincore.sound.manager.SoundDataManager
import com.vivo.ai.ime.splitchoice.view.SplitAndChoiceCategoryView
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.panel.KeyboardPresent
import com.vivo.ai.ime.ui.panel.view.candidatebar.BlackListInterceptor
import com.vivo.ai.ime.ui.panel.view.candidatebar.CandidateBarTask
import com.vivo.ai.ime.ui.panel.view.candidatebar.CandidateFullView
import com.vivo.ai.ime.ui.panel.view.customtoolbar.CustomToolItem
import com.vivo.ai.ime.ui.panel.view.customtoolbar.ToolBoxSetting
import com.vivo.ai.ime.ui.panel.view.customtoolbar.ToolItemType
import com.vivo.ai.ime.ui.panel.view.titlebar.PanelTitlebar
import com.vivo.ai.ime.ui.panel.view.toolbar.TopBarView
import com.vivo.ai.ime.voice.offlinevoice.model.OfflineModelLoader
import com.vivo.ai.ime.upgrade.DeviceIdentifier
import com.vivo.upgradelibrary.UpgrageModleHelper
import com.vivo.upgradelibrary.common.interfaces.NightMode
import app.util3.ImeUtils
import ime.config2.ImeConfigHelper
import ime.config2.ImeViewManagerApi
import app.dispatch.DispatchTask
import app.animation.ItemDragHelper
import app.util2.UiUtils
import ime.present.ImeController.ImeApiGroup.ImeApiHolder
import ime.present.PresentManager
import app.service.WordDataServiceHolder
import app.engine.vivo.CompositeHelper
import permission.PermissionApi.PermissionApiHolder
import tools.ToolsManager
import cyvito.CyviToProcessManager
import cyvito.CyviToState
import util.GameSceneUtils
import app.util2.LogUtil2

/**
 * Pairs an action code with the object it acts on. The kind and the target's runtime type must
 * agree, and a mismatched target fails with ClassCastException only when run is called, not at
 * construction. Any kind outside 0 to 28, including a negative one, falls to the final branch,
 * which expects a Function1.
 */
class ActionRunnable(
    private val kind: Int,
    private val target: Any?
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> SoundDataManager.loadSoundData(target as SoundDataManager)

            1 -> ComponentDialog.a(target as ComponentDialog)

            // appcompat 1.3.1 has no menu providers, so what invalidateMenu does there is make the menu.
            2 -> (target as Toolbar).menu

            3 -> (target as Carousel).refresh()

            4 -> (target as ContentLoadingProgressBar).hide()

            5 -> LowLatencyCanvasView.a(target as LowLatencyCanvasView)

            6 -> FileDescriptorMonitor.a(target as FileDescriptorMonitor)

            7 -> (target as ComputableLiveData<*>).invalidate()

            8 -> {
                target as ItemDragHelper
                LogUtil2.logDebug("ItemDragHelper", "startDrag view gone :" + target.dragView)
                target.dragView?.visibility = View.INVISIBLE // 4
            }

            // Kind 9 only wraps another Runnable and runs it on the current thread.
            9 -> (target as Runnable).run()

            10 -> {
                target as CyviToState
                // The helper process is destroyed only while the state reports pending; otherwise
                // this kind does nothing.
                if (target.isPending) CyviToProcessManager.getInstance().process.destroyProcess()
            }

            11 -> {
                target as AppEncryptActivity
                target.finish()
            }

            12 -> CommonPhraseModule.initPhrases(target as CommonPhraseModule)

            13 -> {
                target as GameQuickPhrasesContainer
                // Sends the phrases for the game scene that is current when this runs, not when it
                // was built, with null and 0 as the remaining arguments.
                target.sendPhrases(GameSceneUtils.current(), null, 0)
            }

            14 -> {
                target as PhrasePanel
                // Sets up the shared title bar for the phrase panel. The title shows the
                // phrase-panel string, while the container, delete button and setting, add, manage
                // and edit layouts are hidden. Back is shown and enabled with a click listener
                // built with code 1.
                PanelTitlebar.setTitleVisible(true)
                PanelTitlebar.setContainerVisible(false)
                PanelTitlebar.setTitleText(target.context.getString(R.string.panel_phrase_title))
                PanelTitlebar.setDeleteVisible(false)
                PanelTitlebar.hideSettingLayout()
                PanelTitlebar.hideAddLayout()
                PanelTitlebar.hideManageLayout()
                PanelTitlebar.hideEditLayout()
                PanelTitlebar.setBackEnabled(true)
                PanelTitlebar.setBackVisible(true)
                PanelTitlebar.setBackClickListener(ClipboardDetailClickListener(1))
            }

            15 -> {
                target as CommonPhraseView
                // The focus view may be null, and then nothing receives focus.
                target.focusView?.requestFocus()
            }

            16 -> {
                target as IMEService
                // The reset flag is computed from whether the background is ready and stored
                // before the window is shown and the background refreshed. The current present's
                // soft view is redrawn last.
                target.bgNeedsReset =
                    !ImeViewImpl.getInstance().isBgReady()
                target.setWindowVisible()
                target.refreshInputBg()
                PresentManager.PresentManagerHolder.Holder.instance
                    .getCurrentPresent()
                    .refreshSoftView()
            }

            17 -> {
                // Reads the memory trim level, may record a snapshot and post a memory action, and
                // always ends by posting a MultiActionRunnable with code 2 to the monitor.
                val monitor = target as PerformanceMonitor
                LogUtil2.logDebug(
                    "MemoryMonitor",
                    "getMemoryTrimLevel"
                )
                // Stays -1 when reflection fails or getService returns null, since any exception
                // is swallowed. Only a level of exactly 0 takes the snapshot branch below.
                var level = -1
                try {
                    // getService and getMemoryTrimLevel are looked up by reflection, so if either
                    // is absent the lookup throws, the exception is caught and the task does not
                    // fail.
                    val serviceClass =
                        ActivityManager::class.java
                    val getService =
                        serviceClass.getMethod("getService")
                    val service = getService.invoke(null)
                    if (service != null) {
                        val getLevelMethod =
                            service.javaClass.getMethod(
                                "getMemoryTrimLevel"
                            )
                        level =
                            getLevelMethod.invoke(service) as Int
                    }
                } catch (e: Exception) {
                }

                if (level == 0) {
                    val totalMem: Long = monitor.totalMemory()
                    val freeMemSize: Long =
                        PerformanceMonitor.getFreeMemory()
                    LogUtil2.logDebug(
                        "MemoryMonitor",
                        "freeMemSize=$freeMemSize"
                    )
                    val fmem = freeMemSize.toDouble()
                    // The snapshot holds total memory divided by 1048576 and rounded up, and free
                    // memory divided by 1024 and truncated. A total of 6,000,000,000 gives 5,723,
                    // and a free size of 2,000,000 gives 1,953.
                    val memI = MemorySnapshot(
                        0,
                        kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.truncateToInt(Math.ceil(totalMem / 1048576.0)),
                        kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.truncateToInt(fmem / 1024.0),
                        System.currentTimeMillis(),
                        level
                    )
                    // The threshold is lower in low mode. A free size of 1,400,000 exceeds
                    // 1,258,291.2 but not 1,572,864, so it posts the memory action only when low
                    // mode is on, and a value equal to the threshold never posts.
                    val threshold = if (monitor.isLowMode()) 1.2582912E6 else 1.572864E6

                    if (fmem > threshold) {
                        monitor.post(MemoryAction(monitor, level, memI))
                    }
                }

                CompositeHelper.logValue(
                    level,
                    "MemoryTrimLevel: ",
                    "MemoryMonitor"
                )
                val lock = PerformanceConfig
                // The debug flag is read under the PerformanceConfig lock before the device state
                // cache is reset.
                val debug: Boolean = synchronized(lock) {
                    PerformanceConfig.isDebug
                }
                val deviceStateManager =
                    JoviDeviceStateManager.SingletonHolder.instance
                deviceStateManager.resetCache()
                synchronized(lock) {
                }
                if (!debug) {
                    monitor.post(MultiActionRunnable(level, monitor, 2))
                } else {
                    monitor.post(MultiActionRunnable(level, monitor, 2))
                }
            }

            18 -> (target as AIMemeWhiteListManager).init()

            19 -> {
                target as LexiconDownloadAdapter.VH
                // Fires a hover-enter accessibility event on the row's item view.
                target.itemView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
            }

            20 -> {
                target as PerformanceTask
                // The state test and the change from RUNNING to IDLE happen under the task's own
                // lock, so only one caller can see RUNNING and make the change. The interrupt
                // callback then runs outside the lock, and it is skipped if the task was not
                // running or the callback is null.
                var interrupted = false
                synchronized(target) {
                    if (target.state == PerformanceTask.State.RUNNING) {
                        target.state = PerformanceTask.State.IDLE
                        interrupted = true
                    }
                }
                if (interrupted) {
                    LogUtil2.records
                    target.onInterrupted?.invoke()
                }
            }

            21 -> {
                target as SplitAndChoiceCategoryView
                target.dialogShowing = false
            }

            22 -> {
                target as KeyboardPresent
                val softKeyboardView =
                    target.getSoftKeyboardView()
                // Only upper-case mode 3 is changed, to shift state 1. A missing keyboard view or
                // any other mode leaves the shift state as it is.
                if (softKeyboardView != null &&
                    softKeyboardView.getUpperCaseMode() == 3
                ) {
                    target.setShiftState(1)
                }
            }

            23 -> {
                target as LottieAnimationView
                target.playAnimation()
            }

            24 -> {
                target as CandidateFullView
                // The more-candidates query uses the bottom present's type as read at run time,
                // and that type is logged first.
                val type =
                    PresentManager.PresentManagerHolder.Holder.instance
                        .getBottomPresent()
                        .getPresentType()
                CompositeHelper.logValue(
                    type,
                    "refreshMoreData bottomPresentType:",
                    "CandidateFullView"
                )
                CandidateWordManager.queryMoreCandidate(type)
            }

            25 -> {
                // Snapshot the blacklist and post it back to the interceptor
                target as BlackListInterceptor
                val words = WordDataServiceHolder.wordDataService.getJaBlackList().toSet()
                target.mainHandler.post(DispatchTask(8, target, words))
            }

            26 -> {
                target as CustomToolItem
                val context: Context = target.context
                // Starts the settings activity by action within this app's package. NEW_TASK lets
                // the start work from the tool item's context even when that context is not an
                // activity, and MULTIPLE_TASK and SINGLE_TOP are added with it.
                val intent = Intent("com.vivo.ai.ime.synchronoussetting").apply {
                    `package` = ImeUtils.packageName
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                }
                context.startActivity(intent)
            }

            27 -> {
                target as View
                target.isSelected = false
            }

            28 -> {
                target as TopBarView
                // The guide is set up only when shouldShowGuide(true) allows it.
                if (ToolBoxSetting.shouldShowGuide(true)) {
                    val adapter = target.adapter
                    // pos is null when the adapter or its data list is null, and -1 when no item
                    // has type V_WRITE; both cases only log.
                    val pos: Int? = adapter?.dataList?.indexOfFirst { it.type == ToolItemType.V_WRITE }
                    if (pos != null && pos != -1) {
                        LogUtil2.logDebug("ToolBoxSetting", "TopBar findViewByPosition index:$pos")
                        val layoutManager: RecyclerView.LayoutManager? = target.topRecyclerView.layoutManager
                        // findViewByPosition may return null when the item is not laid out. The
                        // target rect then stays empty, and the null view is still passed to
                        // showGuide.
                        val itemView = layoutManager?.findViewByPosition(pos!!)
                        val sceneKey = ToolBoxSetting.getSceneKey(ToolsManager.instance.sceneType)
                        val imeView = ImeApiHolder.ImeServiceHolder.Holder.instance.getImeView()
                        val softKeyboardView = if (imeView != null) imeView.getKeyboardView() else null
                        // Both rects start at zero, so a missing keyboard view leaves keyRect's
                        // centre at 0.
                        val keyRect = Rect()
                        softKeyboardView?.getGlobalVisibleRect(keyRect)
                        val targetRect = Rect()
                        itemView?.getGlobalVisibleRect(targetRect)
                        // guideState is set to 1 before the guide is shown.
                        ToolBoxSetting.guideState = 1
                        // dx is the horizontal gap between the two centres: an item centred at 540
                        // over a keyboard centred at 360 gives 180.
                        var dx = targetRect.centerX() - keyRect.centerX()
                        val imeViewManager = ImeViewManagerApi.InstanceHolder.Holder.instance.value
                        val config = imeViewManager.getConfig()
                        val present = PresentManager.PresentManagerHolder.Holder.instance
                        val context = present.getCurrentPresent().getPContext(config)
                        // When the side bar is shown and the keyboard centre is below 10, as it is
                        // with an empty rect, the left toolbar width is also subtracted from dx.
                        if (context.showSideBar) {
                            if (keyRect.centerX() < 10) dx -= ImeConfigHelper.leftToolbarWidth
                        }
                        ToolBoxSetting.showGuide(itemView, sceneKey, pos!!, dx)
                    } else {
                        LogUtil2.logDebug("ToolBoxSetting", "TopBar not found position in topBarView")
                    }
                }
            }

            else -> {
                // The fallback expects a callback and reports the upgrade helper's setup result
                // through it on the main handler. It reports true after the initialise call and
                // the night-mode builder call succeed, and false if either throws. Nothing is
                // posted in direct boot mode or without network permission.
                target as Function1<*, *>
                val directBoot =
                    DirectBootManager.Holder.instance
                val directBootMode = directBoot.isDirectBootMode
                if (!directBootMode &&
                    PermissionApiHolder.NetPermissionManager.instance.hasNetPermission()
                ) {
                    try {
                        val instance =
                            UpgrageModleHelper.getInstance()
                        // AppContextHolder.instance must be set; if it is null, the !! throws
                        // inside the try and is reported as a failure.
                        instance.initialize(AppContextHolder.instance!!,
                            DeviceIdentifier()
                        )
                        UpgrageModleHelper.getInstance()
                            .getBuilder()
                            .setNightMode(NightMode.CUSTOM_NIGHT_MODE)
                        LogUtil2.logError("InitUpgradeHelper", "init upgrade task success.")
                        UiUtils.mainHandler
                            .post(CandidateBarTask(target, true, 1))
                    } catch (e: Exception) {
                        UiUtils.mainHandler
                            .post(CandidateBarTask(target, false, 1))
                        LogUtil2.logError("InitUpgradeHelper", "init upgrade task failed. $e")
                    }
                }
            }
        }
    }
}
