/*
 * Decides whether a pending data report may go out now. If it may, it binds the report service or
 * queues the send. The conditions are checked in order: network permission (-1), reports enabled
 * (-2), a non-empty queue (-3), then the interval and queue threshold (-5). The first failure is
 * logged and nothing else happens. On success the current time is saved as the last report time
 * first. A bindState of 0 queues task 13 with the manager, 1 starts a bind, and other states do
 * nothing.
 */
package com.vivo.ai.ime.main

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import appcontext.AppContextHolder
import app.storage.MmkvStore
import app.tasks.RunnableTask
import com.vivo.ai.ime.module.api.datashare.VmsManager
import executor.TaskExecutor
import logext.IntLogger
import logext.BoolLogger
import privacy.PrivacyService

object VmsReportAction : () -> Unit {
    override fun invoke() {
        val vmsManager = VmsManager.instance
        val hasNetPermission = PrivacyService.Factory.Holder.instance.hasNetPermission()
        var isSuccess = false
        // 0 means the report may go out, negative values name the unmet condition
        val err: Int
        if (!hasNetPermission) {
            err = -1
        } else if (!vmsManager.reportEnabled.value) {
            err = -2
        } else {
            val size = vmsManager.reportQueue.size
            if (size == 0) {
                err = -3
            } else {
                val elapsed = System.currentTimeMillis() - MmkvStore.instance.store.getLong("vms_report_time", 0L)
                // Holds off only while the interval has not passed and the queue is still below
                // threshold. For example, with an interval of 60000 ms, 20000 ms elapsed and a
                // threshold of 10, 4 queued reports give -5, while 10 queued go out at once.
                // Because of abs, a clock set backwards counts by its distance.
                if (Math.abs(elapsed) < vmsManager.reportInterval && size < vmsManager.reportThreshold) {
                    err = -5
                } else {
                    err = 0
                }
            }
        }
        if (err == 0) {
            MmkvStore.instance.putLong("vms_report_time", System.currentTimeMillis())
            IntLogger.log(vmsManager.bindState, "tryReport: bindState=", "VmsManager")
            val bindState = vmsManager.bindState
            if (bindState != 0) {
                if (bindState == 1) {
                    // State 2 is set before binding, so a call made during the bind falls into the
                    // do-nothing branch.
                    vmsManager.bindState = 2
                    var errorMessage = ""
                    try {
                        val intent = Intent("com.vivo.vms.action.VMS_PRI_DATA_REPORT")
                        intent.setPackage("com.vivo.vms")
                        intent.component = ComponentName("com.vivo.vms", "com.vivo.vms.services.PriDataReportService")
                        val context = AppContextHolder.instance!!
                        isSuccess = context.baseContext.bindService(intent, vmsManager.serviceConnection, Context.BIND_AUTO_CREATE)
                    } catch (e: Exception) {
                        e.stackTrace
                        val message = e.message
                        if (message != null) {
                            errorMessage = message
                        }
                    }
                    // A false return and an exception both restore state 1 and report BindError,
                    // so the next call tries to bind again.
                    if (!isSuccess) {
                        vmsManager.bindState = 1
                        vmsManager.report(0, 0, null, errorMessage, VmsManager.ResultCode.BindError.code.toString())
                    }
                    BoolLogger.log("bindService: isSuccess=", isSuccess, "VmsManager")
                }
            } else {
                TaskExecutor.execute(RunnableTask(13, vmsManager))
            }
        } else {
            IntLogger.log(err, "tryReport: isSatisfy=", "VmsManager")
        }
    }
}
