/*
 * Keeps one shared recorder with a background thread named abnormal_mark. The timestamp and
 * page-name calls put values into a lazily created pendingData Bundle and post a task to that
 * thread. The abnormal-exit and show-IME calls report codes through PluginAgent.aop.
 * ExitReportTask fills and reads processInfo.
 */
package com.vivo.ai.ime.module.api.ffpm

import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import app.callbacks.DispatchListener
import app.tasks.RunnableTask
import app.tasks.TaskRunnable
import com.vivo.ai.ime.vcodeless.PluginAgent

class FfpmRecorder {
    companion object {
        const val TAG_PROCESS_CRASH_TYPE = "app.crash.type"
        const val TAG_PROCESS_START = "app.start"
        const val TAG_PROCESS_PAGE = "ime.view.page"
        const val TAG_IME_SHOW = "ime.show"
        const val TAG_CRASH_INFO = "process_info"
        const val TAG_CRASH_IN_LAST_TIME = "app.crash.time"

        @get:JvmName("instanceValue")
        val instance: FfpmRecorder
            get() = FfpmRecorderHolder.INSTANCE

        @JvmStatic
        fun getInstance(): FfpmRecorder = instance
    }

    object FfpmRecorderHolder {
        val INSTANCE = FfpmRecorder()
    }

    /**
     * Started at construction, so the handler below can take its looper right away.
     */
    private val handlerThread = HandlerThread("abnormal_mark").apply { start() }
    val handler: Handler = Handler(handlerThread.looper)
    var pendingData: Bundle? = null
    val reportTask = ExitReportTask(this, 0)
    val delayedTask = DispatchListener(5, this)
    /**
     * Crash Bundle loaded by a non-zero ExitReportTask, and reported and cleared by reportTask.
     */
    var processInfo: Bundle? = null

    fun recordAbnormalExit(code: Int) {
        PluginAgent.aop("10123", "AbnormalExit", null, this, arrayOf<Any>(code))
    }

    fun recordTimestamp(key: String?) {
        // Created on first use. Both record methods write into this one Bundle, so page names and
        // timestamps end up together.
        if (pendingData == null) {
            pendingData = Bundle()
        }
        pendingData?.putLong(key, System.currentTimeMillis())
        handler.post(TaskRunnable(15, this))
    }

    fun recordShowIme(code: Int) {
        PluginAgent.aop("10123", "ShowIme", null, this, arrayOf<Any>(code))
    }

    fun recordPageName(pageName: String) {
        if (pendingData == null) {
            pendingData = Bundle()
        }
        pendingData?.putString(TAG_PROCESS_PAGE, pageName)
        handler.post(RunnableTask(14, this))
    }
}
