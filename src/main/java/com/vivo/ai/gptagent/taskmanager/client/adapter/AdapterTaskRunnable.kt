/*
 * Queues work as Runnables selected by an integer code. Most codes forward the cast payloads to a
 * helper. Code 8 prunes an animation group, code 10 merges word statistics into a stored record,
 * and the fallback builds and sends a tracking event. The two secondary constructors preset the
 * code: 11 for events and 8 for animation removal. Payload types are unchecked and must match the
 * branch that the code selects.
 */
package com.vivo.ai.gptagent.taskmanager.client.adapter

import android.content.Context
import android.view.inputmethod.ExtractedText
import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientObserver
import com.vivo.ai.ime.aicreate.scene.AiSceneManager
import com.vivo.ai.ime.operation.business_local.meme.AIMemeWhiteListManager
import com.vivo.ai.ime.setting.utils.VMemoryManager
import com.vivo.penengine.engine.draw.DrawModule
import com.vivo.vcode.Tracker
import com.vivo.vcode.bean.SingleEvent
import ime.present.ImeController
import ime.present.TopBar
import app.input.InfoReporter
import app.util2.LogUtil2
import app.analytics.GatherItemManager
import ime.helper.ClipboardHelper
import animation.AnimationDispatcher
import animation.AnimationGroup
import app.service.MatchService as MemeQuery
import analytics.report.WordStatsReport
import accessibility.AccessibilityPageListener
import java.util.concurrent.CountDownLatch

/**
 * Runs one of several deferred tasks; [taskType] selects the task and the three
 * payload values are its arguments.
 */
class AdapterTaskRunnable(
    val primary: Any?,
    val secondary: Any?,
    val tertiary: Any?,
    val taskType: Int,
) : Runnable {

    /**
     * Code 11 has no branch in run(), so it reaches the else branch. That branch reads modelId,
     * the fixed event id "10120" and params as the property map.
     */
    constructor(modelId: String, params: HashMap<*, *>) : this(modelId, "10120", params, 11)
    /**
     * Builds a removal task with code 8 and no follow-up runnable, so the tertiary step is
     * skipped.
     */
    constructor(dispatcher: AnimationDispatcher, group: AnimationGroup) : this(dispatcher, group, null, 8)

    override fun run() {
        when (this.taskType) {
            0 -> {
                TaskClientRemoteLLM.observeTask(
                    this.primary as TaskClientRemoteLLM,
                    this.secondary as TaskRequest,
                    this.tertiary as ITaskClientObserver
                )
            }

            1 -> {
                TaskClientRemoteWebSocketOptic.observeTask(
                    this.primary as TaskClientRemoteWebSocketOptic,
                    this.secondary as TaskRequest,
                    this.tertiary as ITaskClientObserver
                )
            }

            2 -> {
                (this.primary as MemeQuery.Callback).onMatchResult(
                    this.secondary as String,
                    this.tertiary as String
                )
            }

            3 -> {
                DrawModule.fillResult(
                    this.primary as DrawModule,
                    this.secondary as Array<Boolean?>,
                    this.tertiary as CountDownLatch,
                )
            }

            4 -> {
                (this.primary as InfoReporter.Worker).report(
                    this.tertiary as String,
                    this.secondary as List<*>
                )
            }

            5 -> {
                VMemoryManager.runSetupData(
                    this.primary as VMemoryManager,
                    this.secondary as Context,
                    this.tertiary as Context,
                )
            }

            6 -> {
                ImeController.Provider.Holder.instance.updateExtractedTextAndCache(
                    this.primary as ExtractedText,
                    this.secondary as Int,
                    this.tertiary as Int,
                )
            }

            7 -> {
                val topBar = this.primary as TopBar
                val helper = this.tertiary as ClipboardHelper
                // Only show the text if this top bar is still the current one
                if (topBar == ImeController.Provider.Holder.instance.topbar) {
                    val text = this.secondary as String
                    // The same text is passed twice, and 2001 is forwarded as is. pendingReset is
                    // set only when the text was actually shown.
                    topBar.showSmartInput(null, text, text, false, 2001)
                    helper.pendingReset = true
                }
            }

            8 -> {
                val dispatcher = this.primary as AnimationDispatcher
                val group = this.secondary as AnimationGroup
                try {
                    // Groups are matched by hashCode, so every group with an equal hash is
                    // removed, not only this instance. The optional tertiary runnable runs only
                    // after removal succeeds.
                    dispatcher.groups.removeIf { it.hashCode() == group.hashCode() }
                    (this.tertiary as Runnable?)?.run()
                } catch (e: Exception) {
                    // An exception from removal or from the follow-up runnable is logged and not
                    // rethrown.
                    kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.logError(
                        "AnimationDispatcher",
                        "removeAnimationGroups exception: $e"
                    )
                }
            }

            9 -> {
                AiSceneManager.runSceneTask(
                    this.primary as AiSceneManager,
                    this.secondary as Runnable,
                    this.tertiary as AccessibilityPageListener,
                )
            }

            10 -> {
                // curKey is filled from key before fetch, so store receives the pair as it was
                // before fetch, whatever fetch does to key.
                val curKey = arrayOfNulls<String>(2)
                val key: Array<String?> =
                    arrayOf(this.primary as String, this.secondary as String)
                val curValue: WordStatsReport = this.tertiary as WordStatsReport

                // fetch loads the stored counts for the key into a fresh record, and each incoming
                // counter is then added. For example, a stored firstWd of 3 plus an incoming 2
                // stores 5. input rises by one per merge.
                val curTargetValue = WordStatsReport()
                curKey[0] = key[0]
                curKey[1] = key[1]
                GatherItemManager.instance.fetch(curTargetValue, key)

                with(curTargetValue) {
                    firstWd += curValue.firstWd
                    firstLine += curValue.firstLine
                    firstPage += curValue.firstPage
                    allWd += curValue.allWd
                    normal += curValue.normal
                    mix += curValue.mix
                    realFirstWd += curValue.realFirstWd
                    realFirstLine += curValue.realFirstLine
                    input++
                }
                GatherItemManager.instance.store(curTargetValue, curKey)
            }

            else -> {
                val modelId = this.primary as String
                val eventId = this.secondary as String
                val properties = this.tertiary as Map<String, String>
                // The event id gets the "A274|" prefix, and the timestamp is taken when the task
                // runs, not when it was queued.
                val singleEvent = SingleEvent(modelId, "A274|$eventId", System.currentTimeMillis(), 0L, properties)
                LogUtil2.logInfo("VCodeReporter", "Tracker onSingleEvent eventId= $eventId")
                Tracker.onSingleEvent(singleEvent)
            }
        }
    }
}
