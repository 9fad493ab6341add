/*
 * Sets up the application process and reacts to configuration, device-state and memory events.
 * onCreate finds the process name by matching the pid among running processes. Only when that name
 * equals the package name does it build performance tracing, direct-boot aware MMKV storage,
 * reporting plugins, component modules, singletons and settings sync, then queue the remaining
 * startup work on ViewPoster queues, handlers and executors. In the main process, configuration
 * changes update the device state manager and, under configLock, either kill the process on a
 * locale change or refresh the keyboard through restartIme on a density change.
 * DeviceStateCallback forwards device events to settings and the input service while its weakly
 * held app is alive.
 */
package com.vivo.ai.ime

import app.util3.ImeUtils
import android.app.ActivityManager
import android.app.Application
import android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE
import android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN
import android.content.Context
import android.content.IntentFilter
import android.content.res.Configuration
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.content.res.Resources
import android.os.Build
import android.os.Handler
import android.os.LocaleList
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.text.TextUtils
import androidx.core.os.UserManagerCompat
import androidx.multidex.MultiDex
import com.bbk.cloud.backupsdk.open.BBKCloudBackupSDK
import com.tencent.mmkv.MMKV
import com.vivo.ai.ime.engine.bean.CoreEngineConstants
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.framework.DeviceStateInitTask
import com.vivo.ai.ime.framework.DirectBootManager
import com.vivo.ai.ime.framework.HandlerPostingCallback
import com.vivo.ai.ime.framework.KillMyselfManager
import com.vivo.ai.ime.framework.ThreadPriorityHelper
import com.vivo.ai.ime.framework.MultiActionRunnable
import com.vivo.ai.ime.main.IMEService
import com.vivo.ai.ime.main.StartupTask
import com.vivo.ai.ime.module.api.ffpm.ImeUsageReporter
import com.vivo.ai.ime.module.api.ffpm.ExitReportTask
import com.vivo.ai.ime.module.api.ffpm.FfpmRecorder
import com.vivo.ai.ime.module.api.performance.PerformanceConfig
import com.vivo.ai.ime.module.api.performance.PerformanceHook
import com.vivo.ai.ime.module.api.performance.TraceProcessorRegistry
import com.vivo.ai.ime.module.api.performance.PerformanceTracer
import com.vivo.ai.ime.module.api.performance.PerformanceMonitor
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.performance.CandidateCommitProcessor
import com.vivo.ai.ime.performance.CreateStartListener
import com.vivo.ai.ime.performance.InputTraceProcessor
import com.vivo.ai.ime.performance.PerformanceSink
import com.vivo.ai.ime.performance.RecommendTraceProcessor
import com.vivo.ai.ime.performance.WarmStartupTraceProcessor
import com.vivo.ai.ime.setting.ImeSettings
import com.vivo.ai.ime.ui.panel.view.stylus.StylusPenHelper
import com.vivo.ai.ime.ui.panel.view.titlebar.PanelTitlebar
import com.vivo.ai.ime.vcodeless.PluginAgent
import com.xiaojinzi.component.Component
import com.xiaojinzi.component.Config
import com.xiaojinzi.component.impl.application.ModuleManager
import util.LogUtil
import appinit.AppDeferredRunnable
import appinit.AppDependRunnable
import appinit.AppRunnable
import appinit.AppStartupRunnable
import background.BackgroundExecutor
import app.threading.HandlerHub
import app.cloudbackup.CloudBackupImpl
import appcontext.AppContextHolder
import buildinfo.BuildConstant
import deferred.DeferredTask
import dispatch.DispatchTask
import emoticon.EmoticonCache
import engine.EngineLoader
import executor.TaskExecutor
import ffpmhandler.FfpmHandler
import imeutil.ImeStateUtils
import ime.present.ImeController
import ime.present.PresentManager
import ime.service.registry.InputModeServiceHolder
import inputswitch.InputSwitchSupport
import app.keyboard.cache.SoftKeyboardCache
import app.storage.MmkvStore
import permission.NetPermissionManager
import permission.PermissionListener
import permission.PermissionType
import http.OperationHttpClient
import app.service.AiTaskServiceHolder
import app.service.KeyboardDownloadServiceHolder
import keyboard.BlueImeSettings
import startup.ViewPoster
import ime.config2.ImeToastUtils
import trace.TraceThreads
import app.util2.ContextFlagChecker
import app.util2.DeviceUtils
import app.util2.ImeContextHolder
import app.util2.LogUtil2
import app.util2.PerfTrace
import app.util2.ReflectionUtils
import app.util2.WindowUtils
import app.analytics.CandidateReporter
import worker.WorkerDispatcher
import worker.WorkerHandlerHolder
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * Application subclass, through AppContextHolder. Its instance is published in the companion right
 * after super.onCreate returns, in every process.
 */
