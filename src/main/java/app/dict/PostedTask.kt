/*
 * Carries one deferred action, chosen by type, and runs it on two captured payloads, so a single
 * Runnable class can be posted to executors, handlers and views. Each branch casts payload1 and
 * payload2 to the types it expects, so whoever creates the task must pair the type with matching
 * payloads or run throws ClassCastException. Type 0 is the one BaseItemHandler.enqueueRequests
 * creates. Any type outside 0 to 28 falls through to the symbol-adapter branch. Many branches only
 * forward to a static helper; the rest change state owned by a payload, such as animator pending
 * lists, a view cache or LocalGPTKitWrapper.supportInfo.
 */
package app.dict

import aierror.AiErrorCode
import android.content.Context
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.motion.widget.ViewTransition
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.graphics.RenderQueue
import androidx.graphics.lowlatency.TextureProducer
import androidx.graphics.lowlatency.DispatchTaskRunnable
import androidx.graphics.opengl.GLThread
import androidx.profileinstaller.ProfileInstaller
import availability.FunctionAvailabilityChecker
import app.keyboard.cache.SoftKeyboardCache
import creation.InitCallback
import com.iflytek.depend.common.language.InstallResultListener
import com.iflytek.depend.common.language.LanguageInfo
import com.iflytek.depend.common.language.LanguageInstallManager
import com.vivo.ai.gpt.kit.locallm.SupportInfo
import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest
import com.vivo.ai.gptagent.taskmanager.client.adapter.TaskClientRemote
import com.vivo.ai.gptagent.taskmanager.client.adapter.TaskClientRemoteLLM
import com.vivo.ai.gptagent.taskmanager.client.adapter.TaskClientRemoteWebSocket
import com.vivo.ai.ime.aicreate.AiCreationManager
import com.vivo.ai.ime.engine.bean.NativeTimecostInfo
import com.vivo.ai.ime.main.IMEService
import com.vivo.ai.ime.setting.activity.MechanicalSkinSettingActivity
import com.vivo.ai.ime.module.api.aicreate.bean.AiResponse
import com.vivo.ai.ime.module.api.ffpm.FfpmWorker
import com.vivo.ai.ime.operation.business_network.model.RequestInfo
import com.vivo.ai.ime.symbol.adapter.SymbolViewPager2Adapter
import com.vivo.ai.ime.symbol.dataParse.SymbolPageBuilder
import com.vivo.ai.ime.toolbar.animator.ChangeInListener
import com.vivo.ai.ime.toolbar.animator.ChangeOutListener
import com.vivo.ai.ime.toolbar.animator.ToolBarBaseItemAnimator
import com.vivo.ai.ime.toolbar.animator.ToolBarMoveListener
import com.vivo.ai.ime.toolbar.animator.ToolBoxBaseItemAnimator
import com.vivo.ai.ime.ui.panel.view.candidatebar.CandidateTracker
import com.vivo.ai.ime.vcodeless.PluginAgent
import com.vivo.ai.ime.voice.ui.view.VoicePopupKeyboardContainer
import com.vivo.penengine.common.util.ThreadUtils
import com.vivo.penengine.engine.draw.beautify.DownloadFileHelper
import com.vivo.penengine.engine.draw.formula.FormulaHelper
import com.vivo.penengine.engine.draw.formula.NetworkErrorType
import com.vivo.penengine.toolpicker.animator.CustomDefaultItemAnimator
import app.handwrite.ShootDispatcher
import engine.result.CoreEngine
import engine.result.EngineRequest
import app.callback.ActionCallback
import helper.TextHelper
import kotlin.jvm.internal.Ref
import localgpt.LocalGPTKitWrapper
import com.vivo.ai.ime.util.Logger
import org.json.JSONObject
import ime.present.CommitParams
import ime.present.ImeController
import ime.present.PresentManager
import ime.present.ToastView
import ime.present.TopBar
import prompt.AbilityConfig
import prompt.LocalPrompt
import queue.QueuedTask
import report.ErrorLog
import shoot.BaseShoot
import ime.shoot.CandidateListPairShoot as CandidatePairShoot
import ime.shoot.CandidateListShoot as CandidateShoot
import ime.shoot.CommitParamsShoot
import ime.shoot.TextShoot
import ime.helper.VerifyCodeHelper
import java.util.LinkedList
import java.util.concurrent.CountDownLatch

