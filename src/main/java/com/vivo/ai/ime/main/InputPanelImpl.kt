/*
 * Implements the input method controller as one service-registered instance that sits between key
 * handlers, presents and the running IMEService. Commit and composing calls go one of two ways.
 * While the edit bar is shown, they go to it. Otherwise they go through the service's input
 * connection proxy, which records commits and composing changes with CoreEngine and clears the
 * tracked composing text. Presents are built lazily per numeric type and cached in a map until
 * unregisterInputPresentAll empties it. Key events become present navigation, newlines, mapped
 * symbols or raw key events, and updateExtractedTextAndCache feeds the ExtractedTextCache that the
 * pair-symbol and enter-to-send logic read back.
 */
package com.vivo.ai.ime.main

import android.inputmethodservice.ExtractEditText
import android.inputmethodservice.InputMethodService
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.ExtractedText
import executor.TaskExecutor
import util.LogUtil
import app.util2.PerfTrace
import app.util2.SettingUtils
import app.util2.TimeMonitor
import app.utils.ExtractedTextCache
import app.utils.OperationSource
import app.voice.CoreLoaderHolder
import app.util3.ImeUtils
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.ui.panel.view.TouchBlocker
import com.vivo.ai.ime.module.api.editbar.EditBarApi
import com.vivo.ai.ime.module.api.ffpm.ImeUsageReporter
import com.vivo.ai.ime.setting.ImeSettings
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.panel.BasePanel
import com.vivo.ai.ime.ui.panel.KeyboardPresent
import com.vivo.ai.ime.ui.panel.TopBarWidget
import com.vivo.ai.ime.ui.panel.common.PreviewPlacerView
import com.vivo.ai.ime.ui.panel.view.composing.ComposingController
import com.vivo.ai.ime.ui.view.MExtractButton
import com.vivo.ai.ime.vcodeless.PluginAgent
import com.xiaojinzi.component.anno.ServiceAnno
import com.xiaojinzi.component.impl.service.ServiceManager
import dimen.DimenUtils
import connection.InputConnectionWrapper
import appcontext.AppContextHolder
import com.vivo.ai.ime.japanengine.JapanCore
import engine.result.CoreEngine
import engine.result.EngineCommand
import engine.result.EngineRequest
import engine.result.EngineType
import engine.result.RecommendAction
import engine.result.BarArea
import expression.SpeechVendor
import face.FaceInputHolder
import feature.OneHandModeManager
import handwriting.HwInputHolder
import ime.config2.ImeViewManagerApi
import ime.helper.ClipboardHelper
import ime.helper.VerifyCodeHelper
import ime.present.CommitParams
import ime.present.FinishType
import ime.present.ImeController
import ime.present.Present
import ime.present.PresentManager
import ime.present.TopBar
import ime.service.registry.ExternalPresentServiceHolder
import ime.service.registry.Japan26ServiceHolder
import ime.service.registry.InputModeServiceHolder
import ime.service.registry.WuBiServiceHolder
import ime.service.registry.BihuaServiceHolder
import ime.service.registry.PresentFactoryServiceHolder
import candidate.CandidateServiceLocator
import offline.OfflineCoreHolder
import popup.ComposingPopupHolder
import request.ClearRequest
import request.RecommendParam
import ime.service.ServiceRef
import app.storage.MmkvStore
import symbol.SymbolPresentHolder
import voice.VoiceConfigManager
import java.lang.ref.Reference
import java.util.LinkedHashMap
import ime.present.EditorUtils

/**
 * The annotation registers the class as the single ImeController service. SingletonHolder fetches
 * that instance from ServiceManager and casts it, so the !! or the cast throws if the lookup
 * returns null or another implementation.
 */
@ServiceAnno(
    value = [ImeController::class], singleTon = true
)
class InputPanelImpl : ImeController {
    /**
     * Bound to the main looper, so the delayed showIME in restartIme runs on the UI thread.
     */
    private val mHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Cache of presents keyed by the type each present reports. getInputPresent fills it on
     * demand, and after unregisterInputPresentAll clears it the next lookup builds each present
     * again from its holder.
     */
    private var mMap: MutableMap<Int?, Present> = LinkedHashMap()
    /**
     * Set by isKeyboardHandWriteScreen and cleared by onCommitTextByCompoinsg; onCommitTextReport
     * only reports composing text while it is true.
     */
    private var isKeyboardHandWrite = false
    private var isLongPressDeleteKey: Boolean = false
    /**
     * Set through setEnterKeyPressStatus. The next enter in sendKeyEvent commits CRLF instead of
     * sending a key char, then clears it.
     */
    private var isLongPressEnterKey: Boolean = false

