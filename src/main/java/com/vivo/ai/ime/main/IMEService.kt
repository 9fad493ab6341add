package com.vivo.ai.ime.main

import android.content.res.Configuration
import android.inputmethodservice.ExtractEditText
import android.inputmethodservice.InputMethodService
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.CursorAnchorInfo
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.ExtractedText
import android.view.inputmethod.ExtractedTextRequest
import app.dispatch.DispatchRunnable
import android.view.KeyEvent
import app.ime.subservice.DataSyncHook
import app.ime.subservice.DeepuseSubService
import app.ime.subservice.ImeLifecycleHook
import app.ime.subservice.OtherSubService
import app.ime.subservice.PerformanceSubService
import app.ime.subservice.SystemBarHelper
import formfill.FormFillServiceHolder
import inputcore.InputCoreApiHolder
import ime.service.registry.ExternalKeyboardServiceHolder
import com.vivo.ai.ime.ui.panel.TopBarWidget
import com.vivo.ai.ime.ui.panel.view.titlebar.PanelTitlebar
import app.util2.LogUtil2
import app.utils.ExtractedTextCache
import ime.config2.ImeViewManagerApi
import ime.present.ImeController
import ime.present.ImeHookBase
import ime.present.Present
import ime.present.InputConnectionProxy
import ime.service.registry.StylusHandwritingService.StylusHandwritingServiceHolder
import java.lang.ref.WeakReference

/**
 * The input method service. It keeps itself where the code reaches it (IMEService.instance) and
 * hands each callback on: the presents to ImeNavmpl, the input view's configuration to
 * ImeViewManagerApi (ImeViewManager), the editor's text to ImeController (InputPanelImpl), and the
 * life-cycle hooks under app.ime.subservice, the stylus handwriting callbacks to the stylus service
 * (StylusHandwritingService); the input engines (InputCoreApi) follow the window shown and hidden
 * and the presents switched; the memory cards' form filling (FormFillService) starts with the
 * service and is set up for each editor.
 */
class IMEService : InputMethodService() {
    companion object {
        private const val TAG = "IMEInputMethodService"

        @JvmStatic
        @get:JvmName("currentInstance")
        var instance: IMEService? = null

        /** The keyboard state that a float window takes its bounds from before any other is known. */
        @JvmStatic
        val defaultState: Int = 0

        @JvmStatic
        fun getInstance(): IMEService? = instance

        /** A skin changed: the input view is made again from the new skin. */
        @JvmStatic
        fun handleSkinChanged(service: IMEService, arg: Int) {
            LogUtil2.logInfo(TAG, "handleSkinChanged $arg")
            ImeViewManagerApi.getInstance().changedConfig()
            service.setInputView(service.onCreateInputView())
        }
    }

    private val hooks: List<ImeHookBase> = listOf(
        ImeLifecycleHook(), DeepuseSubService(), DataSyncHook(), OtherSubService(), PerformanceSubService()
    )

    private val systemBarHelper = SystemBarHelper()

    /** The editor's text as last fetched; null until then. */
    @get:JvmName("lastExtractedText")
    var extractedText: ExtractedText? = null

    val inputConnectionProxy: InputConnectionProxy
        get() = InputConnectionProxy(currentInputConnection)

    /** The request with which the editor's text is fetched. */
    val extractRequest = ExtractedTextRequest()
    val extractedTextRequest: ExtractedTextRequest
        get() = extractRequest

    val mainHandler = Handler(Looper.getMainLooper())

    /** The handler on which a commit schedules its hide message (dropped again when it fails): while it is pending, a selection change is the commit's. */
    val messageHandler: Handler
        get() = mainHandler
    val hideMessageWhat = 1
    val delayMillis = 300

    /** A pending hand-over of fetched text, dropped when newer text is fetched. */
    var inputCodeListener: Runnable? = null

    /** The app tag of the bound editor (see ImeTextListener), and whether back goes to it. */
    var bindAppTag: String? = null
    var backInterceptable = false

    /** Set when the input view is asked to show, before showIme. */
    var hasFocus = false

    /** Whether the skin is loaded; the skin cache release clears it so the skin loads again. */
    var skinLoaded = false