class IMEApp : AppContextHolder() {
    companion object {
        private const val TAG = "IMEApp"

        /**
         * Null until onCreate assigns it, so callers reached before that see null.
         */
        var instance: IMEApp? = null
    }

    /**
     * When a permission change includes INTERNET, queues StartupTask(15) and AppStartupRunnable(3)
     * on the "dependTask" queue again and resubmits DeferredTask(29). onCreate queues the same
     * three, so they run once more after the grant.
     */
    val permissionListener = object : PermissionListener {
        override fun onPermissionChanged(permissionTypes: ArrayList<PermissionType>) {
            if (permissionTypes.contains(PermissionType.INTERNET)) {
                ViewPoster.getInstance().run {
                    addTask(StartupTask(15), "dependTask")
                    addTask(AppStartupRunnable(this@IMEApp, 3), "dependTask")
                }
                TaskExecutor.submit(DeferredTask(29, null))
            }
        }
    }

    /**
     * Holds the name found in onCreate; from Java the getter is reached as processNameValue
     * instead of getProcessName.
     */
    @get:JvmName("processNameValue")
    var processName = ""

    /**
     * -1 until onCreate stores Process.myPid().
     */
    var pid = -1

    /**
     * Posts to the main looper; it carries the 1000 ms deferred runnable and the 50000 ms
     * delayedTask from onCreate.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Posted only in the main process, 50000 ms after onCreate finishes its work.
     */
    val delayedTask = AppRunnable(this, 3)

    /**
     * Stores the untouched base in attachedBaseContext before handing super a context adjusted by
     * DeviceUtils.getFixedAdjustContext. The application then runs on the adjusted context while
     * the original stays reachable.
     */
    public override fun attachBaseContext(base: Context) {
        attachedBaseContext = base
        super.attachBaseContext(DeviceUtils.getFixedAdjustContext(base))
    }

    /**
     * Last densityDpi seen by onConfigurationChanged. Starting at -1 means the first configuration
     * change with any real density counts as a change and calls restartIme.
     */
    var oldDensityDpi = -1

    //默认屏显示尺寸
    var oldDefaultDensityDpi = -1

    /**
     * 获取字号调节后的Resources
     */
    override fun getResources(): Resources {
        // In the main process the shared Resources get fontScale forced back to 1.0 and are
        // updated in place, so a system fontScale of 1.3 becomes 1.0 on the next call. Other
        // processes get super's resources unchanged.
        val res = super.getResources()
        if (processName == packageName) {
            if (res.configuration.fontScale != 1.0f) {
                res.configuration.fontScale = 1.0f
                res.updateConfiguration(res.configuration, res.displayMetrics)
            }
        } else {
            return super.getResources()
        }
        return res
    }

