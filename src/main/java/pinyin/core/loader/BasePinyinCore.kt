/*
 * Schedules two dictionary tasks and holds load state for the pinyin core. scheduleTasks queues
 * both tasks with a delay that depends on the lifecycle listener's active flag and marks them
 * pending; a resume while they are pending posts them at once. SetupRunnable and ModelLoadTask act
 * on this object, and loadGModels does the part load after the base core is loaded.
 */
package pinyin.core.loader

import permission.PermissionListener
import permission.PermissionApi
import permission.PermissionType
import app.support.DictTask
import app.theme.tint.DelayedTask
import app.threading.HandlerHub
import app.util2.LogUtil2
import app.voice.CoreLoaderHolder
import com.vivo.ai.ime.module.api.ffpm.CoreEventManager
import com.vivo.ai.ime.module.api.ffpm.FfpmTask
import com.vivo.ai.ime.module.api.ffpm.KernelLoadReason10Task
import com.vivo.ai.ime.module.api.ffpm.ScheduleTimeoutTask
import com.vivo.ai.ime.module.api.performance.PerformanceMonitor
import ime.present.ImeController

class BasePinyinCore {

    var loaded: Boolean = false

    /**
     * ModelLoadTask kind 0 sets this after every base load attempt, even a failed one.
     * SetupRunnable kind 0 reads it once, resets it and passes the old value on.
     */
    var firstLoadBase: Boolean = false

    var active: Boolean = false

    // Guarded by the "lock" monitor
    var pending: Boolean = false

    val permissionCallback: ContactsPermissionCallback = ContactsPermissionCallback()

    val lifecycleCallback: PerformanceMonitor.PerformanceListener =
        object : PerformanceMonitor.PerformanceListener {
            override fun onCreate() {}

            // The pending flag is copied under the lock and flushTasks runs outside it. Because
            // flushTasks does not clear pending, every resume posts both tasks again until
            // SetupRunnable kind 0 resets the flag.
            override fun onResume() {
                active = true
                var pendingLocal: Boolean
                synchronized("lock") {
                    pendingLocal = pending
                }
                if (pendingLocal) {
                    flushTasks()
                }
            }

            override fun onPause() {
                active = false
            }

            override fun onDestroy() {}
        }

    val refreshTask: DictTask = DictTask(14)

    val saveTask: DelayedTask = DelayedTask(12)

    /** The language models' preload (SetupRunnable kind 1 runs loadGModels); a touch drops it and loads at once. */
    val preloadRunnable: Runnable = SetupRunnable(this, 1)

    /**
     * Removing a task before posting it leaves one queued run of each task and restarts its delay
     * on every call: 1000 while active, 60000 otherwise.
     */
    fun scheduleTasks() {
        val handlers = HandlerHub.instance
        handlers.wordHandler.removeCallbacks(refreshTask)
        handlers.wordHandler.postDelayed(refreshTask, if (active) 1000L else 60000L)
        handlers.gmodelHandler.removeCallbacks(saveTask)
        handlers.gmodelHandler.postDelayed(saveTask, if (active) 1000L else 60000L)
        synchronized("lock") {
            pending = true
        }
    }

    fun flushTasks() {
        val handlers = HandlerHub.instance
        handlers.wordHandler.removeCallbacks(refreshTask)
        handlers.wordHandler.post(refreshTask)
        handlers.gmodelHandler.removeCallbacks(saveTask)
        handlers.gmodelHandler.post(saveTask)
    }

    /**
     * Sets the shared contactsGranted flag when a change that includes CONTACTS finds the
     * permission held; it never sets the flag back to false.
     */
    class ContactsPermissionCallback : PermissionListener {
        override fun onPermissionChanged(types: ArrayList<PermissionType>) {
            if (types.contains(PermissionType.CONTACTS)) {
                val net = PermissionApi.ApiGroup.PermissionApiHolder.NetPermissionManager
                if (net.hasContactsPermission()) {
                    contactsGranted = true
                }
            }
        }
    }

    companion object {
        var contactsGranted: Boolean = false

        /**
         * Does its work only when the IME service is running and the core is loaded but not
         * part-loaded; otherwise it only logs begin and end.
         */
        fun loadGModels() {
            LogUtil2.logInfo("BasePinyinCore", "loadGModels begin")
            if (ImeController.ImeApiGroup.ImeApiHolder.ImeServiceHolder.isRunning()) {
                val coreLoader = CoreLoaderHolder.CORE_LOADER
                if (coreLoader.isLoaded() && coreLoader.isNotPartLoaded()) {
                    val eventManager = CoreEventManager.CoreEventManagerHolder.instance
                    CoreEventManager.log("loadLanStart", false)
                    val onKernelLoad10Task = KernelLoadReason10Task(eventManager)
                    val handlers = HandlerHub.instance
                    // The timeout task tagged loadLan, with value 1000, is queued before the
                    // blocking loadParts call, and the matching FfpmTask is queued after it.
                    handlers.ffpmHandler.post(ScheduleTimeoutTask(10L * 100L, "loadLan", onKernelLoad10Task))
                    val result = coreLoader.loadParts()
                    CoreEventManager.log("loadLanEnd", false)
                    handlers.ffpmHandler.post(FfpmTask("loadLan", 0))
                    // A negative result counts as a failure and reports kernel load code 9. The
                    // end event and the FfpmTask are posted either way.
                    if (result < 0) {
                        CoreEventManager.log("loadLanFailed", true)
                        eventManager.onKernelLoad(9)
                    }
                }
            }
            LogUtil2.logInfo("BasePinyinCore", "loadGModels end")
        }
    }
}