    companion object {
        const val TAG = "InputPanelImpl"

        /** Extracts the editor's text again into the extract view (a task posted for the panel). */
        @JvmStatic
        fun refreshExtractView(panel: InputPanelImpl) = panel.updateExtractView()
        /**
         * Loaded once from application resources when the companion initialises. The two arrays
         * are matched by index: left[i] pairs with right[i] in commitTextInternal, so both must
         * keep the same order and length.
         */
        private var symmetryLeftSymbolsNew =
            IMEModule.app.resources.getStringArray(R.array.symmetric_left_new)
        private var symmetryRightSymbols = IMEModule.app.resources.getStringArray(R.array.symmetric_right)

        /**
         * Both accessors return the holder's value, so the first access to either triggers the
         * ServiceManager lookup.
         */
        @get:JvmName("instanceValue")
        val instance: InputPanelImpl
            get() = SingletonHolder.instance

        @JvmStatic
        fun getInstance(): InputPanelImpl = SingletonHolder.instance

        /** Shows the input method again: the second half of restartIme. */
        @JvmStatic
        fun showImeNow() = ImeController.ImeApiGroup.ImeApiHolder.instance.showIME(0)

        /**
         * As a Kotlin object, its initialiser runs once, on first access, under JVM
         * class-initialisation locking.
         */
        object SingletonHolder {
            val instance: InputPanelImpl = ServiceManager.get(
                ImeController::class.java
            )!! as InputPanelImpl
        }
    }

    /**
     * Scratch buffer reused by isTouchPointInView on every call. Sharing it holds up because its
     * only caller, isInTouchPoint, refuses to run off the main thread.
     */
    private var location = IntArray(2)

