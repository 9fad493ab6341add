/*
 * Packs many unrelated one-shot jobs into one Runnable so each can be posted to a handler or
 * executor as a single object. The constructor fixes an integer selector and two untyped inputs,
 * and run() casts both inputs to whatever types the chosen branch expects, so a mismatched
 * selector and inputs fails only at run time with a ClassCastException. Most branches hand
 * straight off to another component, while a few hold their own logic, such as the batched report
 * loop that reposts itself and the state check around SDK setup. Every value of kind outside 0 to
 * 27 falls to the final branch, which releases a webp animation. The file-level suppression lets
 * the code compile against members the compiler would otherwise reject as not visible.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dispatch

import android.app.Application
import android.content.Context
import android.graphics.PointF
import android.util.Log
import android.view.View

import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.graphics.RenderQueue
import androidx.graphics.opengl.GLRenderer
import androidx.graphics.opengl.GLThread
import androidx.window.embedding.SplitInfo

import engine.result.CoreEngine
import engine.result.EngineRequest

import com.bumptech.glide.Glide
import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest
import com.vivo.ai.gptagent.taskmanager.client.adapter.TaskClientRemote
import com.vivo.ai.gptagent.taskmanager.client.adapter.TaskClientRemoteLLM
import com.vivo.ai.gptagent.taskmanager.client.adapter.TaskClientRemoteWebSocket
import com.vivo.ai.ime.clipboard.ClipboardClickListener2
import com.vivo.ai.ime.quickphrase.GameQuickPhrasesContainer
import com.vivo.ai.ime.db.bean.TabPhrase
import com.vivo.ai.ime.emoji.face.aicreate.AIMemeCreateView
import com.vivo.ai.ime.emoji.face.aicreate.AIMemeResultView
import com.vivo.ai.ime.engine.bean.NativeTimecostInfo
import com.vivo.ai.ime.greendao.PhraseDao
import com.vivo.ai.ime.keyboardswitch.KeyboardSwitchView
import com.vivo.ai.ime.setting.manager.MechanicalSkinService
import com.vivo.ai.ime.module.api.operation.meme.aibean.AiMemeInfo
import com.vivo.ai.ime.operation.CloudWordModuleImpl
import com.vivo.ai.ime.toolbar.animator.ToolBoxBaseItemAnimator
import com.vivo.ai.ime.toolbar.animator.ToolBoxMoveListener
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.panel.view.candidatebar.CandidateBar
import com.vivo.ai.ime.ui.panel.view.titlebar.PanelTitlebar
import com.vivo.ai.ime.upgrade.UpgradeLauncher
import com.vivo.ai.ime.voice.ui.view.MiniGameKeyboardContainer
import com.vivo.penengine.common.util.ThreadUtils
import com.vivo.penengine.engine.DoodleEngine
import com.vivo.penengine.engine.draw.beautify.DownloadFileHelper
import com.vivo.penalgoengine.entity.ShapeData
import com.vivo.systemlighteffect.gyroscope.SensorAngleHelper
import com.vivo.systemlighteffect.gyroscope.SensorAngleManager
import com.vivo.systemlighteffect.gyroscope.SensorAngleManager.SensorCallback
import com.vivo.widget.hover.HoverEffect

import ime.present.ImeController

import ime.config2.ImeToastUtils

import impl.ime.app.core.util.ContextHolder
import app.util2.LogUtil2
import app.util2.NlpServiceHolder

import app.engine.vivo.InputSession
import app.analytics.GatherItem
import app.analytics.GatherItemManager
import app.service.RecommendWordService
import app.service.RecommendWordServiceHolder
import app.threading.HandlerHub

import com.vivo.ai.ime.skin.animation.model.WebpAnimationModel

import aimeme.AIMemeItem
import formfill.FormFillServiceHolder
import com.vivo.ai.ime.ui.accessibility.HoverEventHelper
import hoverspec.HoverSpec
import logging.ExceptionLogger
import network.NetworkStateUtils
import database.PhraseDaoHelper
import app.cloudword.ChatRecommendRequest
import search.SearchResult
import vboot.VBootCallback
import vboot.VBootClient
import vboot.VBootDelegate
import vboot.VBoostMessages
import wc.MyPhrasesLoadTask

import kotlin.jvm.internal.Ref.ObjectRef

import org.json.JSONArray

import java.util.Stack
import java.util.concurrent.CountDownLatch

/**
 * Runnable that runs one of several small tasks, chosen by [kind], with [target] and [argument] as its inputs.
 */
