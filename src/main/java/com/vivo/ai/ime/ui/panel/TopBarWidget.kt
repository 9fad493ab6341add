/*
 * Drives the candidate bar above the keyboard: init builds the bar and the tool bar into the input
 * view and subscribes to engine candidates and config changes. Candidates arrive from the engine
 * callback, from smart input, and from the data inserter. The inserter defers lists with
 * recommend-sourced words by 50 ms through InputKeyHandler and otherwise runs the interceptor
 * chain at once. showCandidates drops all but the newest call and does its work on the main
 * thread, either showing the list or resetting the bar. setCandidateBarVisibility rewrites the
 * layout flags and asks the view manager to re-layout when they change.
 */
package com.vivo.ai.ime.ui.panel

import android.content.Context
import android.graphics.Point
import android.os.Message
import android.os.SystemClock
import android.view.ViewGroup
import android.widget.RelativeLayout
import candidate.CandidateWordList
import candidate.CandidateWordManager
import app.wrapper.TypedDelegate
import com.vivo.ai.ime.engine.IDataInserter
import com.vivo.ai.ime.engine.bean.ComposingInfo
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.module.api.performance.PerformanceTracer
import com.vivo.ai.ime.ui.panel.view.candidatebar.BlackListInterceptor
import com.vivo.ai.ime.ui.panel.view.candidatebar.CandidateBar
import com.vivo.ai.ime.ui.panel.view.candidatebar.CandidatePlugin
import com.vivo.ai.ime.ui.panel.view.candidatebar.CandidateView
import com.vivo.ai.ime.ui.panel.view.candidatebar.CloudCandidateWordInterceptor
import com.vivo.ai.ime.ui.panel.view.candidatebar.CommonPhraseCandidateInterceptor
import com.vivo.ai.ime.ui.panel.view.candidatebar.MemoryCandidateInterceptor
import com.vivo.ai.ime.ui.panel.view.candidatebar.PrintListInterceptor
import com.vivo.ai.ime.ui.panel.view.composing.ComposingController
import com.vivo.ai.ime.ui.panel.view.toolbar.ToolbarRegistry
import com.vivo.ai.ime.ui.panel.view.toolbar.TopBarView
import com.vivo.kb_external.ExternalPresent
import app.util.MultiComparator
import engine.result.CoreEngine
import engine.result.EngineRequest
import dialog.DialogController
import ime.config.ImeConfig
import ime.present.ImeController
import ime.present.ImeView
import ime.present.PresentManager
import ime.present.TopBar
import ime.config2.ImeConfigHelper
import ime.config2.ImeViewManagerApi
import ime.config2.runOnMainThread
import app.engine.state.CandidateWords
import util.LogUtil
import app.util2.PerfTrace
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.reflect.KClass

/**
 * 组件：显示候选栏
 */
object TopBarWidget : TopBar {

    private const val TAG = "TopBarWidget"

    private val updating = AtomicBoolean(false)
    /**
     * Counts showCandidates calls so that a queued main-thread block can tell whether a newer call
     * came after it.
     */
    @Volatile
    private var showId = 0
    /**
     * Set while a smart-input suggestion fills the bar; reset() then leaves the bar alone unless
     * the external keyboard is shown.
     */
    private var smartInputActive = false

    /**
     * Built on the first init and kept across later ones; holds the plugins that runInterceptors
     * applies.
     */
    var interceptorChain: TypedDelegate<*, List<CandidatePlugin>>? = null

    /**
     * Whether setCandidateBarVisibility was last asked to show candidates.
     */
    var candidateBarVisible = false
        private set
    var isVisible: Boolean = false
    /**
     * Set by init; runInterceptors and initInterceptor do nothing until it is.
     */
    var context: Context? = null
    @JvmField
    var candidateBar: CandidateBar? = null

    fun getCandidateBar(): CandidateBar? = candidateBar

    /** The panel above the keyboard, as the helpers that post to its candidate bar reach it. */
    @JvmField
    val instance = this

    /** A view that the top bar carries: made with the bar's context, told when the input view finishes. */
    interface ViewPlugin {
        fun init(context: Context)

        fun navInputFinish()
    }

    val viewPlugins = ArrayList<ViewPlugin>()

    /**
     * The same two instances are registered again on every init call.
     */
    private val configListener = TopBarConfigListener(this)
    private val coreCallback = CoreCandidateCallback(this)

