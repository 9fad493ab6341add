/*
 * Runs one of twelve small tasks chosen by the integer what, passing up to three untyped arguments
 * that each branch casts to the types it needs. The work ranges from reloading a SoundManager's
 * sound set and fanning download results out to observers, to submitting remote task requests,
 * reading memory info for a waiting thread, and sending analytics events. The fields are assigned
 * once in the init block and never change, so a mismatch between what and the argument types fails
 * with ClassCastException when run() is called.
 */
package app.tasks

import android.content.Context
import android.graphics.RectF
import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest
import com.vivo.ai.gptagent.taskmanager.api.IBindCallback
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientObserver
import com.vivo.ai.gptagent.taskmanager.client.adapter.TaskClientRemote
import com.vivo.ai.gptagent.taskmanager.client.adapter.TaskClientRemoteWebSocket
import com.vivo.ai.gptagent.taskmanager.client.adapter.TaskClientRemoteWebSocketOptic
import com.vivo.ai.ime.analysis.AnalysisReporter
import com.vivo.ai.ime.module.api.performance.PerformanceMonitor
import com.vivo.ai.ime.operation.business_local.meme.AIMemeWhiteListManager
import com.vivo.penengine.engine.draw.DrawModule
import com.vivo.vcode.Tracker
import com.vivo.vcode.bean.SingleEvent
import com.xiaojinzi.component.impl.BiCallback
import com.xiaojinzi.component.impl.Navigator
import com.xiaojinzi.component.support.NavigationDisposable
import app.analytics.GatherItemManager
import app.download.OfflineVoiceDownloader
import app.observer.OfflineVoiceObserver
import app.service.MatchService
import analytics.report.ClickCandidateReport
import app.trace.AppLogger
import app.util2.LogUtil2
import app.voice.OfflineVoiceManager
import java.io.IOException
import java.util.concurrent.ConcurrentSkipListSet
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref
import vivo.util.VLog

class TaskRunnable3(first: Any?, second: Any?, third: Any?, what: Int) : Runnable {
    val what: Int
    val first: Any?
    val second: Any?
    val third: Any?

    override fun run() {
        // Any what above 10, or below 0, falls to the else branch and treats first as an
        // AppLogger.
        when (what) {
            0 -> {
                val manager = first as SoundManager
                val loaded = manager.loadedSounds
                // Unloads run before loads, so a path that is in both sets ends up reloaded rather
                // than dropped.
                val deleteList = second as ConcurrentSkipListSet<String>?
                if (deleteList != null) {
                    for (path in deleteList) {
                        // Paths are removed from the loaded map only while a sound pool exists;
                        // with no pool, deletions are skipped entirely.
                        if (manager.soundPool != null && path != null) {
                            val resId = loaded.remove(path)
                            if (resId != null) {
                                manager.soundPool!!.unload(resId)
                            }
                        }
                    }
                }
                val loadList = third as ConcurrentSkipListSet<String>?
                if (loadList != null) {
                    for (path in loadList) {
                        // Each path is loaded through the manager with the same loaded map, so new
                        // entries join the ones kept above.
                        manager.loadSound(loaded, path)
                    }
                }
            }
            1 -> {
                val offVoiceManager = first as OfflineVoiceManager
                val config = second as OfflineVoiceDownloader.Source
                val result = third as OfflineVoiceDownloader.Result
                val dispatchers = offVoiceManager.getObservers("KEY_DOWNLOAD_OFFLINE_VOICE_PKG_OBSERVER")
                // Only observers that are OfflineVoiceObserver instances receive the config and
                // result; anything else registered under the key is skipped.
                for (dispatcher in dispatchers) {
                    if (dispatcher is OfflineVoiceObserver) dispatcher.onDownloadResult(config, result)
                }
            }
            2 -> {
                val clientRemote = first as TaskClientRemote
                val request = second as TaskRequest
                val observer = third as ITaskClientObserver
                TaskClientRemote.submitTask(clientRemote, request, observer)
            }
            3 -> {
                val remoteWebSocket = first as TaskClientRemoteWebSocket
                val request = second as TaskRequest
                val observer = third as ITaskClientObserver
                TaskClientRemoteWebSocket.submitTask(remoteWebSocket, request, observer)
            }
            4 -> {
                val remoteWebSocketOptic = first as TaskClientRemoteWebSocketOptic
                val context = second as Context
                val callback = third as IBindCallback
                TaskClientRemoteWebSocketOptic.bindService(remoteWebSocketOptic, context, callback)
            }
            5 -> {
                val listener = first as MatchService.Callback
                listener.onMatchResult(second as String, third as String)
            }
            6 -> {
                val totalHolder = first as Ref.IntRef
                val freeHolder = second as Ref.IntRef
                // The latch lets another thread await this read; it is counted down only after
                // both refs are set, so a waiter released by await sees both values.
                val count = third as CountDownLatch
                val pair = PerformanceMonitor.instance.readMemInfo()
                // Both pair entries are cast to Number and truncated to Int.
                totalHolder.element = (pair.first as Number).toInt()
                freeHolder.element = (pair.second as Number).toInt()
                count.countDown()
            }
            7 -> {
                val module = first as DrawModule
                DrawModule.refreshRegion(module, second as RectF, third as RectF)
            }
            8 -> {
                val penDisposable = first as NavigationDisposable.ProxyNavigationDisposableImpl
                Navigator.c(penDisposable, second as BiCallback<*>, third as Navigator)
            }
            9 -> {
                Tracker.onSingleEvent(
                    SingleEvent(first as String, second as String, System.currentTimeMillis(), 0L, third as MutableMap<String?, String?>?)
                )
            }
            10 -> {
                val eventKeys = arrayOf(
                    first as String, second as String, third as String)
                // eventData holds the same three strings as eventKeys, one slot each.
                val eventData = arrayOfNulls<String>(eventKeys.size)
                eventData[0] = eventKeys[0]
                eventData[1] = eventKeys[1]
                eventData[2] = eventKeys[2]
                val record = ClickCandidateReport()
                val analysisApi = GatherItemManager.instance
                // The record is fetched by the three keys, its click count is raised by one and it
                // is stored back, e.g. 4 clicks become 5.
                analysisApi.fetch(record, eventKeys)
                record.clickNum += 1
                analysisApi.store(record, eventData)
            }
            else -> {
                val traceId = second as String
                val logger = first as AppLogger
                try {
                    // Only IOException is caught and logged; onReportFinished in finally runs
                    // whether the upload succeeds or throws.
                    AnalysisReporter.upload(AnalysisReporter.getInstance(), AppLogger.buildReport(traceId, third as String))
                } catch (ex: IOException) {
                    LogUtil2.logError("TraceVoiceResult", "report:stacktrace:" + VLog.getStackTraceString(ex))
                } finally {
                    logger.onReportFinished()
                }
            }
        }
    }

    /**
     * Copies the constructor parameters into the val fields; the fields have no initializers, so
     * this block is where they get their values.
     */
    init {
        this.what = what
        this.first = first
        this.second = second
        this.third = third
    }
}