    /**
     * Serializes the locale and density checks so lastLocales, oldDensityDpi and
     * oldDefaultDensityDpi are read and written as one step.
     */
    val configLock = Any()
    /**
     * Set once in onCreate and compared against every new configuration's locales.
     */
    var lastLocales: LocaleList? = null
    /**
     * Only the main process reacts. Orientation and night mode are pushed to
     * JoviDeviceStateManager first, then locale and density decide between killing the process and
     * restarting the keyboard.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (processName == packageName) {
            LogUtil2.i(TAG, "APP onConfigurationChanged newConfig = $newConfig")
            JoviDeviceStateManager.getInstance().updateLandscape(
                newConfig.orientation == ORIENTATION_LANDSCAPE, false
            )

            JoviDeviceStateManager.getInstance().run {
                // contextRef is only assigned late in onCreate, so earlier changes skip the
                // night-mode refresh.
                if (contextRef?.get() != null) {
                    updateNightModeSetting(ContextFlagChecker.isNightMode(contextRef?.get()))
                }
                // If the manager has no handler, the DeviceStateInitTask is not posted.
                handler?.post(DeviceStateInitTask(this@run, newConfig))
            }

            synchronized(configLock){
                // Any locale change below SDK 36 ends the process through KillMyselfManager with
                // code 5; from 36 on, locale changes fall through to the density checks.
                if (newConfig.locales != lastLocales && Build.VERSION.SDK_INT < 36) {
                    LogUtil2.i(TAG, "localesChanged killMyself")
                    KillMyselfManager.killMyself(5, this)
                }
                val curDefaultDisplayDensity = DeviceUtils.getDefaultDisplayDensity()

                LogUtil2.i(TAG, "oldDensityDpi =$oldDensityDpi,newDensityDpi=${newConfig.densityDpi},oldDefaultDensityDpi=$oldDefaultDensityDpi, newDefaultDensityDpi=$curDefaultDisplayDensity")
                // On a display other than the default one, only the configuration's densityDpi is
                // tracked, and a change restarts the keyboard without the density-switch path.
                if (!DeviceUtils.isDefaultDisplay(IMEService.getInstance())) {
                    if (oldDensityDpi != newConfig.densityDpi) {
                        LogUtil2.i(TAG, "displayShare densityDpiChanged restartIme")
                        oldDensityDpi = newConfig.densityDpi
                        restartIme(isDensitySwitch = false)
                    }
                }else {
                    // On the default display, a change in the system default density, e.g. 440 to
                    // 480, records both values and calls restartIme(true). If only the
                    // configuration density moves, e.g. 440 to 400, just oldDensityDpi is updated
                    // and restartIme(false) runs.
                    if (curDefaultDisplayDensity != oldDefaultDensityDpi) {
                        LogUtil2.i(TAG, "densitySwitch densityDpiChanged restartIme")
                        oldDefaultDensityDpi = curDefaultDisplayDensity
                        oldDensityDpi = newConfig.densityDpi
                        restartIme(isDensitySwitch = true)
                    } else if (oldDensityDpi != newConfig.densityDpi) {//现在分辨率发生变化 且主屏分辨率未发生变化 则刷新资源就行了
                        LogUtil2.i(TAG, "densityAdjust densityDpiChanged restartIme")
                        oldDensityDpi = newConfig.densityDpi
                        restartIme(isDensitySwitch = false)
                    }
                }
            }
        }
    }

    /**
     * A density switch on Android V or later kills the process instead of refreshing. Otherwise
     * the cached soft keyboard is recycled on the main thread and the skin theme cleared. If the
     * input view is showing, it is hidden and shown again, both with 0.
     */
    fun restartIme(isDensitySwitch: Boolean) {
        if (isDensitySwitch && DeviceUtils.isAtLeastV()) {
            KillMyselfManager.killMyself(5, this)
            return
        }
        SoftKeyboardCache.InstanceHolder.instance.recycleOnMainThread()
        SkinManager.getInstance().cleanTheme()
        IMEService.getInstance()?.run {
            if (inputViewShown){
                LogUtil2.i(TAG, "restartIme called")
                hideIme(0)
                showIme(0)
            }
        }
    }