    /**
     * What is done with the bar's candidates goes to the keyboard shown now; while the full
     * candidate panel shows, to the keyboard under it. A tap under the external keyboard commits there.
     */
    private val candidateListener = object : CandidateView.OnCandidateListener {
        override fun onEdgePulled() {}

        // Keeps the shared word list's current index in step with the bar's selection.
        override fun onSelectionChanged(newSelection: Int, oldSelection: Int) {
            CandidateWordList.getInstance().currentIndex = newSelection
        }

        override fun onCandidateLongPress(position: Int, word: WordInfo?): Boolean = false

        override fun onCandidateClick(position: Int, word: WordInfo?) {
            val presents = PresentManager.getInstance()
            val shown = if (presents.isFullCandidatePresent) presents.previousPresent else presents.currentPresent
            if (shown is ExternalPresent) return shown.commitCandidate(position)
            // A present that is neither external nor a KeyboardPresent ignores the click;
            // onCandidateSelected runs only when onCandidateClick returns false.
            val present = shown as? KeyboardPresent ?: return
            if (!present.onCandidateClick(position, word)) {
                present.onCandidateSelected(position, word)
            }
        }
    }

    /**
     * Makes the candidate bar and the tool bar (TopBarView, with its saved items) in the input view and starts hearing the engine's candidates and the
     * input view's configuration; the first time, makes the bar's interceptors and inits each.
     */
    fun init(context: Context, imeView: ImeView) {
        this.context = context
        // The elvis keeps an existing chain, so a later init neither rebuilds the interceptors nor
        // calls init on them again.
        interceptorChain = interceptorChain ?: TypedDelegate<TopBarWidget, List<CandidatePlugin>>(0, this).apply {
            items = listOf(CommonPhraseCandidateInterceptor(), MemoryCandidateInterceptor(), CloudCandidateWordInterceptor(),
                BlackListInterceptor(), PrintListInterceptor())
            items.forEach { it.init(context) }
        }
        // Each init makes a new bar and sets its listener before handing it to the input view.
        val bar = CandidateBar(context)
        bar.onCandidateViewListener = candidateListener
        candidateBar = bar
        imeView.setCandidateBar(bar)
        // The tool bar stands above the candidate bar, in the height that ImeConfig reserves for it.
        val toolbar = RelativeLayout(context)
        toolbar.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ImeConfigHelper.topToolbarTotal)
        toolbar.addView(TopBarView(context, null), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // The tool bar registered by an earlier init is taken out of the view first, so repeated
        // inits do not stack tool bars.
        ToolbarRegistry.instance.contentView?.let { imeView.removeView2(it) }
        ToolbarRegistry.instance.contentView = toolbar
        imeView.addTopView(toolbar)
        // Runs only when the registry already holds a TopBarView.
        ToolbarRegistry.instance.topBarView?.updateDataBySplit()
        CoreEngine.instance.addUIObserver(coreCallback)
        ImeViewManagerApi.getInstance().listenerConfig(configListener)
    }

    /**
     * Takes candidates pushed in from outside the engine callback: a null list is dropped, while
     * an empty one still goes through the interceptors.
     */
    val dataInserter = object : IDataInserter {
        override fun update(candidates: ArrayList<WordInfo>?, composing: ComposingInfo?) {
            if (candidates == null) {
                return
            }
            val candidateWords = CandidateWords()
            // The query code comes from the engine at once, and the align info comes from the
            // composing passed in, with apostrophes stripped.
            candidateWords.query = CoreEngine.instance.requestSync(EngineRequest.QUERY_CODE, null).queryCode.orEmpty()
            candidateWords.lastInput = (composing?.alignInfo ?: "").replace("\'", "")
            LogUtil.logInfo(
                TAG,
                "inserter candidateBar data size = ${candidates.size} alignInfo:${candidateWords.lastInput} queryCode:${candidateWords.query} "
            )
            candidateWords.words = candidates
            var isFromRecommend = false
            if (!candidates.isNullOrEmpty()) {
                for (c in candidates) {
                    if (c.isFromRecommend) {
                        isFromRecommend = true
                        break
                    }
                }
            }
            LogUtil.logInfo(TAG, "doClientRecommend try isFromRecommend:$isFromRecommend")
            // Any recommend-sourced word defers the whole list: the pending client message is
            // dropped and this one is handled on the main thread after 50 ms by the registered
            // client listener. If three updates come within 50 ms, only the last reaches it.
            if (isFromRecommend) {
                val msg = Message()
                msg.what = InputKeyHandler.CLIENT_ASSOCIATION
                msg.obj = candidateWords
                InputKeyHandler.mainHandler.removeMessages(InputKeyHandler.CLIENT_ASSOCIATION)
                InputKeyHandler.mainHandler.sendMessageDelayed(msg, 50)
            } else {
                // Other lists run the interceptors synchronously on the calling thread, without
                // the delay or the listener.
                runInterceptors(candidateWords)
            }
        }
    }

