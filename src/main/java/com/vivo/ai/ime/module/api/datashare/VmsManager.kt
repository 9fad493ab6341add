package com.vivo.ai.ime.module.api.datashare

import android.content.ComponentName
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.IBinder
import app.tasks.RunnableTask
import appcontext.AppContextHolder
import com.vivo.ai.ime.vcodeless.PluginAgent
import com.vivo.vms.IPriDataReportService
import executor.TaskExecutor
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * The queue of private-data items for the system's VMS report service and the binding to it.
 * VmsReportAction decides when a report goes out and binds; once bound, RunnableTask 13 sends the
 * pending items and hands the outcome to [onReportResult], which drops the sent items and reports
 * the numbers (event 10340).
 */
class VmsManager private constructor() {

    /** One item to report: its data, when it was taken and from which app. */
    class Item(val data: String, val time: Long, val appName: String)

    enum class ResultCode(val code: Int) {
        SUCCESS(0),
        BindError(1),
        ReportDeadObjectException(2),
        ReportRemoteException(3),
        OtherException(4)
    }

    /** Reports go out only where the VMS app is installed. */
    val reportEnabled: Lazy<Boolean> = lazy {
        try {
            AppContextHolder.instance!!.packageManager.getPackageInfo(VMS_PACKAGE, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    val reportQueue = ConcurrentLinkedQueue<Item>()

    /** At most one report per interval, unless the queue holds the threshold or more. */
    val reportInterval = 24 * 60 * 60 * 1000L
    val reportThreshold = 50

    /** 0 bound, 1 not bound, 2 binding. */
    @Volatile
    var bindState = 1

    @Volatile
    var reportService: IPriDataReportService? = null

    /** The items of the report going out, as RunnableTask 13 reads them. */
    private var sending: List<Item> = emptyList()

    val pendingItems: List<Item>
        get() {
            sending = reportQueue.toList()
            return sending
        }

    val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            reportService = IPriDataReportService.asInterface(service)
            bindState = 0
            TaskExecutor.execute(RunnableTask(13, this@VmsManager))
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            reportService = null
            bindState = 1
        }
    }

    /** The outcome of a report: on success the sent items leave the queue. */
    fun onReportResult(result: Int, traceId: String, errMsg: String, code: String) {
        val sent = sending
        sending = emptyList()
        if (code == ResultCode.SUCCESS.code.toString()) {
            reportQueue.removeAll(sent.toSet())
        }
        report(sent.size, result, sent.size, errMsg, code, traceId)
    }

    /** Event 10340: items sent, taken by the service, inserted, the report's key, message, code. */
    fun report(totalNum: Int, succNum: Int, insertNum: Int?, msg: String, errCode: String, uk: String? = null) {
        PluginAgent.aop("VmsManager", "10340", null, this, arrayOf<Any?>(totalNum, succNum, insertNum ?: 0, uk ?: "", msg, errCode))
    }

    companion object {
        private const val VMS_PACKAGE = "com.vivo.vms"

        @JvmField
        val instance = VmsManager()
    }
}