class DispatchRunnable2(
    val kind: Int,
    val target: Any?,
    val argument: Any?
) : Runnable {

    /**
     * Runs the branch whose number equals kind and returns nothing, so results flow back only
     * through the inputs' own state, callbacks or latches. Several branches end run() early with
     * return when an object they need is missing.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val helper = target as ToolBoxBaseItemAnimator
                @Suppress("UNCHECKED_CAST")
                val moves = argument as ArrayList<ToolBoxBaseItemAnimator.MoveInfo>
                // Removing the batch first means it is animated at most once: if the list is no
                // longer in pendingMoves, the whole branch is skipped and the list is left as it
                // is.
                if (helper.pendingMoves.remove(moves)) {
                    for (moveInfo in moves) {
                        val holder = moveInfo.holder
                        val view = holder.itemView
                        // The deltas decide which axes animate. A move from (100, 50) to (40, 50)
                        // gives dX -60 and dY 0, so only translationX is driven to 0.
                        val dX = moveInfo.toX - moveInfo.fromX
                        val dY = moveInfo.toY - moveInfo.fromY
                        if (dX != 0) {
                            view.animate().translationX(0.0f)
                        }
                        if (dY != 0) {
                            view.animate().translationY(0.0f)
                        }
                        // The holder is recorded in moveAnimations before the animation starts,
                        // and the listener is built with the same animator object that start() is
                        // then called on.
                        helper.moveAnimations.add(holder)
                        val animation = view.animate()
                        animation.setDuration(helper.getMoveDuration())
                            .setListener(ToolBoxMoveListener(helper, holder, dX, view, dY, animation)).start()
                    }
                    // The batch is emptied only after every move in it has been started.
                    moves.clear()
                }
            }

            1 -> RenderQueue.b(target as RenderQueue.Request, argument as RenderQueue)
            2 ->
                @Suppress("UNCHECKED_CAST")
                (target as Function1<Any?, Unit>).invoke(argument)
            3 -> {
                val gLThread = target as GLThread
                val callback = argument as GLRenderer.EGLContextCallback
                GLThread.e(gLThread, callback)
            }
            4 -> {
                val glThread = target as GLThread
                @Suppress("UNCHECKED_CAST")
                val messageQueue = argument as ArrayList<GLThread.Message>
                GLThread.b(glThread, messageQueue)
            }
            5 -> {
                @Suppress("UNCHECKED_CAST")
                val wrapper = target as androidx.core.util.Consumer<List<SplitInfo>>
                @Suppress("UNCHECKED_CAST")
                val splitInfo = argument as List<SplitInfo>
                wrapper.accept(splitInfo)
            }
            6 -> {
                val context = target as Context
                val client = argument as TaskClientRemote
                TaskClientRemote.connect(context, client)
            }
            7 -> {
                val client = target as TaskClientRemoteLLM
                val controller = argument as Context
                TaskClientRemoteLLM.connect(client, controller)
            }
            8 -> {
                val client = target as TaskClientRemoteWebSocket
                val controller = argument as TaskRequest
                TaskClientRemoteWebSocket.sendRequest(client, controller)
            }
            9 -> {
                val gamePhraseContainer = target as GameQuickPhrasesContainer
                // The query runs only while ContextHolder still holds a context, and it selects
                // phrases with type 0 and IsModify 1; otherwise phraseList is null and no tab is
                // added.
                val phraseList = if (ContextHolder.contextRef?.get() == null) null else PhraseDaoHelper.getInstance(ContextHolder.contextRef?.get())
                    .query(PhraseDao.Properties.Type.eq(0),
                        PhraseDao.Properties.IsModify.eq(1))
                @Suppress("UNCHECKED_CAST")
                val kind = argument as MutableList<TabPhrase?>?
                if (phraseList != null) {
                    // The search result is not used: the tab is added whenever the query returned a list.
                    phraseList.any { p ->
                        p.isModify == 1 && p.type == 0
                    }
                    // The tab goes in at index 0, ahead of the tabs already in the list, and is
                    // built without phrase content, unlike kind 15, which loads it.
                    kind?.add(0, TabPhrase("0", gamePhraseContainer.context.getString(R.string.my_common_phrase),
                        1))
                }
                gamePhraseContainer.sendPhrases(null, kind, 1)
            }
            10 -> {
                val bundleInfo = target as AIMemeCreateView
                val aiMemeInfo = argument as AiMemeInfo
                // Loading is hidden before the result is built, so it is already gone even if a
                // later step throws.
                bundleInfo.hideLoading()
                val adapter = bundleInfo.adapter
                // The user's current choice in the adapter takes priority. The result's own
                // subject and style are used only when nothing is selected.
                var subject = adapter.selectedSubject?.name
                if (subject == null) {
                    subject = aiMemeInfo.result.subject
                }
                var style = adapter.selectedStyle?.name
                if (style == null) {
                    style = aiMemeInfo.result.style
                }
                val taskId = aiMemeInfo.result.task_id
                val imagesUrl = aiMemeInfo.result.images_url
                val aiMemeItem = AIMemeItem(taskId, "", subject, style, imagesUrl)
                val resultView = bundleInfo.resultView
                // The first success builds the result view: the create layout is hidden, the new
                // view is added, and the title bar is hidden. Later successes reuse that view
                // instead.
                if (resultView == null) {
                    bundleInfo.createLayout.setVisibility(View.GONE)
                    val newResultView = AIMemeResultView(bundleInfo.context, aiMemeItem)
                    bundleInfo.resultView = newResultView
                    bundleInfo.addView(newResultView)
                    LogUtil2.logInfo(bundleInfo.TAG, "handleCreateSuccess mResultView:${bundleInfo.resultView}")
                    PanelTitlebar.setTitleVisible(false)
                    // The recreate button of the new result view is wired to a click listener
                    // bound to this create view.
                    bundleInfo.resultView?.recreateView?.setOnClickListener(ClipboardClickListener2(6, bundleInfo))
                } else {
                    // Reusing the view swaps in the new item and image URLs, redraws the list
                    // through notifyDataSetChanged, and passes false to updateSaveState.
                    resultView.aiMemeData = aiMemeItem
                    val resultAdapter = resultView.adapter
                    resultAdapter.imageUrls = imagesUrl
                    LogUtil2.logInfo(resultView.TAG, "update:${imagesUrl.size}")
                    resultAdapter.notifyDataSetChanged()
                    resultView.updateSaveState(false)
                }
            }
            11 -> {
                val appContext = target as Context
                MechanicalSkinService.instance.saveSkinInfoToLocal(appContext, argument as String)
            }
            12 -> {
                @Suppress("UNCHECKED_CAST")
                val ref = target as ObjectRef<NativeTimecostInfo?>
                val countDownLatch = argument as CountDownLatch
                // The engine call is synchronous. ref is written only when timecost info came
                // back, so otherwise it keeps whatever value it held before.
                val timecostInfo = CoreEngine.getInstance().requestSync(
                    EngineRequest.GET_RECOMMEND_TIMECOST_INFO, null
                ).timecostInfo
                if (timecostInfo != null) {
                    ref.element = timecostInfo
                }
                // Counting down after the write lets the thread waiting on the latch read ref once
                // await() returns, whether or not info was found.
                countDownLatch.countDown()
            }
            13 -> {
                val bar = target as CandidateBar
                val context = bar.context
                // Without a context, the form-fill request is dropped and argument is never cast.
                if (context != null) {
                    FormFillServiceHolder.service.doFormFill(context, argument as String)
                }
            }
            14 -> {
                val instance = target as UpgradeLauncher
                val context = argument as Context
                LogUtil2.logInfo("UpgradeMgr", "dismissProgressDialog show toast")
                // If no listener is set, the dismiss step is skipped, but the toast is still shown
                // with the given context.
                val progressDialog = instance.listener
                progressDialog?.onDismiss()
                ImeToastUtils.showToastResourceDuration(context, com.vivo.ai.ime.setting.R.string.msg_latest_version, 0)
            }
            15 -> {
                val miniGameKeyboardContainer = target as MiniGameKeyboardContainer
                val popTabPhraseList = if (ContextHolder.contextRef?.get() == null) null else PhraseDaoHelper.getInstance(ContextHolder.contextRef?.get())
                    .query(PhraseDao.Properties.Type.eq(0),
                        PhraseDao.Properties.IsModify.eq(1))
                @Suppress("UNCHECKED_CAST")
                val popkind = argument as MutableList<TabPhrase>?
                if (!popTabPhraseList.isNullOrEmpty() &&
                    popTabPhraseList.any { p ->
                        p.isModify == 1 && p.type == 0
                    }) {
                    popkind?.add(0, TabPhrase("0", miniGameKeyboardContainer.context.getString(R.string.my_common_phrase),
                        1, MyPhrasesLoadTask.load(miniGameKeyboardContainer.context)))
                }
                // refreshTabs is called even when popkind is null or unchanged.
                miniGameKeyboardContainer.refreshTabs(null, popkind, 1)
            }
            16 ->
                @Suppress("UNCHECKED_CAST")
                ThreadUtils.Task.deliverResult(target as ThreadUtils.Task, argument)
            17 -> {
                val doodleEngine = target as DoodleEngine
                val shapeData = argument as ShapeData
                DoodleEngine.drawShape(doodleEngine, shapeData)
            }
            18 -> {
                val context = target as Context
                val callback = argument as DownloadFileHelper.DownloadFileCallback
                DownloadFileHelper.download(context, callback)
            }
            19 -> {
                val gamePhraseControlContainer = target as View
                val gamePhraseControlCallback = argument as SensorCallback
                // The view only supplies the context for registering the callback.
                SensorAngleManager.getInstance().registerCallback(gamePhraseControlContainer.context, gamePhraseControlCallback)
            }
            // If the policy has no listener, the violation is dropped.
            20 -> (target as FragmentStrictMode.Policy).listener?.onViolation(argument as Violation)
            21 -> {
                val keyboardSwitchView = target as KeyboardSwitchView
                val pointF = argument as PointF
                // Both checks must pass. The elvis return then re-reads hoverList and ends run()
                // if it became null in between.
                if (keyboardSwitchView.context != null && keyboardSwitchView.hoverList != null) {
                    val context = keyboardSwitchView.context
                    val hoverList = keyboardSwitchView.hoverList ?: return
                    // A new HoverEffect is created on each run and replaces any earlier one stored
                    // in hoverEffect.
                    keyboardSwitchView.hoverEffect = HoverEffect(keyboardSwitchView.hoverList,
                        HoverEventHelper(context, hoverList, HoverSpec()))
                    // For the shadow size that follows: with lastIndex 10, pointF.y 16 and density
                    // 2, (10 + 16 / 1.6) / 2 = 10, plus 0.5 gives 10.5, and toInt() truncates this
                    // to 10. Adding 0.5 before truncating rounds non-negative results to the
                    // nearest integer, and width and height get the same value.
                    keyboardSwitchView.hoverEffect?.setEffectRadius(7)
                    // Shadow size converted from pixels to dp.
                    keyboardSwitchView.hoverEffect?.setShadowDimension(
                        ((keyboardSwitchView.lastIndex + pointF.y / 1.6f) /
                            keyboardSwitchView.context.applicationContext.resources.displayMetrics.density + 0.5f).toInt(),
                        ((keyboardSwitchView.lastIndex + pointF.y / 1.6f) /
                            keyboardSwitchView.context.applicationContext.resources.displayMetrics.density + 0.5f).toInt()
                    )
                    // The effect is attached to the list first and then given that same list as
                    // its targets.
                    keyboardSwitchView.hoverList?.setEffect(keyboardSwitchView.hoverEffect)
                    keyboardSwitchView.hoverEffect?.setEffectTargets(keyboardSwitchView.hoverList)
                }
            }
            22 -> {
                val recommendRequest = target as ChatRecommendRequest
                val inputSession = argument as InputSession
                // Without an IME view, run() returns and the request is dropped. It is also
                // dropped while the network is disconnected, and nothing here retries it.
                val imeView = ImeController.ImeApiGroup.ImeApiHolder.ImeServiceHolder.getImeView() ?: return
                if (NetworkStateUtils.isNetworkConnected(imeView.context)) {
                    RecommendWordServiceHolder.recommendWordService.requestChatSendRecommendWord(recommendRequest, inputSession.recommendCallback)
                }
            }
            23 -> {
                // Only the pair's second element is used, as the function that receives the search
                // result.
                val param = target as Pair<*, *>
                @Suppress("UNCHECKED_CAST")
                (param.second as Function1<SearchResult, Unit>).invoke(argument as SearchResult)
            }
            24 -> {
                // A null listener ends run() without reading argument, and a null JSONArray is
                // passed on as null.
                val listener = (target as NlpServiceHolder.Listener?) ?: return
                listener.onResult(argument as JSONArray?)
            }
            25 -> {
                val application = target as Application?
                val vBootCallback = argument as VBootCallback?
                if (application != null) {
                    // Locking on the class makes the state check and the writes that follow one
                    // step, so two runs of this branch cannot both start setup. Every callback in
                    // this branch is invoked while the lock is held.
                    synchronized(VBootDelegate::class.java) {
                        val state = VBootDelegate.state
                        // In this trace, state 3002 goes to the else below and reports 3002, state
                        // 3000 reports 3000, and any other state starts setup.
                        if (state.get() != 3002) {
                            if (state.get() == 3000) {
                                val message = VBoostMessages.errorMessage(3000)
                                Log.w(VBoostMessages.tag("VBoostSDKDelegate"), message)
                                vBootCallback?.onResult(3000)
                            } else {
                                state.set(3000)
                                // The application is stored before the SDK check, so it remains
                                // set even when setup then ends in state 3003.
                                VBootDelegate.application = application
                                // A missing SDK interface leaves state 3003 and reports -1.
                                // Because 3003 is neither 3000 nor 3002, a later run tries setup
                                // again.
                                if (VBootClient.getInstance().sdkInterface == null) {
                                    state.set(3003)
                                    val message = VBoostMessages.errorMessage(-1)
                                    Log.w(VBoostMessages.tag("VBoostSDKDelegate"), message)
                                    vBootCallback?.onResult(-1)
                                } else {
                                    // On success the state becomes 3002, so a second run takes the
                                    // 3002 branch, while this run reports 0 to a non-null
                                    // callback.
                                    state.set(3002)
                                    if (vBootCallback != null) {
                                        VBoostMessages.errorMessage(3002)
                                        vBootCallback.onResult(0)
                                    }
                                }
                            }
                        } else {
                            val message = VBoostMessages.errorMessage(3002)
                            Log.w(VBoostMessages.tag("VBoostSDKDelegate"), message)
                            vBootCallback?.onResult(3002)
                        }
                    }
                } else {
                    // A null application never takes the lock or changes state, and it reports
                    // 3004 to the callback.
                    val message = VBoostMessages.errorMessage(3004)
                    Log.e(VBoostMessages.tag("VBoostSDKDelegate"), message)
                    vBootCallback?.onResult(3004)
                }
            }
            26 -> {
                CloudWordModuleImpl.runChatRecommendRequest(target as ChatRecommendRequest,
                    argument as RecommendWordService.ChatRecommendCallback)
            }
            27 -> {
                @Suppress("UNCHECKED_CAST")
                val reportList = target as Stack<GatherItem>
                val gatherItemManager = argument as GatherItemManager
                try {
                    // When the IME service is not running, nothing is popped and nothing is
                    // reposted, so the items stay on the stack until another run is posted.
                    if (ImeController.ImeApiGroup.ImeApiHolder.ImeServiceHolder.isRunning()) {
                        var count = 0
                        // Report in batches; what is left is handled in a later run.
                        while (!reportList.isEmpty()) {
                            // pop() takes the most recently pushed item first.
                            reportList.pop().collect()
                            // count reaches 11 before the check fires, so one run reports up to 11
                            // items. A stack of 25 takes three runs, reporting 11, 11 and 3.
                            count++
                            if (count > 10) {
                                break
                            }
                        }
                        if (!reportList.isEmpty()) {
                            // The same stack and manager are reposted to the engine handler after
                            // 1500 ms, and this repeats until the stack is empty or the service
                            // stops.
                            HandlerHub.Holder.instance.engineHandler.postDelayed(DispatchRunnable2(27,
                                reportList, gatherItemManager), 1500L)
                        }
                    }
                } catch (e: Exception) {
                    // An exception from collect() or from the service check ends this run and
                    // skips the repost, so remaining items are not rescheduled from here.
                    ExceptionLogger.logException("batchReport exception: ", e, "GatherItemManager")
                }
            }
            else -> {
                // target may be null. In that case the Glide clear is skipped, but the rest of the
                // release still runs.
                val animationModel = target as Context?
                val webpAnimationModel = argument as WebpAnimationModel
                try {
                    if (animationModel !== null && webpAnimationModel.imageView != null) {
                        Glide.with(animationModel).clear(webpAnimationModel.imageView!!)
                    }
                    // Pausing the listener and stopping the drawable happen only when the model is
                    // ready.
                    if (webpAnimationModel.ready) {
                        webpAnimationModel.listener?.onPause()
                        webpAnimationModel.webpDrawable?.stop()
                    }
                    // The container view is emptied in every case that reaches this line, ready or
                    // not.
                    webpAnimationModel.joviAnimationView.removeAllViews()
                } catch (th: Exception) {
                    // Failures while releasing the animation are ignored.
                }
            }
        }
    }
}
