/*
 * Runs one of several background jobs chosen by action: finding a thread id by name and posting it
 * to the main thread, committing text, syncing game-scene phrases, or bumping a stored counter.
 * Action 3 and any other unlisted value both read a stat record through GatherItemManager, add one
 * to its count and store it back.
 */
package com.vivo.ai.ime.framework

import android.os.Process
import android.text.TextUtils
import app.analytics.GatherItemManager
import ime.present.ImeController
import logging.ValueLogger
import scene.GameSceneResolver
import db.GameScenePhraseSyncTask
import analytics.report.CandidateFormatStat
import analytics.report.CountReport
import util.path.MiscUtils
import java.io.File

/**
 * action selects what runs. target is a thread name, text to commit or a stat key, depending on action.
 */
class BackgroundActionRunnable(val action: Int, val target: String): Runnable {

    /**
     * The default instance searches for the thread named RenderThread.
     */
    constructor() : this(0, "RenderThread")

    /**
     * Same as the primary constructor, with the arguments in reverse order.
     */
    constructor(target: String, action: Int) : this(action, target)

    override fun run() {
        var threadId = -1;
        when (action) {

            0 -> {
                //按线程名查找线程ID，并发送到主线程
                val mainHandler = ThreadPriorityHelper.mainHandler
                val taskDir = File(MiscUtils.concatIntString(Process.myPid(), "/proc/", "/task"))
                val taskFiles = taskDir.listFiles()
                // listFiles returns null when the directory cannot be read; in that case no thread
                // is searched and threadId stays -1.
                if (taskFiles != null) {
                    for (taskFile in taskFiles) {
                        try {
                            // Entries whose names are not integers throw here and are skipped by
                            // the empty catch; the first name that matches ends the scan.
                            val tid = taskFile.name.toInt();
                            val threadName = ThreadPriorityHelper.readThreadName(tid)
                            if (target == threadName) {
                                threadId = tid;
                                break;
                            }
                        } catch (e: Exception) {
                        }
                    }
                }

                // threadId stays -1 when no thread matches, and -1 is still posted.
                ValueLogger.logValue(threadId, "initRenderThreadId =", "VBootHelper")
                mainHandler.post(StatisticsReportTask(threadId, 0))
            }

            1 -> {
                ImeController.Holder.instance.inputConnectionProxy.commitText(target, 1);
            }

            2 -> {
                if (!TextUtils.isEmpty(target)) {
                    val sceneType = GameSceneResolver.resolveId(target)
                    // resolveId returning -1 means the target maps to no scene, so nothing is
                    // synced.
                    if (sceneType != -1) {
                        GameScenePhraseSyncTask(target, sceneType).execute()
                    }
                }
            }

            3 -> {
                val report = CountReport()
                val itemMgr = GatherItemManager.instance
                itemMgr.fetch(report, arrayOf(target))
                report.count = report.count + 1
                itemMgr.store(report, arrayOf(target))
            }

            else -> {
                val itemArr = arrayOfNulls<String>(1);
                val fmtArr = arrayOfNulls<String>(1);
                // The key is the format class of target, not target itself, so all texts of one
                // class share a counter.
                val formatClass = CandidateFormatStat.CaseClassifier.classify(target);
                fmtArr[0] = formatClass;
                val stat = CandidateFormatStat();
                val itemMgr = GatherItemManager.instance;
                itemArr[0] = formatClass;
                itemMgr.fetch(stat, fmtArr)
                stat.count = stat.count + 1
                itemMgr.store(stat, itemArr)
            }

        }
    }
}