    /** The extract views in which a full-screen editor's text is shown (see setExtractText). */
    var extractEditText: ExtractEditText? = null
    var extractButton: View? = null

    val inputViewShown: Boolean
        get() = isInputViewShown

    override fun onCreate() {
        super.onCreate()
        instance = this
        systemBarHelper.serviceRef = WeakReference(this)
        hooks.forEach { it.onCreate(this) }
        hooks.forEach { it.onInit(this) }
        FormFillServiceHolder.service.init(this)
    }

    override fun onCreateInputView(): View {
        val view = ImeViewImpl.getInstance()
        TopBarWidget.init(this, view)
        PanelTitlebar.init(this, view)
        hooks.forEach { it.onCreateInputView(this) }
        if (!skinLoaded) {
            skinLoaded = true
            InputPanelImpl.getInstance().realAsyncLoadSkin()
        }
        return view
    }

    override fun onStartInput(attribute: EditorInfo?, restarting: Boolean) {
        super.onStartInput(attribute, restarting)
        hooks.forEach { it.onStartInput(this) }
    }

    override fun onStartInputView(info: EditorInfo?, restarting: Boolean) {
        super.onStartInputView(info, restarting)
        showStartPresentView()
        systemBarHelper.updateSystemBars(false)
        hooks.forEach {
            it.onStartInputView(this)
            it.onStartInputView(this, restarting)
        }
        // the memory cards: brought up to date, and the editor's page checked for form filling
        FormFillServiceHolder.service.setupFormFill(this)
        mainHandler.post(DispatchRunnable(21, FormFillServiceHolder.service, this))
    }

    override fun onShowInputRequested(flags: Int, configChange: Boolean): Boolean {
        hooks.forEach { it.onShowInputView(this, configChange) }
        return super.onShowInputRequested(flags, configChange)
    }

    override fun onWindowShown() {
        super.onWindowShown()
        ImeViewImpl.getInstance().onShow()
        hooks.forEach { it.onWindowShown() }
        InputCoreApiHolder.instance.onShowInput(ImeNavmpl.instance.currentPresent)
    }

    override fun onWindowHidden() {
        super.onWindowHidden()
        hooks.forEach { it.onWindowHidden(this) }
        InputCoreApiHolder.instance.onHideInput(ImeNavmpl.instance.currentPresent)
    }