// Runs one of several deferred actions, chosen by type, on the two captured payloads.
class PostedTask(
    @JvmField val type: Int,
    @JvmField val payload1: Any?,
    @JvmField val payload2: Any?
) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                val baseItemHandler1 = payload1 as BaseItemHandler
                val requestInfos = payload2 as List<*>
                requestInfos.size
                // Copying into a LinkedList lets poll consume the elements without touching the
                // caller's list. A null element is skipped, but an element that is not a
                // RequestInfo makes the cast throw and stops the rest of the batch.
                val queue = LinkedList(requestInfos)
                SystemClock.elapsedRealtime()
                while (!queue.isEmpty()) {
                    val task = queue.poll() as RequestInfo?
                    if (task != null) {
                        baseItemHandler1.handleRequest(task)
                    }
                }
                SystemClock.elapsedRealtime()
            }

            1 -> {
                val toolAnimator = payload1 as ToolBarBaseItemAnimator
                val moveInfos = payload2 as ArrayList<ToolBarBaseItemAnimator.MoveInfo>
                // remove returns true only while this batch is still pending, so each batch is
                // started at most once and is skipped if it was already removed.
                if (toolAnimator.pendingMoves.remove(moveInfos)) {
                    for (moveInfo in moveInfos) {
                        val holder = moveInfo.holder
                        val view = holder.itemView
                        // For example, fromX 100 and toX 40 give dx -60, so translationX animates
                        // back to 0, while a dy of 0 leaves Y untouched. Both deltas go to the
                        // listener.
                        val dx = moveInfo.toX - moveInfo.fromX
                        val dy = moveInfo.toY - moveInfo.fromY
                        if (dx != 0) {
                            view.animate().translationX(0.0f)
                        }
                        if (dy != 0) {
                            view.animate().translationY(0.0f)
                        }
                        // The holder is recorded in moveAnimations before start, so the animator
                        // counts the move as running while its listener is attached.
                        toolAnimator.moveAnimations.add(holder)
                        val animator = view.animate()
                        animator.setDuration(toolAnimator.moveDuration).setListener(
                            ToolBarMoveListener(toolAnimator, holder, dx, view, dy, animator)
                        ).start()
                    }
                    // The batch was already taken out of pendingMoves, and clearing it drops the
                    // processed MoveInfo entries.
                    moveInfos.clear()
                }
            }

            2 -> {
                val boxAnimator = payload1 as ToolBoxBaseItemAnimator
                val changeInfos = payload2 as ArrayList<ToolBoxBaseItemAnimator.ChangeInfo>
                // Same guard as the move batch: the change batch runs only if it is still in
                // pendingChanges.
                if (boxAnimator.pendingChanges.remove(changeInfos)) {
                    for (changeInfo in changeInfos) {
                        val oldHolder = changeInfo.oldHolder
                        val oldView = oldHolder?.itemView
                        val newHolder = changeInfo.newHolder
                        val newView = newHolder?.itemView
                        val changeAnimations = boxAnimator.changeAnimations
                        if (oldView != null) {
                            if (oldHolder != null) {
                                changeAnimations.add(oldHolder)
                            }
                            val outAnim = oldView.animate().setDuration(boxAnimator.changeDuration)
                            // The old view slides by the offset between the two positions; for
                            // example, fromX 10 and toX 50 move it by 40 on X.
                            outAnim.translationX(changeInfo.toX.toFloat() - changeInfo.fromX)
                            outAnim.translationY(changeInfo.toY.toFloat() - changeInfo.fromY)
                            outAnim.setListener(
                                ChangeOutListener(boxAnimator, changeInfo, outAnim, oldView)
                            ).start()
                        }
                        if (newView != null) {
                            val currentNewHolder = changeInfo.newHolder
                            if (currentNewHolder != null) {
                                changeAnimations.add(currentNewHolder)
                            }
                            // The new view starts from its current offset and animates to
                            // translation 0, using the same duration as the outgoing view.
                            val inAnim = newView.animate()
                            inAnim.translationX(0.0f).translationY(0.0f).setDuration(boxAnimator.changeDuration)
                                .setListener(ChangeInListener(boxAnimator, changeInfo, inAnim, newView))
                                .start()
                        }
                    }
                    changeInfos.clear()
                }
            }

            // The library's own posted step (applyTransition's lambda) is private to it.
            3 -> ViewTransition::class.java.getDeclaredMethod("lambda\$applyTransition\$0", Array<View>::class.java)
                .apply { isAccessible = true }.invoke(payload1 as ViewTransition, payload2 as Array<View>)

            4 -> RenderQueue.a(payload1 as RenderQueue, payload2 as ActionCallback)

            5 -> TextureProducer.b(payload1 as TextureProducer, payload2 as Function0<Unit>?)

            6 -> GLThread.g(payload1 as GLThread, payload2 as Runnable)

            7 -> ProfileInstaller.writeProfile(payload2 as Context)

            // Only a result code other than the string "200" leads to anything, and that is a log
            // line plus the checker's onUnsupported runnable, if one is set.
            8 -> {
                val callback = payload1 as FunctionAvailabilityChecker.AvailabilityCallback
                val resultCode = payload2 as String
                if (resultCode != "200") {
                    val checker = callback.checker
                    Logger.info(checker.tag, "checkFunctionAvailabilityResult not supported " + resultCode)
                    checker.onUnsupported?.run()
                }
            }

            9 -> TaskClientRemote.sendRequest(payload1 as TaskClientRemote, payload2 as TaskRequest)

            10 -> TaskClientRemoteLLM.sendRequest(payload1 as TaskClientRemoteLLM, payload2 as TaskRequest)

            11 -> TaskClientRemoteWebSocket.connect(payload1 as Context, payload2 as TaskClientRemoteWebSocket)

            12 -> {
                val service = payload1 as IMEService
                val runnable = payload2 as Runnable
                // These settings are written onto the service's own request object before the text
                // is read through the current connection on this thread.
                val request = service.extractedTextRequest
                request.flags = 1
                request.hintMaxLines = 3
                request.hintMaxChars = 500
                val extractedText = service.currentConnection().getExtractedText(request, 0)
                // The extracted text is posted to the service's main handler together with the
                // runnable, so whatever uses it runs on that handler's thread.
                service.mainHandler.post(DispatchTaskRunnable(service, extractedText, runnable))
            }

            13 -> {
                val activity = payload1 as MechanicalSkinSettingActivity
                val scrollPosition = payload2 as Ref.IntRef
                // The IntRef is read when the task runs, not when it was posted, so the latest
                // position stored in it wins.
                activity.skinRecyclerView.smoothScrollToPosition(scrollPosition.element)
            }

            14 -> {
                val worker = payload1 as FfpmWorker
                val key = payload2 as String
                // The whole step holds LOCK, and stop runs even when the key was absent. It ends the
                // timer loop only once no other key's timeout remains.
                synchronized(FfpmWorker.LOCK) {
                    if (worker.timeouts.containsKey(key)) {
                        worker.timeouts.remove(key)
                    }
                    worker.stop()
                }
            }

            15 -> {
                val engineInfo = payload1 as Ref.ObjectRef<NativeTimecostInfo?>
                val countDownLatch = payload2 as CountDownLatch
                val timecostInfo = CoreEngine.instance
                    .requestSync(EngineRequest.GET_QUERY_TIMECOST_INFO, null).timecostInfo
                // If the engine returns no timing info, the ref keeps its previous value; in both
                // cases the latch is counted down, which releases a thread waiting on it.
                if (timecostInfo != null) {
                    engineInfo.element = timecostInfo
                }
                countDownLatch.countDown()
            }

            16 -> VoicePopupKeyboardContainer.refreshPopup(payload1 as Context, payload2 as VoicePopupKeyboardContainer)

            17 -> ThreadUtils.Task.deliverResult(payload1 as ThreadUtils.Task, payload2)

            18 -> DownloadFileHelper.requestFileInfo(
                payload1 as Context,
                payload2 as DownloadFileHelper.RequestFileInfoCallback
            )

            19 -> FormulaHelper.notifyNetworkError(payload1 as FormulaHelper, payload2 as NetworkErrorType)

            20 -> CustomDefaultItemAnimator.animatePending(payload1 as CustomDefaultItemAnimator, payload2 as ArrayList<*>)

            // The library's posted penalty-death step (private to it): log, then throw.
            21 -> {
                val violation = payload2 as Violation
                android.util.Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + payload1 as String, violation)
                throw violation
            }

            22 -> {
                val toast = payload1 as ToastView
                val toastRootView = payload2 as ViewGroup
                val contentView = toast.view
                if (contentView != null) {
                    // The content fades to transparent over 100 ms.
                    contentView.animate()?.alpha(0.0f)?.setDuration(100L)?.start()
                    // The follow-up task is delayed by the same 100 ms as the fade, so it runs
                    // once the fade has finished. If the toast has no content view, neither step
                    // happens.
                    contentView.postDelayed(QueuedTask(18, toastRootView, contentView), 100L)
                }
            }

            23 -> {
                val lruCache = (payload1 as SoftKeyboardCache).viewCache
                // Iterating over a snapshot means removing entries from the live cache inside the
                // loop does not disturb the iteration.
                for (key in lruCache.snapshot().keys) {
                    val id = key.presentType
                    // Entries whose presentType is not in the given list are evicted; for example,
                    // with the list [1, 3], cached keys of types 1, 2 and 3 leave only 1 and 3.
                    if (!(payload2 as ArrayList<*>).contains(id)) {
                        lruCache.remove(key)
                    }
                }
            }

            24 -> {
                val helper = payload1 as VerifyCodeHelper
                val topBar = payload2 as TopBar
                val code = helper.getLastCode().code
                // The code is shown only if one exists and the given top bar is still the
                // controller's current one.
                if (code != null && topBar == ImeController.instance.topbar) {
                    val senderName = helper.getLastCode().senderName
                    val prefix: String
                    if (senderName != null && senderName.length != 0) {
                        // Characters beyond Latin-1 count as double width.
                        var width = 0
                        for (i in 0 until senderName.length) {
                            width += if (senderName[i] > '\u00ff') 2 else 1
                        }
                        prefix = if (width <= 16) {
                            android.support.v4.media.StringLogHelper.concat("\u6765\u81ea", helper.getLastCode().senderName, "\uff1a")
                        } else {
                            "\u6765\u81ea\u77ed\u4fe1\uff1a"
                        }
                    } else {
                        prefix = "\u6765\u81ea\u77ed\u4fe1\uff1a"
                    }
                    val smsInfo = helper.getLastCode()
                    topBar.showSmartInput(smsInfo.messageId, TextHelper.concat(prefix, code), code, true, 2002)
                    PluginAgent.aop("CandidateBar", "handleSmsShowVcode", null, CandidateTracker, arrayOfNulls<Any>(0))
                    // codeShown is set only after the code has actually been pushed to the top
                    // bar.
                    helper.codeShown = true
                }
            }

            25 -> {
                val manager = payload2 as AiCreationManager
                val code = AiErrorCode.Success.code
                val response = payload1 as AiResponse
                // A local result is marked as a success and as not online before it reaches the
                // manager.
                response.code = code
                response.isOnline = false
                val requestId = response.requestId
                // resultLength is logged as null when the response has no data or no text.
                val resultLength = response.data?.text?.length
                Logger.info("AiCreationManager", "LOCAL-onResult: requestId=" + requestId + ", resultLength=" + resultLength)
                val currentRequestId = response.requestId
                // A response without a requestId is logged but never handed to the manager.
                if (currentRequestId != null) {
                    manager.handleResult(currentRequestId, response)
                }
            }

            26 -> {
                val info = payload1 as SupportInfo
                // available is copied whether or not any model matches.
                LocalGPTKitWrapper.supportInfo.available = info.available
                if (!(info.modelInfos as Collection<*>).isEmpty()) {
                    for (model in info.modelInfos) {
                        // Only a model with this exact name updates supportInfo; if several match,
                        // the last one's values stay.
                        if (model.modelName == "llm_common_3b") {
                            val supportInfo = LocalGPTKitWrapper.supportInfo
                            supportInfo.deviceSupport = model.deviceSupport
                            supportInfo.modelName = model.modelName
                            supportInfo.modelVersion = model.modelVersion
                            supportInfo.extraData = model.extraData
                            val extraData = supportInfo.extraData
                            TextHelper.logValue("updatePromptSetting extra=", extraData, "LocalPrompt")
                            if (extraData != null) {
                                try {
                                    if (extraData.length > 0) {
                                        // An empty extraData is skipped. Missing JSON keys, a
                                        // malformed config or a bad version all end in the catch
                                        // below.
                                        val config = JSONObject(extraData).getString("ability_config")
                                        val abilityConfig = AbilityConfig.Parser.parse(config)
                                        LocalPrompt.abilityConfig = abilityConfig
                                        val version = abilityConfig.version
                                        LocalPrompt.version = if (version != null) {
                                            version.replace("v", "").toDouble()
                                        } else {
                                            null
                                        }
                                    }
                                } catch (e: Exception) {
                                    Logger.error("LocalPrompt", "updatePromptSetting error", e)
                                }
                            }
                        }
                    }
                }
                val supportInfo = LocalGPTKitWrapper.supportInfo
                Logger.info("LocalGPTKitWrapper", "loadSupportInfo " + supportInfo)
                val callback = payload2 as InitCallback?
                callback?.onResult(if (supportInfo != null) supportInfo.deviceSupport else false)
            }

            27 -> {
                val shoot = payload1 as BaseShoot
                val dispatcher = payload2 as ShootDispatcher
                try {
                    val shootType = shoot.shootType
                    // These three types return before dispatch, so lastType keeps its previous
                    // value for them.
                    if (shootType == 14 || shootType == 16 || shootType == 18) {
                        return
                    }
                    when (shootType) {
                        2 -> dispatcher.symbol.addShoot(shoot)
                        1 -> dispatcher.pinyin.addShoot(shoot)
                        5, 6 -> dispatcher.handWrite.addShoot(shoot)
                        8 -> dispatcher.english.addShoot(shoot)
                        4 -> dispatcher.state.addShoot(shoot)
                        11 -> {
                            val textHandler = dispatcher.wordMode
                            if (shoot is TextShoot) {
                                // Text shoots are only buffered here; they reach the handler when
                                // a candidate shoot arrives.
                                textHandler.textBuilder.append(shoot.text)
                            } else if (shoot !is CandidateShoot && shoot !is CandidatePairShoot) {
                                textHandler.addShoot(shoot)
                            } else {
                                // Flush the buffered text as its own shoot after the candidate one.
                                val params = CommitParams()
                                val buffer = textHandler.textBuilder
                                val text = buffer.toString()
                                // The buffer is emptied before the shoots are added, so the same
                                // text cannot be flushed twice. An empty buffer still produces a
                                // commit shoot, with empty text.
                                if (buffer.length > 0) {
                                    buffer.delete(0, buffer.length)
                                }
                                params.text = text
                                textHandler.addShoot(shoot)
                                // The commit shoot is stamped with the current present type,
                                // present mode and time, which makes it look like a fresh shoot to
                                // the handler.
                                val textShoot: BaseShoot = CommitParamsShoot(params)
                                textShoot.shootType = PresentManager.instance.currentPresentType
                                textShoot.codeB = ImeController.instance.presentMode
                                textShoot.createTime = System.currentTimeMillis()
                                textHandler.addShoot(textShoot)
                            }
                        }
                        // For this type the route is chosen by eventType, and anything other than
                        // 1 or 2 goes to the pending handler.
                        22 -> when (shoot.eventType) {
                            1 -> dispatcher.pinyin.addShoot(shoot)
                            2 -> dispatcher.symbol.addShoot(shoot)
                            else -> dispatcher.pending.addShoot(shoot)
                        }
                        7 -> dispatcher.cloud.addShoot(shoot)
                        42 -> dispatcher.punct.addShoot(shoot)
                    }
                    // Types not listed above are not dispatched, but they still update lastType
                    // here. An exception skips this update and is only logged.
                    dispatcher.lastType = shoot.shootType
                } catch (e: Exception) {
                    ErrorLog.log("error=", e.message, "info")
                }
            }

            28 -> LanguageInstallManager.onInstallSucceed(payload1 as LanguageInfo, payload2 as InstallResultListener)

            else -> {
                // Reached for every type not matched above, including negative values and values
                // over 28.
                val symbolAdapter = payload1 as SymbolViewPager2Adapter
                val symbol = payload2 as String
                // The double symbol is committed first; only then is the container's back press
                // handled and the symbol pages reset.
                SymbolViewPager2Adapter.panelOf(symbolAdapter).commitDoubleSymbol(symbol)
                val container = SymbolViewPager2Adapter.panelOf(symbolAdapter).container
                container?.handleBackPress()
                SymbolPageBuilder.getInstance().resetPages()
            }
        }
    }
}