    /**
     * Does nothing before init has set a context and a chain. The items are sorted with
     * MultiComparator(1) on each call, and every enabled one is set up with the application
     * context and the one shared CandidateWords object, timed and traced by name.
     */
    internal fun runInterceptors(words: CandidateWords) {
        context?.let {
            val chain = interceptorChain ?: return
            val appContext = it.applicationContext
            // 依次执行已启用的拦截器，并记录每个拦截器的耗时
            for (interceptor in chain.items.sortedWith(MultiComparator(1))) {
                if (interceptor.isEnabled(appContext)) {
                    PerfTrace.beginSection(interceptor.getName())
                    val start = SystemClock.uptimeMillis()
                    interceptor.setup(appContext, words)
                    LogUtil.logInfo(
                        "CandidateChain",
                        "proceed interceptor.name =" + interceptor.getName() + ", time=" + (SystemClock.uptimeMillis() - start)
                    )
                    PerfTrace.endSection(interceptor.getName(), 1L)
                }
            }
        }
    }

    override fun showSmartInput(
        msmId: String?,
        wordInfo: String,
        alignInfo: String,
        sms: Boolean,
        source: Int
    ) {
        LogUtil.logInfo(TAG, "showSmartInput: source = $source")
        if (PresentManager.getInstance().isInputting()) {
            ImeController.getInstance().resetTopBar()
        }
        // The suggestion becomes a one-item list in which the same text serves as word, wubi key
        // word and message body.
        val data: ArrayList<WordInfo> = ArrayList()
        val info = WordInfo()
        info.word = wordInfo
        info.wubiKeysWord = wordInfo
        info.alignInfo = alignInfo
        info.source = source
        info.msmId = msmId
        info.msmBody = wordInfo
        info.isSms = sms
        data.add(info)
        showCandidates(data, false, true, false, false)
        // Set after the call, so that later reset() calls keep the suggestion unless the external
        // keyboard is shown.
        smartInputActive = true
    }

    override fun stopSmartInput() {
        smartInputActive = false
        // The top bar and smart input are reset only when the first word in the shared list came
        // from recall; otherwise only the flag is cleared.
        if (CandidateWordList.getInstance().isFirstWordFromRecall) {
            val controller = ImeController.getInstance()
            controller.resetTopBar()
            controller.resetSmartInput()
        }
    }

    override fun showCandidates(
        csList: ArrayList<WordInfo>?,
        enableFullView: Boolean,
        firstHighLigh: Boolean,
        scrolltoEnd: Boolean,
        isQueryMore: Boolean
    ) {
        // The incremented value is captured for the posted block. For example, two calls in a row
        // give ids 5 and 6; when block 5 runs, the field already reads 6, so it returns and only
        // list 6 is shown.
        showId++
        val showId = showId
        runOnMainThread {
            if ( this@TopBarWidget.showId != showId) {
                return@runOnMainThread
            }
            val config = ImeViewManagerApi.getInstance().config
            val present = PresentManager.getInstance()
            val controller = ImeController.getInstance()
            // Nothing is shown while the controller is not running or the UI is in classic mode.
            if (!controller.isRunning() || config.isClassicUiMode()) {
                return@runOnMainThread
            }

            // On the external keyboard, a list holding any recommend-sourced word is treated like
            // an empty one and resets the bar.
            var skipUpdate = false
            if (present.isExternalPresent() && !csList.isNullOrEmpty()) {
                for (data in csList) {
                    if (data.isFromRecommend) {
                        skipUpdate = true
                        break
                    }
                }
            }
            if (csList == null || csList.size == 0 || skipUpdate) {
                PerformanceTracer.record(
                    PerformanceTracer.PerformanceEvent.CANDIDATEVIEW_NOT_UPDATE_NOTCALLED
                )
                // reset() itself returns early while smart input is active off the external
                // keyboard, so the suggestion can stay.
                reset()
                return@runOnMainThread
            }
            // The layout flags are updated before the list is handed to the bar.
            setCandidateBarVisibility(true)
            this@TopBarWidget.candidateBar?.showCandidates(csList, enableFullView, firstHighLigh, scrolltoEnd, isQueryMore)
        }
    }