    /**
     * Every process runs this. The heavy setup happens only when the resolved process name equals
     * the package name; the ":vivoasr" process only logs.
     */
    override fun onCreate() {
        pid = Process.myPid()

        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Shadows the field and starts as the literal "null". It keeps that value when
        // runningAppProcesses is null or lacks this pid, which skips every main-process branch.
        var processName = "null"
        // 获取运行process
        val processList = am.runningAppProcesses
        if (processList != null) {
            for (info in processList) {
                if (info.pid == pid) {
                    processName = info.processName
                    break
                }
            }
        }
        this.processName = processName
        // Captured before the language override at the end of onCreate changes the resources'
        // locale.
        lastLocales = resources.configuration.locales
        // The package and whether this is the input method's own process, which the rest reads
        // through ImeUtils (isImeApp, isNexIme, isPadIme ...).
        ImeUtils.packageName = packageName
        ImeUtils.isImeProcess = processName == packageName
        WindowUtils.appContext = applicationContext
        //添加启动埋点
        if (processName == packageName) {
            // Starts the timing span closed by PerfTrace.end("initAppBase") once the ffpm setup is
            // done.
            PerfTrace.begin("initAppBase")
            ImeUsageReporter.logEvent("onAppCreateStart", false)
            // Start time kept so appCreateTime can be computed when onCreate ends.
            ImeUsageReporter.get().lastStartTime = System.currentTimeMillis()
            PerfTrace.begin("initPerformanceUtils")
            val monitor = PerformanceMonitor.get()
            monitor.app = this
            // Clearing and re-adding leaves defaultMonitor as the only registered monitor.
            monitor.monitors.clear()
            monitor.monitors.add(monitor.defaultMonitor)
            PerformanceConfig.pid = pid
            // 启动性能追踪线程
            val traceThreads = TraceThreads.instance
            val mainTrace = traceThreads.mainTrace
            // The thread must be started before its looper is read, because
            // HandlerThread.getLooper returns null for an unstarted thread.
            mainTrace.handlerThread.start()
            mainTrace.handler = Handler(mainTrace.handlerThread.looper)
            traceThreads.workerThread.start()
            Handler(traceThreads.workerThread.looper)
            // 初始化事件监听器
            PerformanceTracer.getInstance()
                .listeners.addIfAbsent(CreateStartListener())
            PerformanceTracer.getInstance()
                .startEventProcess(PerformanceTracer.PerformanceEvent.APP_CREATE_START)

            // One processor per trace type is registered.
            TraceProcessorRegistry.register(
                TraceProcessorRegistry.TraceProcessorType.UserInputTraceProcessor,
                InputTraceProcessor()
            )
            TraceProcessorRegistry.register(
                TraceProcessorRegistry.TraceProcessorType.UserRecommendTraceProcessor,
                RecommendTraceProcessor()
            )
            TraceProcessorRegistry.register(
                TraceProcessorRegistry.TraceProcessorType.WarmStartupTraceProcessor,
                WarmStartupTraceProcessor()
            )
            TraceProcessorRegistry.register(
                TraceProcessorRegistry.TraceProcessorType.CandidateViewCommitProcessor,
                CandidateCommitProcessor()
            )
            PerformanceHook.sink = PerformanceSink()
            PerfTrace.end("initPerformanceUtils", 1L)

            val postingCallback = HandlerPostingCallback()
            // Called only to create the dispatcher singleton; the returned value is not kept.
            WorkerDispatcher.get()
            // Double-checked locking: the second null check inside the lock stops two threads from
            // both creating a WorkerHandlerHolder.
            if (WorkerHandlerHolder.instance == null) {
                synchronized(WorkerHandlerHolder::class.java) {
                    if (WorkerHandlerHolder.instance == null) {
                        WorkerHandlerHolder.instance = WorkerHandlerHolder()
                    }
                }
            }
            // Requires the holder created just above, so the !! cannot fail here.
            WorkerHandlerHolder.instance!!.handler.post(DispatchTask(25, this, postingCallback))
            ThreadPriorityHelper.setThreadPriority(500, android.os.Process.myTid())

            // DirectBoot：根据用户是否已解锁决定是否使用设备保护存储
            val directBootManager = DirectBootManager.getInstance()
            // The unlock state is cached in WindowUtils.userUnlocked under unlockLock. A null
            // value means nobody has asked yet, so UserManagerCompat is queried once and the
            // answer stored for later readers.
            val unlockLock = WindowUtils.unlockLock
            val cachedUnlocked: Boolean? = synchronized(unlockLock) {
                WindowUtils.userUnlocked
            }
            val userUnlocked: Boolean
            if (cachedUnlocked != null) {
                userUnlocked = cachedUnlocked
            } else {
                userUnlocked = UserManagerCompat.isUserUnlocked(this)
                synchronized(unlockLock) {
                    WindowUtils.userUnlocked = userUnlocked
                }
            }
            // While the user is still locked, device protected storage is used, and a
            // USER_UNLOCKED receiver is registered on the protected context. Tiramisu and later
            // use the overload that takes a flags argument.
            directBootManager.useDeviceProtected = !userUnlocked
            LogUtil2.i("DirectBootManager", "init() useDeviceProtected = ${directBootManager.useDeviceProtected}")
            if (directBootManager.useDeviceProtected) {
                if (DeviceUtils.isAtLeastTiramisu()) {
                    directBootManager.protectedContext(this).registerReceiver(
                        directBootManager.unlockReceiver,
                        IntentFilter("android.intent.action.USER_UNLOCKED"),
                        2
                    )
                } else {
                    directBootManager.protectedContext(this).registerReceiver(
                        directBootManager.unlockReceiver,
                        IntentFilter("android.intent.action.USER_UNLOCKED")
                    )
                }
            }

            MMKV.initialize(directBootManager.protectedContext(this)) //启动mmkv 兼容DirectBoot
            MmkvStore.instance = MmkvStore(MMKV.x(2, "__share_"))
            OperationHttpClient.appRef = WeakReference(this)
            //ffpm初始化
            PluginAgent.init(this)
            // The reporter starts with lastReportTime -1 and lastReportId "0" before it is handed
            // to PluginAgent.
            PluginAgent.addVCodeHandler(CandidateReporter().apply {
                lastReportTime = -1L
                lastReportId = "0"
            })
            PluginAgent.addFFPMHandler(FfpmHandler())
            PluginAgent.setOpen(true)
            val ffpmRecorder: FfpmRecorder = FfpmRecorder.getInstance()
            val ffpmHandler = ffpmRecorder.handler
            // If the recorder has no handler, neither ExitReportTask nor the 2000 ms delayedTask
            // is posted. KillMyselfManager.agent still gets the same delayedTask.
            ffpmHandler?.post(ExitReportTask(ffpmRecorder, 1))
            KillMyselfManager.agent = ffpmRecorder.delayedTask
            ffpmRecorder.recordTimestamp("app.start")
            ffpmHandler?.postDelayed(ffpmRecorder.delayedTask, 2000L)
            PerfTrace.end("initAppBase", 1L)
        }
        // Runs after the main-process base setup, so that setup precedes the parent's onCreate in
        // that process.
        super.onCreate()
        LogUtil2.i(TAG, "app onCreate pid = $pid, processName = $processName , packageName = $packageName")
        instance = this
        // MultiDex and ImeContextHolder both use the context chosen by DirectBootManager for this
        // process.
        val protectedContext = DirectBootManager.getInstance().protectedContext(this)
        MultiDex.install(protectedContext)
        val imeContextHolder = ImeContextHolder.getInstance()
        imeContextHolder.context = protectedContext
        if (processName == packageName) {
            PerfTrace.begin("initAppMore")
            // Build flags are fixed at runtime before components initialize. The log prints them
            // next to literal false for the options that are not set here.
            BuildConstant.packageName = "com.vivo.ai.ime"
            BuildConstant.openVcodeCollection = true
            BuildConstant.openVcode = true
            BuildConstant.targetPhone = true
            BuildConstant.isSystem = true
            BuildConstant.skinBuildIn = true
            BuildConstant.channel = "shop"
            LogUtil2.i(
                "BuildConfigHelper",
                "BuildConstant:packageName=${BuildConstant.packageName},opendebugwindow=false,opendebug=false,openVcode=" +
                    "${BuildConstant.openVcode},openVcodeCollection=${BuildConstant.openVcodeCollection}" +
                    ",openLoadEngineModel=false,compileSource=false,targetPhone=${BuildConstant.targetPhone},isSystem=${BuildConstant.isSystem}" +
                    ",offlineInside=false,skinBuildIn=${BuildConstant.skinBuildIn},UserTrace=false,channel=${BuildConstant.channel}" +
                    ",bigCore=false"
            )
            PerfTrace.begin("App.initComponents")
            // The router must be configured before any module below is registered.
            Component.init(
                false,
                Config.with(this)
                    .defaultScheme("router")
                    .useRouteRepeatCheckInterceptor(false)
                    .build()
            )
            // Modules are registered in array order. A module that findModuleApplication cannot
            // find is logged and skipped, and the loop continues with the rest.
            val modules = arrayOf(
            "Settings","Permission","skin","inputPanel","DataManagerModule",
                "KbPinyin",
            "symbolKeyboard",
                CoreEngineConstants.NAME,
            "simpleKeyborad",
            "VivoVoice",
            "emojiKeyboard",
            "Operation",
            "KbBihua",
            "KbWubi",
            "KbJapan",
            "MultiLanModule",
            "dataAnalysis",
            "VivoHandWrite",
            "FullCandidate",
            "IFormFillManager",
            "sticker",
            "KbExternal",
            "KbStylus")
            for (module in modules){
                // The per-module spans are only opened and closed while tracing is enabled, so
                // begin and end stay paired.
                if (PerfTrace.isEnabled()) {
                    PerfTrace.begin("App.register.module.${module}")
                }
                val info = ModuleManager.findModuleApplication(module)
                if (info == null) {
                    LogUtil.log("模块 '${module}' 加载失败")
                } else {
                    ModuleManager.getInstance().register(info)
                }
                if (PerfTrace.isEnabled()) {
                    PerfTrace.end("App.register.module.${module}", 1L)
                }
            }
            // Touching each singleton here creates it on the main thread during startup, in this
            // order, ending with the engine load.
            PerfTrace.begin("App.getInst")
            InputModeServiceHolder.service
            PresentManager.getInstance()
            ImeController.getInstance().getImeView()
            SkinManager.getInstance()
            NetPermissionManager.getInstance()

            BlueImeSettings.getInstance()
            ImeSettings.getInstance()
            KeyboardDownloadServiceHolder.keyboardDownloadService
            EngineLoader.getEngineLoader().load()
            val directBootManager = DirectBootManager.getInstance()
            // Settings syncing needs credential storage, so it only runs once the user is
            // unlocked.
            if (!directBootManager.useDeviceProtected) {
                SkinManager.getInstance().fixSpaceBlurSkin()
                val blueImeSettings = BlueImeSettings.getInstance()

                // 老用户开启了振动开关时，同步键盘振动强度到系统
                val isOldUser = !(blueImeSettings.isFirstUseBlueIme() && blueImeSettings.isFirstUseProcess())
                val hasSwitch = ImeStateUtils.hasVibratorSwitch()
                val isDefaultIme = ImeStateUtils.isDefaultIme(this)
                val syncValue = if (ContextFlagChecker.hasSecureSettingsPermission(this)) {
                    val sync = Settings.Secure.getInt(contentResolver, "keyboard_vibration_sync", 0)
                    LogUtil2.i("SystemSettingUtils", "hasSyncSysVibrator sync =$sync")
                    sync
                } else {
                    0
                }
                val hasSync = syncValue == 1
                LogUtil2.i(
                    "VibratorHelper",
                    "trySyncVibratorToSys isOldUser=$isOldUser,hasSwitch=$hasSwitch,isDefaultIme=$isDefaultIme,hasSync=$hasSync"
                )
                if (isOldUser && hasSwitch && isDefaultIme && !hasSync) {
                    val curStrong = ImeSettings.getInstance().getIntValue("vibrateScale")
                    SkinManager.getInstance().saveVibrator(curStrong, true)
                    JoviDeviceStateManager.getInstance().updateVibratorStrength(curStrong)
                    ContextFlagChecker.saveSysVibrator(curStrong, this)
                    if (ContextFlagChecker.hasSecureSettingsPermission(this)) {
                        Settings.Secure.putInt(contentResolver, "keyboard_vibration_sync", 1)
                        LogUtil2.i("SystemSettingUtils", "setSyncSysVibrator sync =true")
                    }
                    LogUtil2.i("VibratorHelper", "trySyncVibratorToSys called curStrong=$curStrong")
                }

                // 系统未设置快速切换输入法时，同步到系统设置
                val oldUserFlag = if (blueImeSettings.isFirstUseBlueIme() && blueImeSettings.isFirstUseProcess()) 0 else 1
                val supportInputSwitch = InputSwitchSupport.isSupported()
                val isDefaultImeNow = ImeStateUtils.isDefaultIme(this)
                val fastSwitchInput = ContextFlagChecker.getFastSwitchInput(this)
                LogUtil2.i(
                    "FastSwitchInputHelper",
                    "trySyncFastInputToSys isOldUser=${oldUserFlag != 0},supportInputSwitch=$supportInputSwitch" +
                        ",isDefaultIme=$isDefaultImeNow,fastSwitchInput=$fastSwitchInput"
                )
                if (supportInputSwitch && isDefaultImeNow && fastSwitchInput == -1) {
                    LogUtil2.i("FastSwitchInputHelper", "trySyncFastInputToSys sync to settings")
                    val fastInputSwitch = oldUserFlag xor 1
                    if (ContextFlagChecker.hasSecureSettingsPermission(this)) {
                        LogUtil2.i("SystemSettingUtils", "setSysFastInputSwitchSettings fastInputSwitch=${fastInputSwitch != 0}")
                        Settings.Secure.putInt(contentResolver, "vivo_secure_quick_switch_input_method", fastInputSwitch)
                    }
                }
            }
            PerfTrace.end("App.getInst", 1L)
            PerfTrace.finish("App.initComponents")

            // AppRunnable(2) runs on the core loader handler instead of the main thread.
            HandlerHub.getInstance().coreLoaderHandler.post(AppRunnable(this, 2))
            // These tasks go to the "commonTask" queue in this order, mixing addTask and postTask
            // entries.
            ViewPoster.getInstance().run {
                addTask(AppStartupRunnable(this@IMEApp, 1),"commonTask")
                postTask(AppRunnable(this@IMEApp, 0),"commonTask")
                postTask(StartupTask(18),"commonTask")
                addTask(AppStartupRunnable(this@IMEApp, 4),"commonTask")
                addTask(AppRunnable(this@IMEApp, 1),"commonTask")
                addTask(AppStartupRunnable(this@IMEApp, 0),"commonTask")
                this@IMEApp.cacheDir.absolutePath
                addTask(AppDeferredRunnable(this@IMEApp, 2),"commonTask")
            }

            // The backup handler gets the protected context, so it works with whichever storage
            // DirectBootManager selected.
            directBootManager.protectedContext(this).let{
                BBKCloudBackupSDK.getInstance().registerDataHandler(
                    CloudBackupImpl(it)
                )
            }
            // contextRef is set here, which later lets onConfigurationChanged refresh night mode.
            // Night mode is only read when the device reports support for it.
            JoviDeviceStateManager.getInstance().run {
                contextRef = WeakReference(this@IMEApp)
                updateLandscape(this@IMEApp.resources.configuration.orientation == ORIENTATION_LANDSCAPE, false)
                supportNightModeValue.set(DeviceUtils.isNightModeSupported())
                if (supportNightModeValue.get()) {
                    updateNightModeSetting(ContextFlagChecker.isNightMode(this@IMEApp))
                }
            }

            // AppDeferredRunnable(0) runs 1000 ms later on the main thread.
            mainHandler.postDelayed(AppDeferredRunnable(this, 0), 1000L)


            // permissionListener submits the same task again when INTERNET is granted.
            TaskExecutor.submit(DeferredTask(29, null))

            // Most of these entries go to the "dependTask" queue; AppStartupRunnable(2) and
            // StartupTask(21) go to "commonTask".
            ViewPoster.getInstance().run {
                addTask(AppStartupRunnable(this@IMEApp, 3), "dependTask")
                addTask(AppDependRunnable(this@IMEApp, 0), "dependTask")
                addTask(StartupTask(15), "dependTask")
                postTask(StartupTask(14), "dependTask")
                addTask(AppStartupRunnable(this@IMEApp, 2), "commonTask")
                addTask(AppDependRunnable(this@IMEApp, 1), "dependTask")
                addTask(StartupTask(19), "dependTask")
                addTask(StartupTask(20), "dependTask")
                addTask(AppDeferredRunnable(this@IMEApp, 1), "dependTask")
                addTask(StartupTask(21), "commonTask")
            }

            // 注册手写笔相关设置的监听
            LogUtil2.i("StylusPenHelper", "registerContentObserver," + Application.getProcessName())
            // appContext must already be set, or the !! throws. The default input method observer
            // always watches descendants too. The pen, stylus, accessibility and multi-task
            // observers are added only when the process name equals the package name.
            val stylusContext = AppContextHolder.appContext!!
            val stylusObserver = StylusPenHelper.SettingsObserver(null)
            stylusContext.contentResolver.registerContentObserver(StylusPenHelper.defaultInputMethodUri, true, stylusObserver)
            if (TextUtils.equals(stylusContext.packageName, Application.getProcessName())) {
                // A missing setting reads as 0, so multi-task mode is only on when the stored
                // value is exactly 1.
                StylusPenHelper.isMultiTaskMode = Settings.System.getInt(
                    stylusContext.contentResolver,
                    "vivo_multi_task_mode", 0
                ) == 1
                stylusContext.contentResolver.registerContentObserver(StylusPenHelper.penHandwritingUri, false, stylusObserver)
                stylusContext.contentResolver.registerContentObserver(StylusPenHelper.stylusConnectUri, false, stylusObserver)
                stylusContext.contentResolver.registerContentObserver(StylusPenHelper.accessibilityServicesUri, false, stylusObserver)
                stylusContext.contentResolver.registerContentObserver(StylusPenHelper.multiTaskModeUri, false, stylusObserver)
            }

            ViewPoster.getInstance().run {
                addTask(AppDependRunnable(this@IMEApp, 2),"commonTask")
            }


            val imeUsageReporter = ImeUsageReporter.get()
            ImeUsageReporter.logEvent("onAppCreateEnd", false)
            // For example, a 1800 ms creation reports level 1, 5200 ms reports level 3, and 700 ms
            // reports nothing.
            val endTime = System.currentTimeMillis()
            val appCreateTime = endTime - imeUsageReporter.lastStartTime
            // 10 * 100L is 1000 ms. A creation time at or above that, but below 50 * 100L, is
            // reported with level 1; at or above 50 * 100L it is reported with level 3.
            if (appCreateTime >= 50 * 100L) {
                imeUsageReporter.showIme(
                    3,
                    "app.onCreate"
                )
            } else if (appCreateTime >= 10 * 100L) {
                imeUsageReporter.showIme(
                    1,
                    "app.onCreate"
                )
            }
            PerformanceTracer.getInstance()
                .startEventProcess(PerformanceTracer.PerformanceEvent.APP_CREATE_END)
            PerfTrace.end("initAppMore", 1L)
        } else if (processName == packageName + ":vivoasr") {
            LogUtil2.i(TAG, "asr init")
        }
        // In every process, a default language of ug, ar or ur switches the default locale and
        // these resources to zh. This happens after lastLocales was recorded.
        val language = Locale.getDefault().language
        val array = arrayOf("ug", "ar", "ur")
        val languages = array.toList()
        if (languages.contains(language)) {
            var locale = Locale("zh")
            Locale.setDefault(locale)
            val configuration = Configuration()
            configuration.setLocale(locale)
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
        if (processName == packageName) {
            // Only the main process schedules delayedTask.
            mainHandler.postDelayed(delayedTask, 50000L)
        }
    }

    /**
     * appRef is lateinit, so it must be assigned before any callback fires or reading it throws.
     * Each handler does nothing once the app has been collected.
     */
    class DeviceStateCallback : JoviDeviceStateManager.EmptyDeviceStateListener() {
        lateinit var appRef: WeakReference<IMEApp>

        override fun onAccessibilityChanged(enable: Boolean) {
            if (appRef.get() != null) {
                LogUtil2.i(
                    TAG,
                    "onAccessibilityChanged enable =$enable"
                )
                val imeSettings = ImeSettings.getInstance()
                // Writes only when the stored flag differs, so a repeated event with the same
                // value causes no write.
                if (imeSettings.getBooleanValue("k_autosendemojicb") != enable) {
                    imeSettings.setBooleanValue("k_autosendemojicb", enable)
                }
            }
        }

        override fun onBootUpChanged(firstBootUp: Boolean) {
            if (appRef.get() != null) {
                // The boot flag is passed straight to the AI task service.
                AiTaskServiceHolder.aiTaskService
                    .startSilent(firstBootUp)
            }
        }

        override fun onPictureModeChanged(pictureOn: Boolean) {
            val app = appRef.get()
            if (app != null) {
                // Turning picture mode off drops the emoticon image cache, the pending toast,
                // Glide's memory cache and the title bar drawable.
                if (!pictureOn) {//清除缓存
                    EmoticonCache.getInstance().emoticonImgTask.evictAll()
                    ImeToastUtils.clearToast()
                    com.bumptech.glide.Glide.get(app).clearMemory()
                    PanelTitlebar.releaseAdvertiseDrawable()
                }
            }
        }

        override fun onInputSoundChanged(switchOn: Boolean) {
            if (appRef.get() != null) {
                LogUtil2.i(
                    TAG,
                    "onSysSoundChanged switchOn =$switchOn"
                )
                // Ignored when no IMEService instance exists.
                IMEService.getInstance()?.switchSoundVolume(switchOn)
            }
        }

        override fun onInputVibratorChanged(switchOn: Boolean) {
            if (appRef.get() != null) {
                LogUtil2.i(
                    TAG,
                    "onSysVibratorChanged switchOn =$switchOn"
                )
                IMEService.getInstance()?.switchVibrator(switchOn)
            }
        }
    }

    /**
     * TRIM_MEMORY_UI_HIDDEN gets no action. Any other level at or above
     * TRIM_MEMORY_RUNNING_MODERATE, such as TRIM_MEMORY_BACKGROUND, is handed with the monitor to
     * a MultiActionRunnable on the background executor.
     */
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        LogUtil2.i(TAG, "onTrimMemory: level=$level")
        val monitor = PerformanceMonitor.get()
        if (level == TRIM_MEMORY_UI_HIDDEN) {
        } else if (level >= TRIM_MEMORY_RUNNING_MODERATE) {
            BackgroundExecutor.execute(MultiActionRunnable(monitor, level, 2))
        }
    }
}