    /**
     * Leaves the cursor between the two symbols, for example "(" and ")". Up to API 33 it commits
     * "()" and then an empty string with newCursorPosition -1, which moves the cursor one
     * character before the insertion point, between the two. On newer releases it commits "(" with
     * position 1, putting the cursor after it, then ")" with position 0, putting the cursor at the
     * start of ")".
     */
    private fun commitPairSymbol(leftSymbol: CharSequence, rightSymbol: String) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU) {
            IMEService.instance?.inputConnectionProxy?.commitText("$leftSymbol$rightSymbol", 1);
            IMEService.instance?.inputConnectionProxy?.commitText("", -1);
        } else {
            IMEService.instance?.inputConnectionProxy?.commitText(leftSymbol, 1);
            IMEService.instance?.inputConnectionProxy?.commitText(rightSymbol, 0);
        }
    }

    /**
     * The last text given to setComposingText. It is cleared by commitTextInternal (except when
     * that redirects to the edit bar), by finishComposingText and by resetComposingText, and read
     * by finishComposingText when that force-commits.
     */
    private var mComposingText: CharSequence = ""

    /**
     * The only entry that turns on the pair-symbol check; the top bar reset keeps its default of
     * true.
     */
    override fun commitDoubleSymbol(text: CharSequence) {
        val commitParams = CommitParams()
        commitParams.text = text
        commitTextInternal(commitParams, true)
    }

    override fun commitText(text: CharSequence, resetTopBar: Boolean) {
        val commitParams = CommitParams()
        commitParams.text = text
        commitTextInternal(commitParams, false, resetTopBar)
    }

    override fun commitTextWithParam(commitParams: CommitParams) {
        commitTextInternal(commitParams, false)
    }

    /** An emoji for WeChat when it takes no direct commit: its text goes in as typed text. */
    override fun commitWeChatEmoji(text: CharSequence) {
        commitText(text, true)
    }

    /**
     * Routes one commit. The text goes to the edit bar if it is shown; otherwise it is sent as a
     * pair-symbol commit or through commitTextfun. After that, the composing text is cleared and
     * the usage counters are updated. commitText forwards its resetTopBar, and the other callers
     * take the default.
     */
    private fun commitTextInternal(
        commitParams: CommitParams,
        symbolPairFlag: Boolean,
        resetTopBar: Boolean = true
    ) {

        LogUtil.d(TAG, "commitTextInternal isSymbol = $symbolPairFlag, resetTopBar =$resetTopBar")

        // Stamped on the params before any branch, so the value also reaches the plugin hook in
        // commitTextfun.
        commitParams.configValue = ImeViewManagerApi.instance.config.getValue()
        // While the edit bar is shown, text goes there instead of the app, except for params with
        // code 2006. This path returns before the composing text is cleared and before any counter
        // runs.
        if (EditBarApi.instance.isImeEditBarShow() && commitParams.code != 2006) {
            LogUtil.i(TAG, "commitTextInternal to ImeEditBar")
            EditBarApi.instance.commitTextToImeEditBar(commitParams.text, false)
            return
        }

        var needPairSymbol = false
        var rightsymbol = ""
        if (symbolPairFlag) {
            var symbol = commitParams.text
            var index = -1
            // index stays -1 for text that is not in the left-symbol array, which later skips
            // pairing and commits the text as it is.
            if (symmetryLeftSymbolsNew.contains(symbol)) {
                index = symmetryLeftSymbolsNew.indexOf(commitParams.text)
            }
            // Reads the text after the cursor from the cached extraction, asking for up to the
            // whole text length, with a null result turned into an empty string. With nothing
            // cached, captureString stays null and the symbol is committed alone.
            val text = ExtractedTextCache.getCurrent()?.text
            var captureString: CharSequence? = null
            if (text!=null) {
                val length = text.length
                captureString =
                    ExtractedTextCache.getCurrent()?.let { it.getTextAfter(length) ?: "" }
            }

            // Decision, with "(" as the symbol. With no ")" after the cursor, the pair is
            // committed. With ")" directly at the cursor (index 0), only "(" is committed. With
            // "abc)" after the cursor it pairs, because "abc" is content. With "  )" it does not
            // pair, because trimming leaves nothing.
            if (captureString != null && index >= 0) {
                rightsymbol = symmetryRightSymbols[index]
                var rightsymbolIndex = -1
                if (captureString.contains(rightsymbol)) {
                    rightsymbolIndex = captureString.indexOf(rightsymbol)
                }
                if (rightsymbolIndex >= 0) {
                    if (rightsymbolIndex > 0) {
                        val content = captureString.subSequence(0, rightsymbolIndex).trim()
                        // a lone zero-width space does not count as content
                        needPairSymbol = content.isNotEmpty() && content != "\u200b"
                    }
                } else {
                    needPairSymbol = true
                }
            }
            LogUtil.i(TAG, "commitTextInternal needPairSymbol = $needPairSymbol rightsymbol=$rightsymbol")
            if (needPairSymbol) {
                commitPairSymbol(symbol, rightsymbol)
            } else {
                commitTextfun(commitParams, resetTopBar)
            }
        } else {
            commitTextfun(commitParams, resetTopBar)
        }
        // params.text is cleared too, so the object holds no text once this call returns.
        mComposingText = ""
        commitParams.text = ""

        // Usage counters in MmkvStore. For present type 7, the wubi count grows only once its pop
        // count is positive. For type 42, the shuangpin count grows on every commit. The
        // traditional count grows when the traditionalInput setting is on and its pop count is
        // positive. These also run after pair-symbol commits.
        val presentManager = PresentManager.instance
        if (presentManager.getCurrentPresentType() == 7
            && MmkvStore.instance.store.getInt(0, "wubi_Show_Pop_Num") > 0
        ) {
            val count = MmkvStore.instance.store.getInt(0, "wubi_To_Screen_Num") + 1
            MmkvStore.instance.putInt(count, "wubi_To_Screen_Num")
        } else if (presentManager.getCurrentPresentType() == 42) {
            val count = MmkvStore.instance.store.getInt(0, "shuangpin_To_Screen_Num") + 1
            MmkvStore.instance.putInt(count, "shuangpin_To_Screen_Num")
        }
        val traditionalInput = ImeSettings.instance.getBooleanValue("traditionalInput")
        if (traditionalInput && MmkvStore.instance.store.getInt(0, "traditional_Show_Pop_Num") > 0) {
            val count = MmkvStore.instance.store.getInt(0, "traditional_To_Screen_Num") + 1
            MmkvStore.instance.putInt(count, "traditional_To_Screen_Num")
        }
    }

    /**
     * Sends text through the input connection only when needCommit is set; otherwise only the
     * plugin hook and the log run.
     */
    private fun commitTextfun(commitParams: CommitParams, resetTopBar: Boolean) {
        PluginAgent.aop("InputPanelImpl", "commitText", null, this, arrayOf(commitParams, resetTopBar))
        LogUtil.i(TAG, "commitTextfun resetTopBar = $resetTopBar needCommit = ${commitParams.needCommit}" )
        val imeService = getInputMethodService() ?: return
        if (commitParams.needCommit) {
            try {
                PerfTrace.start("commitText")
                // Reschedules the service's hide message before committing; if commitText then
                // returns false, that message is removed again below.
                notifyUpdateSelectionHandler()
                CoreEngine.instance.execute(EngineCommand.RECORD_COMMIT)
                val text = commitParams.text
                ImeUsageReporter.instance.onCommitTextStart()
                val committed = imeService.inputConnectionProxy.commitText(text,1)
                ImeUsageReporter.instance.onCommitTextEnd()
                if (!committed) {
                    ImeUsageReporter.instance.onCommitTextFailed()
                    LogUtil.i(TAG, "inputConnection.commitText failed")
                    imeService.messageHandler.removeMessages(imeService.hideMessageWhat)
                }
            } catch (e: Exception) {
                LogUtil.i(TAG, "do inputConnection" + e.message)
            } finally {
                PerfTrace.end("commitText", 80)
            }
            // Runs whether or not the commit succeeded: a visible composing popup is hidden and
            // dismissed before the top bar resets.
            if (resetTopBar) {
                if (ComposingPopupHolder.instance.isShow()) {
                    ComposingController.hide()
                    ComposingPopupHolder.instance.dismiss()
                }
                getTopbar().reset()
            }
        }
    }

    override fun finishComposingText() {
        // Reporting comes first because it reads the composing text that this method clears at the
        // end.
        onCommitTextReport()
        // Since && binds tighter than ||, this reads as either game mode with the device state
        // inactive, or forceCommitComposing. Either way it also needs non-empty composing text,
        // which is then committed as plain text with a top-bar reset.
        if ((SettingUtils.gameModeFlag && !JoviDeviceStateManager.instance.isDeviceStateActive() || SettingUtils.forceCommitComposing)
            && !TextUtils.isEmpty(mComposingText)) {
            commitText(mComposingText, true)
        } else if (EditBarApi.instance.isImeEditBarShow()) {
            EditBarApi.instance.commitTextToImeEditBar("", false)
        } else {
            val imeService = getInputMethodService()
            if (null == imeService) {
                LogUtil.d(TAG, "finishComposingText, null==imeService")
            } else {
                CoreEngine.instance.execute(EngineCommand.RECORD_OPERATION, OperationSource.FINISH_COMPOSING)
                ImeUsageReporter.instance.onCommitTextStart()
                val finished = imeService.inputConnectionProxy.finishComposingText()
                ImeUsageReporter.instance.onCommitTextEnd()
                if (!finished) {
                    LogUtil.i(TAG, "finishComposingText failed")
                    ImeUsageReporter.instance.onCommitTextFailed()
                }
            }
        }
        // Cleared on every path, including when no service exists.
        mComposingText = ""
    }

    override fun getComposingText(): CharSequence {
        return mComposingText
    }

    override fun getExtractedText(): ExtractedText? {
        val imeService = getInputMethodService()
        return imeService?.extractedText
    }

    override fun getInputConnectionProxy(): InputConnectionWrapper? {
        return getInputMethodService()?.inputConnectionProxy
    }

    /**
     * Builds and caches the present on first request. Types with no branch in
     * registerInputPresentByType are never stored, so each request for them tries again and
     * returns null.
     */
    override fun getInputPresent(presentType: Int): Present? {
        if (!mMap.containsKey(presentType)) {
            registerInputPresentByType(presentType)
        }
        return mMap[presentType]
    }

    override fun getKeyBoardType(): EngineType {
        val presentManager: PresentManager = PresentManager.instance
        // While the full candidate present covers the keyboard, the previous present decides the
        // engine. 5 and 6 give HANDWRITING; 1, 2 and 42 give PINYIN; 7 gives WUBI; 4 gives STROKE;
        // 11 gives ENGLISH; 20 gives JAPAN; 30 gives EXTERENAL; anything else gives DEFAULT.
        val currentPresentType = if (presentManager.isFullCandidatePresent()) {
            presentManager.getPreviousPresentType()
        } else {
            presentManager.getCurrentPresentType()
        }
        when (currentPresentType) {
            5, 6 -> {
                return EngineType.HANDWRITING
            }
            1, 2 -> {
                return EngineType.PINYIN
            }
            7 -> {
                return EngineType.WUBI
            }
            4 -> {
                return EngineType.STROKE
            }
            11 -> {
                return EngineType.ENGLISH
            }
            20 -> return EngineType.JAPAN
            30 -> return EngineType.EXTERENAL
            42 -> return EngineType.PINYIN
        }
        return EngineType.DEFAULT
    }


    override fun getPresentMode(): Int {
        return ImeViewManagerApi.instance.config.mode
    }

    override fun getTopbar(): TopBar {
        return TopBarWidget;
    }

    override fun hideIME(flag: Int) {
        val imeService = getInputMethodService()
        if (imeService != null) {
            imeService.hideIme(flag)
        }
    }


    override fun isIMEWindowShown(): Boolean {
        val imeService = getInputMethodService()
        return imeService?.inputViewShown ?: false
    }

    /**
     * Throws RuntimeException when called off the main thread. It first tests each direct child of
     * the main layout. It then searches the window's inputArea frame for PreviewPlacerView
     * children and tests only their compose_root_layout children. If the main layout is null it
     * returns false without testing anything.
     */
    override fun isInTouchPoint(x: Int, y: Int): Boolean {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw RuntimeException("must run in ui thread!!")
        }
        val imeMainLayout = ImeViewImpl.getInstance().imeMainLayout
        if (imeMainLayout != null) {
            for (i in 0 until imeMainLayout.childCount) {
                val child = imeMainLayout.getChildAt(i)
                if (isTouchPointInView(child, x, y)) {
                    return true
                }
            }
            val serviceRef: Reference<*>? = ServiceRef.ref
            var target: Window? = null
            // The service comes from ServiceRef's reference, not IMEService.instance. A cleared
            // reference, or a missing dialog, leaves target null and skips the compose search.
            val imeService = serviceRef?.get() as InputMethodService?
            val dialog = imeService?.window
            if (dialog != null) {
                target = dialog.window
            }
            if (target != null) {
                val areaId = android.R.id.inputArea
                val candidatesFrame = target.findViewById<View>(areaId)
                val inputAreaContainer = if (candidatesFrame is ViewGroup) candidatesFrame else null
                if (inputAreaContainer != null) {
                    for (i in 0 until inputAreaContainer.childCount) {
                        val childAt = inputAreaContainer.getChildAt(i)
                        if (childAt is PreviewPlacerView) {
                            val composeContainer = childAt as ViewGroup
                            for (j in 0 until composeContainer.childCount) {
                                val composeView = composeContainer.getChildAt(j)
                                if (composeView.id == R.id.compose_root_layout) {
                                    if (isTouchPointInView(composeView, x, y)) {
                                        return true
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false
    }

    override fun isKeyboardHandWriteScreen(status: Boolean) {
        isKeyboardHandWrite = status
    }

    override fun isRunning(): Boolean {
        return getInputMethodService() != null
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return TouchBlocker.instance.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent) {
        TouchBlocker.instance.onTouchEvent(event)
    }

    /**
     * Null or non-visible views never match, and any negative coordinate counts as a hit for a
     * visible view. Bounds are inclusive on all four edges: a view at left 0 with width 100
     * matches x from 0 to 100.
     */
    private fun isTouchPointInView(view: View?, x: Int, y: Int): Boolean {
        if (view == null || view.visibility != View.VISIBLE) {
            return false
        }
        if (x >= 0 && y >= 0) {
            view.getLocationOnScreen(location)
            val left = location[0]
            val top = location[1]
            val right: Int = left + view.width
            val bottom: Int = top + view.height
            if (top <= y && y <= bottom && left <= x && x <= right) {
                return true
            }
        } else {
            return true
        }
        return false
    }

    /**
     * Refreshes target app info, shows the start present, then updates the input view, in that
     * order; with no service each step is skipped.
     */
    override fun reloadInputPresent() {
        LogUtil.i(TAG, "reloadInputPresent")
        getInputMethodService()?.updateTargetAppInfo(true)
        getInputMethodService()?.showStartPresentView()
        getInputMethodService()?.notifyUpdateInputView()
    }

    /**
     * Debounces the service's hide message: a pending one is removed and a fresh one is sent after
     * the service's delayMillis, so repeated commits keep pushing it back.
     */
    private fun notifyUpdateSelectionHandler() {
        val imeService = getInputMethodService()
        imeService ?: return
        val messageHandler = imeService.messageHandler
        val what = imeService.hideMessageWhat
        val delayMillis = imeService.delayMillis
        if (messageHandler.hasMessages(what)) {
            messageHandler.removeMessages(what)
        }
        LogUtil.i(TAG, "notifyUpdateSelectionHandler called")
        messageHandler.sendEmptyMessageDelayed(what, delayMillis.toLong())
    }

    override fun resetComposingText() {
        if (mComposingText.isNotEmpty()) {
            mComposingText = ""
        }
    }

    override fun resetSmartInput() {
        ClipboardHelper.instance.resetState()
        VerifyCodeHelper.instance.reset()
    }

    /**
     * Asks the engine asynchronously to clear everything, with no callback.
     */
    override fun resetTopBar() {
        CoreEngine.instance.requestAsync(
            EngineRequest.CLEAR,
            ClearRequest(
                clearAll = true
            ),
            null
        )
    }

    /**
     * Hides the input method, then shows it again 500 ms later through the main handler.
     */
    fun restartIme() {
        LogUtil.e(TAG, "restartIme called")
        ImeController.ImeApiGroup.ImeApiHolder.instance.hideIME(0);
        mHandler.postDelayed({ ImeController.ImeApiGroup.ImeApiHolder.instance.showIME(0) }, 500)
    }

    /**
     * In editors where EditorUtils.isEnterToSend matches, an empty latest extracted text ends the
     * call without sending anything. Otherwise the SEND editor action runs and the character is
     * still sent afterwards. A missing cache or a null text does not stop the send.
     */
    fun sendKeyChar(charCode: Char) {
        PluginAgent.aop("InputPanelImpl", "sendKeyChar", null, this, arrayOf(charCode))
        if (!isRunning()) {
            LogUtil.d(TAG, "sendKeyChar, not running")
            return
        }
        PerfTrace.start("sendKeyChar")
        val imeService = getInputMethodService()
        val matched = EditorUtils.isEnterToSend(imeService?.currentInputEditorInfo)
        if (matched) {
            val extractedText = ExtractedTextCache.getLatest()
            var text = extractedText?.text
            if ((text != null && text.isEmpty())) {
                PerfTrace.end("sendKeyChar", 80)
                return
            }
            imeService?.run { currentInputConnection?.performEditorAction(EditorInfo.IME_ACTION_SEND) }
            LogUtil.i(TAG, "enter to send msg")
        }
        getInputMethodService()?.sendKeyChar(charCode)
        PerfTrace.end("sendKeyChar", 80)
    }

    /**
     * Keys without a symbol mapping fall through to raw down/up key events.
     */
    override fun sendKeyEvent(keyCode: Int, finishType: FinishType, trigerShift: Boolean) {
        PluginAgent.aop("InputPanelImpl", "sendKeyEvent", null, this, arrayOf(keyCode, finishType, trigerShift))
        if (!isRunning()) {
            return
        }
        try {
            PerfTrace.start("sendKeyEvent")
            // The symbol lookup runs for every key, but the -11 and enter checks take precedence
            // over any mapping.
            val keyboardEnum = ImeUtils.keyCodeToSymbol(keyCode, trigerShift)
            // -11 makes the present manager go back instead of sending text.
            if (keyCode == -11) {
                PresentManager.instance.back()
            } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // With the edit bar shown, a newline is committed to it and the long-press state
                // is dropped. Otherwise a pending long press commits CRLF through
                // sendLongPressKeyChar and is then cleared, and a normal press goes through
                // sendKeyChar, which may trigger the send action.
                if (EditBarApi.instance.isImeEditBarShow()) {
                    isLongPressEnterKey=false
                    commitText("\n" , true)
                    return
                }
                if (isLongPressEnterKey) {
                    sendLongPressKeyChar('\n')
                    isLongPressEnterKey = false
                } else
                     sendKeyChar('\n')
            } else if (!keyboardEnum.isNullOrEmpty()) {
                commitText(keyboardEnum ,true)
            } else {
                LogUtil.i(TAG, "sendKeyEvent event=$keyCode")
                TimeMonitor.getInstance().startTiming("InputPanelImpl-sendKeyEvent-sendDownUpKeyEvents")
                getInputMethodService()?.sendDownUpKeyEvents(keyCode)
                TimeMonitor.getInstance().endTiming("InputPanelImpl-sendKeyEvent-sendDownUpKeyEvents")
            }
        } finally {
            PerfTrace.end("sendKeyEvent", 80)
        }

    }

    /**
     * charCode only reaches the plugin hook, which is registered under the sendKeyChar name; the
     * text committed is always "\r\n".
     */
    fun sendLongPressKeyChar(charCode: Char) {
        PluginAgent.aop("InputPanelImpl", "sendKeyChar", null, this, arrayOf<Any?>(charCode))
        if (!isRunning()) {
            LogUtil.d(TAG, "sendKeyChar, not running")
            return
        }
        PerfTrace.start("sendKeyChar")
        getInputMethodService()?.inputConnectionProxy?.commitText("\r\n", 1)
        PerfTrace.end("sendKeyChar", 80)
    }

    override fun setComposingText(text: CharSequence) {
        val commitParams = CommitParams()
        commitParams.text = text
        setComposingText(commitParams)
    }

    /**
     * Reports only for present types 1, 2, 4, 7 and 42, and only when the
     * handwritingKeyboardSwitch setting is on and isKeyboardHandWrite was set. The report clears
     * that flag, so each setting of the flag yields at most one report.
     */
    private fun onCommitTextReport() {
        val currentPresentType: Int = PresentManager.instance.getCurrentPresent().getPresentType()
        if (!(currentPresentType == 1 || currentPresentType == 2 ||
                    currentPresentType == 4 || currentPresentType == 7 ||
                    currentPresentType == 42 )) {
            return
        }

        // The composing text is read through the ImeController holder rather than from the field
        // directly.
        val composingText: CharSequence = ImeController.ImeApiGroup.ImeApiHolder.instance.getComposingText()
        if (ImeSettings.instance.getBooleanValue("handwritingKeyboardSwitch") && isKeyboardHandWrite) {
            if (!TextUtils.isEmpty(composingText)) {
                LogUtil.d(TAG, "onCommitTextReport, composingText=$composingText")
                onCommitTextByCompoinsg(composingText.toString(), false)
            } else {
                LogUtil.d(TAG, "onCommitTextReport, composingText is empty!")
            }
        }
    }

    /**
     * A hook point for the plugin agent; apart from logging, it only clears isKeyboardHandWrite.
     */
    fun onCommitTextByCompoinsg(
        composingText: String,
        isCandidateClick: Boolean,
    ) {
        PluginAgent.aop("SoftKeyboardViewHandwriteDetctor", "onCommitTextByComposing",null,this,
            arrayOf(composingText, isCandidateClick))
        LogUtil.d(TAG, "onCommitTextByComposing, text:$composingText")
        isKeyboardHandWrite = false
    }

    /**
     * Without a service, nothing is stored. The text goes into mComposingText before the edit-bar
     * check, so a composing string sent to the edit bar is still there for finishComposingText.
     */
    override fun setComposingText(composingParams: CommitParams) {

        val imeService = getInputMethodService() ?: return
        mComposingText = composingParams.text
        LogUtil.d(TAG, "setComposingText: $mComposingText")
        if (EditBarApi.instance.isImeEditBarShow() && composingParams.code != 2006) {
            EditBarApi.instance.commitTextToImeEditBar(composingParams.text, true)
            return
        }
        CoreEngine.instance.execute(EngineCommand.RECORD_OPERATION, OperationSource.SET_COMPOSING, composingParams.text)
        // A false result is only logged; the extract view refresh is posted through
        // AppContextHolder in every case.
        val composingText = imeService.inputConnectionProxy.setComposingText(mComposingText, 1)
        if (!composingText) {
            LogUtil.i(TAG,"setComposingText failed")
        }
        AppContextHolder.instance!!.post(Runnable{
            updateExtractView()
        })
    }

    override fun setDeleteKeyPressStatus(isLongPressDeleteKey: Boolean) {
        this.isLongPressDeleteKey = isLongPressDeleteKey
    }

    override fun setEnterKeyPressStatus(isLongPressEnterKey: Boolean) {
        this.isLongPressEnterKey = isLongPressEnterKey
    }

    /**
     * Returns early when both views are already the ones the service holds, so repeated calls with
     * the same pair do no reflection.
     */
    override fun setExtractText(editText: ExtractEditText?, button: MExtractButton?) {
        val imeService = getInputMethodService()
        if (imeService == null) {
            return;
        }
        if (editText == imeService.extractEditText && button == imeService.extractButton) {
            return
        }
        // The new views replace the old ones before setIME is called; if reflection fails, the
        // views stay assigned and showExtractedText still runs.
        imeService.extractEditText = editText
        imeService.extractButton = button
        if (editText != null) {
            // ExtractEditText.setIME is hidden, so it is reached by reflection
            try {
                val declaredMethod = Class.forName("android.inputmethodservice.ExtractEditText")
                    .getDeclaredMethod("setIME", InputMethodService::class.java)
                declaredMethod.isAccessible = true
                declaredMethod.invoke(editText, imeService)
            } catch (e: Exception) {
                LogUtil.d("ReflectionUtils", "setIME:stacktrace:" + e.stackTraceToString())
            }
        }
        imeService.showExtractedText(false)
    }

    override fun showIME(flag: Int) {
        getInputMethodService()?.hasFocus = true
        getInputMethodService()?.showIme(flag)
    }

    override fun unregisterInputPresentAll() {
        mMap.clear()
    }

    override fun updateExtractView() {
        val imeService = getInputMethodService() ?: return
        imeService.showExtractedText(false)
    }

    /**
     * Keeps the service's extracted text and the shared cache in step. The cache also holds the
     * new selection and the connection proxy, which commitTextInternal and sendKeyChar read back.
     */
    override fun updateExtractedTextAndCache(extractedText: ExtractedText, newSelStart: Int, newSelEnd: Int) {
        getInputMethodService()?.extractedText = extractedText;
        val extractedTextCache = ExtractedTextCache(extractedText, newSelStart, newSelEnd, getInputConnectionProxy())
        ExtractedTextCache.update(extractedTextCache);
    }

    fun isLongPressDeleteKey(): Boolean {
        return isLongPressDeleteKey
    }

    fun getDeleteKeyPressStatus(): Boolean? {
        return isLongPressDeleteKey
    }

    fun getEnterKeyPressStatus(): Boolean? {
        return isLongPressEnterKey
    }
    /**
     * Start of a drag: navigation is told first, then only the cloud word bar is cleared,
     * asynchronously.
     */
    fun onMoveStart() {
        ImeNavmpl.instance.onImeMoveChanged(true)
        CoreEngine.instance.requestAsync(EngineRequest.CLEAR,
            ClearRequest(barAreas = listOf(BarArea.CLOUD_WORD_BAR)),
            null)
    }

    /**
     * End of a drag: resets the engine and the top bar. If the current present is type 22, the
     * full candidate present in registerInputPresentByType, it is shown again through
     * showByClearTop before the move flag drops.
     */
    fun onMoveEnd() {
        CoreEngine.instance.execute(EngineCommand.RESET, true)
        ImeController.ImeApiGroup.ImeApiHolder.instance.getTopbar()?.reset()
        if (ImeNavmpl.instance.getCurrentPresentType() == 22) {
            ImeNavmpl.instance.showByClearTop()
        }
        ImeNavmpl.instance.onImeMoveChanged(false)
    }

    override fun getImeView(): ImeViewImpl {
        return ImeViewImpl.getInstance()
    }

    override fun getInputMethodService(): IMEService? {
        return IMEService.instance
    }

    /**
     * Ready only when three things hold: the offline core has loaded, ImeUtils.enabled is true,
     * and the core for the current keyboard has loaded. A Japanese keyboard (type 20, type 51 or a
     * Japanese full candidate) needs JapanCore, and any other keyboard needs CoreLoaderHolder,
     * because both when subjects are fixed constants.
     */
    fun isLoaderFinished(): Boolean {
        val isJapanese = isJapanKeyboard(ImeNavmpl.instance.getCurrentPresent())

        // the base core is always the VIVO one
        val baseCoreReady = if (!isJapanese) {
            when (SpeechVendor.VIVO) {
                SpeechVendor.VIVO -> CoreLoaderHolder.instance.isLoaded()
                SpeechVendor.XUNFEI -> JapanCore.instance.isLoaded()
                SpeechVendor.KIKA -> false
            }
        } else {
            false
        }

        // the Japanese core is always the XUNFEI one
        var japanCoreReady = false
        if (isJapanese) {
            japanCoreReady = when (SpeechVendor.XUNFEI) {
                SpeechVendor.VIVO -> {
                    CoreLoaderHolder.instance.isLoaded()
                }
                SpeechVendor.XUNFEI -> {
                    JapanCore.instance.isLoaded()
                }
                SpeechVendor.KIKA -> false
            }
        }

        var offlineLoaded = OfflineCoreHolder.instance.hasLoaded()

        var syncTextCompleted = ImeUtils.enabled

        var returnResult = offlineLoaded && (baseCoreReady || japanCoreReady) && (syncTextCompleted)

        // Each flag is logged only when the result is false.
        if (!returnResult) {
            LogUtil.e(
                TAG,
                "isLoaderFinished baseCoreLoaded =$baseCoreReady, japanCoreLoaded=$japanCoreReady, offlineLoaded=$offlineLoaded, syncTextCompleted=" + syncTextCompleted
            )
        }

        return returnResult
    }

    override fun doRecommendInImeEditBar(content: String?) {
        val keyboardType: EngineType = getKeyBoardType()
        val currentPresent = PresentManager.instance.getBottomPresent()
        val basePanel : BasePanel? = if (currentPresent is BasePanel) currentPresent else null
        // The handwriting-candidate flag is cleared on every call, before the decision is made.
        basePanel?.setIsKbHwCandidate(false)
        val isAt = content!=null && content.startsWith("@")
        val isUseCoreRecommend = (keyboardType != EngineType.DEFAULT || isAt) && !content.isNullOrEmpty() && basePanel!=null
        if (isUseCoreRecommend
            && !(basePanel is KeyboardPresent && basePanel.getSoftKeyboardView()?.isUpperCase() == true)) {
            val recommendParam = RecommendParam()
            recommendParam.engineType = keyboardType
            recommendParam.commit = false
            recommendParam.updateComposing = true
            if (isAt) {
                recommendParam.action = RecommendAction.AT_SYMBOL
                recommendParam.text = "@"
            } else {
                recommendParam.action = RecommendAction.MOVE_CURSOR
                recommendParam.text = content
            }
            BasePanel.send(recommendParam)
            return
        }
        if (ImeViewManagerApi.instance.config.extra.hasClipBoard)
            return
        LogUtil.i(TAG, "doRecommendInImeEditBar: clear")
        CoreEngine.instance.requestAsync(EngineRequest.CLEAR, ClearRequest(clearAll = true), null)
    }

    /**
     * Runs TaskRunnable with the service on the task executor under the name "load_skin"; without
     * a service nothing is queued.
     */
    fun realAsyncLoadSkin() {
        getInputMethodService()?.run { TaskExecutor.instance.execute(TaskRunnable(false, this), "load_skin") }
    }

    /**
     * Stored under the type the present itself reports, not the type that was requested.
     */
    private fun registerInputPresent(inputPresent: Present) {
        mMap.put(inputPresent.getPresentType(), inputPresent)
    }

    /**
     * Each numeric type maps to one holder or factory call. Types without a branch, such as 12 or
     * 40, give null, and nothing is registered for them.
     */
    private fun registerInputPresentByType(type: Int) {
        val present: Present? = when (type) {
            0 -> OneHandModeManager.instance.getKeyboardSwitchPresent()
            1 -> InputModeServiceHolder.instance.getInputPresent26()
            2 -> InputModeServiceHolder.instance.getInputPresent9()
            3 -> VoiceConfigManager.instance.getVoiceMainInputPresent()
            4 -> BihuaServiceHolder.instance.getBihuaPresent()
            5 -> HwInputHolder.instance.getFullHwInputPresent()
            6 -> HwInputHolder.instance.getHalfHwInputPresent()
            7 -> WuBiServiceHolder.instance.getWuBiPresent()
            8 -> PresentFactoryServiceHolder.instance.createNumInputPresent()
            9 -> FaceInputHolder.instance.getFaceInputPresent()
            10 -> SymbolPresentHolder.instance.getSymbolPresent()
            11 -> PresentFactoryServiceHolder.instance.createEng26Present()
            13 -> VoiceConfigManager.instance.getVoiceTempInputPresent()
            14 -> PresentFactoryServiceHolder.instance.createEmailPresent()
            15 -> PresentFactoryServiceHolder.instance.createWebPresent()
            16 -> PresentFactoryServiceHolder.instance.createPasswordPresent()
            17 -> PresentFactoryServiceHolder.instance.createPhonePresent()
            20 -> Japan26ServiceHolder.instance.getJapan26Present()
            22 -> CandidateServiceLocator.instance.fullCandidatePresent
            24 -> OneHandModeManager.instance.getToolBoxPresent()
            28 -> VoiceConfigManager.instance.getMiniGameInputPresent()
            29 -> OneHandModeManager.instance.getQuickPhrasesPresent()
            30 -> ExternalPresentServiceHolder.instance.getInputPresentExternal()
            31 ->  OneHandModeManager.instance.getCyviToPresent()
            32 ->  OneHandModeManager.instance.getClipboardPresent()
            33 -> SymbolPresentHolder.instance.get26SymbolPresent()
            34 -> SymbolPresentHolder.instance.getEn26SymbolPresent()
            35 -> PresentFactoryServiceHolder.instance.createDecimalPresent()
            36 -> FaceInputHolder.instance.getFaceSearchPresent()
            37 -> OneHandModeManager.instance.getQuickPhrasesNormalPresent()
            38 -> OneHandModeManager.instance.getClipboardDetailPresent()
            39 -> OneHandModeManager.instance.getSplitAndChoicePresent()
            41 -> OneHandModeManager.instance.getQuickPhrasesDetailPresent()
            42 -> InputModeServiceHolder.instance.getInputPresentShuangpin()
            43 -> OneHandModeManager.instance.getNightModeSettingPresent()
            44 -> OneHandModeManager.instance.getCustomToolBarPresent()
            45 -> OneHandModeManager.instance.getKeyFeedBackPresent()
            46 -> OneHandModeManager.instance.getLocalSkinPresent()
            47 -> FaceInputHolder.instance.getFaceAICreatePresent()
            48 -> OneHandModeManager.instance.getVWritePresent()
            51 -> SymbolPresentHolder.instance.getJapan26SymbolPresent()
            53 -> OneHandModeManager.instance.getVSystemStylusPresent()
            else -> null
        }
        present ?: return
        registerInputPresent(present!!)
    }
    /**
     * True for types 20 and 51, or for a present that reports itself as a Japanese full candidate.
     */
    private fun isJapanKeyboard(present: Present): Boolean {
        val presentType = present.getPresentType()
        return presentType == 20 || presentType == 51 || present.isJpFullCandidate()
    }

    /**
     * Writes the same flag as setDeleteKeyPressStatus.
     */
    fun setLongPressDeleteKey(status: Boolean) {
        isLongPressDeleteKey = status
    }

}
