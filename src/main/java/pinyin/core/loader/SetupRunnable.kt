/*
 * Finishes core setup on a handler thread. Kind 0 runs only once the base core is loaded: it hands
 * the first-load flag to the candidate bar, queues the word and model follow-up loads, and clears
 * the pending flag of its BasePinyinCore. Any other kind runs loadGModels.
 */
package pinyin.core.loader

import android.app.ActivityManager
import app.threading.HandlerHub
import app.util2.LogUtil2
import app.util2.SystemServices
import app.util2.SystemUtils
import app.voice.CoreLoaderHolder
import com.vivo.ai.ime.ui.panel.view.candidatebar.CandidateBarTask
import com.vivo.penengine.engine.view.DispatchRunnable

class SetupRunnable(val target: BasePinyinCore, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                if (CoreLoaderHolder.CORE_LOADER.isLoaded()) {
                    // firstLoadBase is consumed here and reset at once, so only this setup passes
                    // true to CandidateBarTask.
                    val firstLoad = target.firstLoadBase
                    target.firstLoadBase = false
                    LogUtil2.logInfo("BasePinyinCore", "realSetup called")
                    val handlers = HandlerHub.instance
                    handlers.wordHandler.post(DispatchRunnable(13, target))
                    // A negative total means it has not been measured yet. totalMem is in bytes,
                    // so 6 GiB (6442450944) is stored as 6291456 KB, which is above the 4194304
                    // cutoff.
                    if (SystemUtils.totalMemoryKb < 0L) {
                        val info = ActivityManager.MemoryInfo()
                        SystemServices.getActivityManager().getMemoryInfo(info)
                        SystemUtils.totalMemoryKb = info.totalMem / 1024L
                    }
                    val totalMemoryKb = SystemUtils.totalMemoryKb
                    // Devices with at most 4 GB of RAM do not load the language models here
                    if (!(totalMemoryKb >= 0L && totalMemoryKb <= 4194304L)) {
                        // Any queued saveTask is dropped and an immediate SetupRunnable kind 1 is
                        // posted in its place.
                        handlers.gmodelHandler.removeCallbacks(target.saveTask)
                        handlers.gmodelHandler.post(SetupRunnable(target, 1))
                    }
                    handlers.wordHandler.removeCallbacks(target.refreshTask)
                    handlers.wordHandler.post(ModelLoadTask(target, 1))
                    handlers.wordHandler.post(CandidateBarTask(target, firstLoad, 2))
                    synchronized("lock") {
                        target.pending = false
                    }
                } else {
                    LogUtil2.logError("BasePinyinCore", "onSetup loadBase failed!!!")
                }
            }
            else -> BasePinyinCore.loadGModels()
        }
    }
}