    override fun onUpdateSelection(
        oldSelStart: Int, oldSelEnd: Int, newSelStart: Int, newSelEnd: Int,
        candidatesStart: Int, candidatesEnd: Int
    ) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd)
        // A change while a commit's message is pending (InputPanelImpl.notifyUpdateSelectionHandler) is that commit's.
        val cursorMove = (oldSelStart != newSelStart || oldSelEnd != newSelEnd) && !messageHandler.hasMessages(hideMessageWhat)
        val text = getExtractedText()
        if (text != null) {
            ImeController.getInstance().updateExtractedTextAndCache(text, newSelStart, newSelEnd)
        }
        ImeNavmpl.instance.callUpdateSelection(
            oldSelStart, oldSelEnd, newSelStart, newSelEnd, text, cursorMove,
            ExtractedTextCache.getInstance() ?: ExtractedTextCache(text, newSelStart, newSelEnd, inputConnectionProxy)
        )
        hooks.forEach { it.onUpdateSelection(this, newSelStart, newSelEnd, cursorMove) }
    }

    override fun onUpdateCursorAnchorInfo(cursorAnchorInfo: CursorAnchorInfo?) {
        ImeNavmpl.instance.callUpdateCursorAnchorInfo(cursorAnchorInfo)
    }

    override fun onViewClicked(focusChanged: Boolean) {
        ImeNavmpl.instance.callOnViewClicked(focusChanged)
    }

    /** A physical keyboard's key goes to the external keyboard first; what it leaves goes on as usual. */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean =
        ExternalKeyboardServiceHolder.service.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean =
        ExternalKeyboardServiceHolder.service.onKeyUp(keyCode, event, this) || super.onKeyUp(keyCode, event)

    override fun onFinishInputView(finishingInput: Boolean) {
        hooks.forEach { it.onFinishInputView(this, finishingInput) }
        super.onFinishInputView(finishingInput)
    }

    override fun onFinishInput() {
        hooks.forEach { it.onFinishInput(this) }
        super.onFinishInput()
    }

    override fun onStartStylusHandwriting(): Boolean =
        StylusHandwritingServiceHolder.get()?.onStartStylusHandwriting(this) ?: false

    override fun onStylusHandwritingMotionEvent(motionEvent: MotionEvent) {
        StylusHandwritingServiceHolder.get()?.onStylusHandwritingMotionEvent(motionEvent)
    }

    override fun onFinishStylusHandwriting() {
        StylusHandwritingServiceHolder.get()?.onFinishStylusHandwriting()
    }

    override fun onUpdateEditorToolType(toolType: Int) {
        StylusHandwritingServiceHolder.get()?.onUpdateEditorToolType(this, toolType)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ImeViewManagerApi.getInstance().changedOrientation(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        hooks.forEach { it.onTrimMemory(this, level) }
    }

    override fun onDestroy() {
        ImeNavmpl.instance.callDestroyPresent()
        instance = null
        super.onDestroy()
    }

    /** The editor's text around the cursor, fetched now. */
    fun getExtractedText(): ExtractedText? =
        currentInputConnection?.getExtractedText(extractRequest, 0)?.also { extractedText = it }

    fun currentConnection(): InputConnectionProxy = inputConnectionProxy

    /** Shows the present that the current editor starts with (and the one over it: stylus, external keyboard), sized for it. */
    fun showStartPresentView() {
        val presents = ImeNavmpl.instance
        val presentType = presents.getDefaultPresentType(currentInputEditorInfo)
        ImeViewManagerApi.getInstance().loadConfigBase(this, presentType)
        presents.showDefault(presentType, presents.getExtraPresentType(currentInputEditorInfo))
        ImeViewManagerApi.getInstance().loadConfigMore(this, presents.getCurrentPresent())
    }

    /** Reads the bound editor again: its app tag, and its text unless that is kept. */
    fun updateTargetAppInfo(force: Boolean) {
        bindAppTag = currentInputEditorInfo?.packageName
        if (force) {
            extractedText = null
        }
    }

    /** The input view's configuration changed: it is laid out again. */
    fun notifyUpdateInputView() {
        ImeViewManagerApi.getInstance().changedConfig()
        updateInputViewShown()
    }

    /** A present replaced another: the input view's configuration follows it. */
    fun onPresentChanged(oldPresent: Present, newPresent: Present) {
        ImeViewManagerApi.getInstance().changedPresent(this, oldPresent, newPresent)
        InputCoreApiHolder.instance.onSwitchPresent(oldPresent, newPresent)
    }

    fun showIme(flags: Int) = requestShowSelf(flags)

    fun hideIme(flags: Int) = requestHideSelf(flags)

    fun setWindowVisible() {
        window?.window?.decorView?.visibility = View.VISIBLE
    }

    /** Set when the window was made visible before the input view's background was ready. */
    var bgNeedsReset = false

    /** The length of the editor's text when it was last read. */
    var lastTextLength = 0

    /** Draws the input view's background again if it wasn't ready when the window was shown. */
    fun refreshInputBg() {
        if (bgNeedsReset) {
            ImeViewImpl.getInstance().invalidate()
        }
    }

    /** Shows the editor's text in the extract view, fetched now. */
    fun showExtractedText(force: Boolean) {
        val text = if (force || extractedText == null) getExtractedText() else extractedText
        if (text != null) {
            extractEditText?.setExtractedText(text)
        }
    }

    /** The system's key sound was switched; key sounds read that setting when they play. */
    fun switchSoundVolume(switchOn: Boolean) {
        LogUtil2.logInfo(TAG, "switchSoundVolume $switchOn")
    }

    /** The system's key vibration was switched; key vibrations read that setting when they run. */
    fun switchVibrator(switchOn: Boolean) {
        LogUtil2.logInfo(TAG, "switchVibrator $switchOn")
    }
}
