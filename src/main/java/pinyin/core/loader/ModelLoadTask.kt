/*
 * Runs one of two load steps on the handler it is posted to, chosen by kind. Kind 0 loads the base
 * core once; any other value loads the word manager or restores its special words. Each step first
 * sets the thread priority through ThreadPriorityHelper and does nothing unless the IME service is
 * running. SetupRunnable posts kind 1 after setup.
 */
package pinyin.core.loader

import android.os.Process
import appcontext.AppContextHolder
import app.ime.support.CrashReportConfig
import app.threading.HandlerHub
import app.util2.LogUtil2
import app.voice.CoreLoaderHolder
import com.vivo.ai.ime.framework.ThreadPriorityHelper
import com.vivo.ai.ime.module.api.ffpm.CoreEventManager
import com.vivo.ai.ime.module.api.ffpm.FfpmTask
import com.vivo.ai.ime.module.api.ffpm.KernelLoadReason12Task
import com.vivo.ai.ime.module.api.ffpm.KernelLoadReason5Task
import com.vivo.ai.ime.module.api.ffpm.ScheduleTimeoutTask
import ime.present.ImeController
import ime.present.SpecialWordSources

class ModelLoadTask(val target: BasePinyinCore, val kind: Int) : Runnable {
    override fun run() {
        val coreEventManager = CoreEventManager.CoreEventManagerHolder.instance
        when (kind) {
            0 -> {
                LogUtil2.logInfo("BasePinyinCore", "loadBase begin")
                ThreadPriorityHelper.setThreadPriority(1000, Process.myTid())
                if (ImeController.ImeApiGroup.ImeApiHolder.ImeServiceHolder.isRunning()) {
                    val coreLoader = CoreLoaderHolder.CORE_LOADER
                    // Runs only while the core is not loaded. firstLoadBase is set after every
                    // attempt here, successful or not, so the next setup sees a first load.
                    if (coreLoader.isNotLoaded()) {
                        try {
                            CoreEventManager.log("loadBaseStart", false)
                            val onKernelLoad5Task = KernelLoadReason5Task(coreEventManager)
                            val handlers = HandlerHub.instance
                            // The timeout task tagged loadBase, with value 1000, is queued before
                            // the load starts.
                            handlers.ffpmHandler.post(ScheduleTimeoutTask(10L * 100L, "loadBase", onKernelLoad5Task))
                            // The !! sits inside the try, so a missing scheduler is caught like a
                            // failed load. The failure is logged, kernel load code 3 is reported,
                            // and the closing FfpmTask is never posted.
                            val taskScheduler = AppContextHolder.TaskSchedulerInstance!!
                            coreLoader.load(taskScheduler)
                            CoreEventManager.log("loadBaseEnd", false)
                            handlers.ffpmHandler.post(FfpmTask("loadBase", 0))
                        } catch (exception: Exception) {
                            CoreEventManager.log("loadBaseFailed", true)
                            coreEventManager.onKernelLoad(3)
                        }
                        target.firstLoadBase = true
                    }
                }
                CrashReportConfig.logBooleanWithTag("loadBase end firstLoadBase=", "BasePinyinCore", target.firstLoadBase)
            }
            else -> {
                ThreadPriorityHelper.setThreadPriority(500, Process.myTid())
                LogUtil2.logInfo("BasePinyinCore", "loadOperationModels begin")
                if (ImeController.ImeApiGroup.ImeApiHolder.ImeServiceHolder.isRunning()) {
                    val coreLoader = CoreLoaderHolder.CORE_LOADER
                    if (coreLoader.isLoaded()) {
                        // When the base core is loaded, a missing word manager is loaded in full.
                        // Only when the manager exists but its special words were removed are
                        // those words loaded again from SpecialWordSources.value.
                        if (coreLoader.isWordManagerNotLoaded()) {
                            CoreEventManager.log("loadWordsStart", false)
                            val onKernelLoad12Task = KernelLoadReason12Task(coreEventManager)
                            val handlers = HandlerHub.instance
                            handlers.ffpmHandler.post(ScheduleTimeoutTask(10L * 100L, "loadWords", onKernelLoad12Task))
                            val loadRet = coreLoader.loadWordManager()
                            CoreEventManager.log("loadWordsEnd", false)
                            handlers.ffpmHandler.post(FfpmTask("loadWords", 0))
                            // A negative return marks a failure and reports kernel load code 11.
                            if (loadRet < 0) {
                                CoreEventManager.log("loadWordsFailed", true)
                                coreEventManager.onKernelLoad(11)
                            }
                        } else if (coreLoader.isWordManagerSpecialRemoved()) {
                            LogUtil2.logInfo("BasePinyinCore", "loadOperationModels other begin")
                            coreLoader.loadWordManagerSpecial(SpecialWordSources.value)
                        }
                    }
                }
                LogUtil2.logInfo("BasePinyinCore", "loadOperationModels end")
            }
        }
    }
}
