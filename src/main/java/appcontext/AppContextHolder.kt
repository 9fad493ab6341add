package appcontext

import app.BaseApplication
import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * Base of the program's Application: keeps the running application where every part reads it
 * (under each name that the callers use) and posts work to its main thread.
 */
open class AppContextHolder : BaseApplication() {
    companion object {
        @JvmField
        var instance: AppContextHolder? = null
        @JvmField
        var appContext: AppContextHolder? = null
        @JvmField
        var context: AppContextHolder? = null
        @JvmField
        var current: AppContextHolder? = null
        @JvmField
        var contextWrapper: AppContextHolder? = null
        @JvmField
        var TaskSchedulerInstance: AppContextHolder? = null
        @JvmField
        var taskSchedulerInstance: AppContextHolder? = null
        @JvmField
        var taskScheduler: AppContextHolder? = null

        @JvmStatic
        fun getAppContext(): AppContextHolder = instance ?: throw IllegalStateException("no application yet")

        fun getContext(): AppContextHolder = getAppContext()

        @JvmStatic
        fun getTaskSchedulerInstance(): AppContextHolder = getAppContext()

        private fun hold(app: AppContextHolder) {
            instance = app
            appContext = app
            context = app
            current = app
            contextWrapper = app
            TaskSchedulerInstance = app
            taskSchedulerInstance = app
            taskScheduler = app
        }
    }

    /** The base context as the system handed it in, before the application adjusts it. */
    var attachedBaseContext: Context? = null

    /** The main thread's handler. */
    val handler: Handler? by lazy { Handler(Looper.getMainLooper()) }

    /** This application as a Context. */
    val context: Context?
        get() = this

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        hold(this)
    }

    override fun onCreate() {
        super.onCreate()
        hold(this)
    }

    /** Runs task on the main thread. */
    fun post(task: Runnable) {
        handler!!.post(task)
    }

    /** Runs task on the main thread after delayMillis. */
    fun postDelayed(task: Runnable, delayMillis: Long) {
        handler!!.postDelayed(task, delayMillis)
    }

    fun runTask(task: Runnable) = post(task)

    fun schedule(task: Runnable) = post(task)

    fun enqueue(task: Runnable) = post(task)

    /** Runs task on the main thread when it is a Runnable. */
    fun submit(task: Any?) {
        if (task is Runnable) post(task)
    }
}