    /**
     * Finds the chain item whose class equals the given one exactly, so subclasses do not match.
     * Only the memory and common-phrase interceptors are re-inited; other classes, or a call
     * before init, do nothing.
     */
    fun initInterceptor(interceptorClass: KClass<out CandidatePlugin>) {
        val interceptor =
            interceptorChain?.items?.firstOrNull { it.javaClass.kotlin == interceptorClass }
        val context = this.context ?: return
        when (interceptor) {
            is MemoryCandidateInterceptor -> interceptor.init(context)
            is CommonPhraseCandidateInterceptor -> interceptor.init(context)
        }
    }

    /**
     * Showing candidates clears candidateBarShown and takes forced from the present's context,
     * while hiding does the reverse. Hiding sets candidateBarFull only on a full-screen split
     * layout with neither side locked and no special mode; if any of these fails, the flag is
     * cleared.
     */
    internal fun setCandidateBarVisibility(visibility: Boolean) {
        this.candidateBarVisible = visibility
        val config = ImeViewManagerApi.getInstance().config
        val present = PresentManager.getInstance().getCurrentPresent()
        val context = present.getPContext(config)

        LogUtil.logInfo(
            TAG,
            "setCandidateBarVisibility visibility=$visibility, presentType=${present.presentType}"
        )

        config.layoutFlags.apply {
            // The old values let the view manager be asked to change config only when shown or
            // forced really changed.
            val wasShown = candidateBarShown
            val wasForced = candidateBarForced
            if (visibility) {
                candidateBarShown = false
                candidateBarForced = context.candidateBarForced
                candidateBarFull = false
            } else {
                candidateBarShown = context.candidateBarAllowed
                candidateBarForced = false
                candidateBarFull = config.isScreenModeFull()
                        && config.isSplitLayout()
                        && !leftLocked
                        && !rightLocked
                        && !config.isSpecialMode()
            }

            // In a mechanical-keyboard app, shown and forced follow the hidden case whatever
            // visibility is, and enabled depends only on candidateBarExtended.
            if (ImeConfig.isMechanicalKeyboardApp()) {
                candidateBarShown = context.candidateBarAllowed
                candidateBarForced = false
            }
            // Otherwise enabled needs candidateBarExtended together with forced or present type
            // 22.
            candidateBarEnabled = if (ImeConfig.isMechanicalKeyboardApp()) {
                context.candidateBarExtended
            } else {
                (candidateBarForced || present.presentType == 22)
                    && context.candidateBarExtended
            }

            // 切换候选条
            if (wasShown != candidateBarShown || wasForced != candidateBarForced
                || present.presentType == 30
            ) {
                // Present type 30 takes this branch even with no flag change: forced and floating
                // follow visibility, enabled is cleared, and the float is moved to a point made
                // from the config's width and height.
                if (present.presentType == 30) {
                    candidateBarForced = visibility
                    candidateBarEnabled = false
                    floatingCandidate = visibility
                    val point: Point = config.size.run {
                        Point(width, height)
                    }
                    ImeViewManagerApi.getInstance().moveFloatToPosition(point, config)
                } else {
                    // Any other present re-lays out only when shown or forced changed.
                    ImeViewManagerApi.getInstance().changedConfig()
                }
            }
        }
    }

    override fun hide() {
        // Unlike reset, hide ignores smart input and leaves the composing text, the bar's list and
        // the dialogs as they are.
        setCandidateBarVisibility(false)
    }

    override fun reset() {
        LogUtil.logInfo(TAG, "reset")
        if (smartInputActive && !PresentManager.getInstance().isExternalPresent()) {
            return
        }
        setCandidateBarVisibility(false)
        // The find-name mode, composing text, bar list and dialogs are cleared only while the
        // controller runs; the layout flags are reset either way.
        if (ImeController.getInstance().isRunning()) {
            CandidateWordManager.setFindNameModel(false)
            ComposingController.updateComposing(null, true, false)
            candidateBar?.showCandidates(null, false, false, false, false)
            DialogController.dismissAll()
        }
    }
}
