package com.vivo.ai.ime.main

import android.content.res.Configuration
import android.inputmethodservice.InputMethodService
import android.view.View
import android.view.inputmethod.CursorAnchorInfo
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.ExtractedText
import android.view.inputmethod.ExtractedTextRequest
import app.ime.subservice.DataSyncHook
import app.ime.subservice.DeepuseSubService
import app.ime.subservice.ImeLifecycleHook
import app.ime.subservice.OtherSubService
import app.ime.subservice.PerformanceSubService
import app.ime.subservice.SystemBarHelper
import app.util2.LogUtil2
import app.utils.ExtractedTextCache
import com.vivo.ai.ime.main.manager.ImeViewManager
import ime.present.ImeHookBase
import ime.present.InputConnectionProxy
import java.lang.ref.WeakReference

/**
 * The input method service. It keeps itself where the code reaches it (IMEService.instance) and
 * hands each callback on: the presents to ImeNavmpl, the input view's configuration to
 * ImeViewManager, and the life-cycle hooks under app.ime.subservice.
 */
class IMEService : InputMethodService() {
    companion object {
        private const val TAG = "IMEInputMethodService"

        @JvmStatic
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
            ImeViewManager.getInstance().changedConfig()
            service.setInputView(service.onCreateInputView())
        }
    }

    private val hooks: List<ImeHookBase> = listOf(
        ImeLifecycleHook(), DeepuseSubService(), DataSyncHook(), OtherSubService(), PerformanceSubService()
    )

    /** The editor's text as last fetched; null until then. */
    var extractedText: ExtractedText? = null

    val inputConnectionProxy: InputConnectionProxy
        get() = InputConnectionProxy(currentInputConnection)

    override fun onCreate() {
        super.onCreate()
        instance = this
        SystemBarHelper.serviceRef = WeakReference(this)
        hooks.forEach { it.onCreate(this) }
        hooks.forEach { it.onInit(this) }
    }

    override fun onCreateInputView(): View {
        val view = ImeViewImpl(this)
        hooks.forEach { it.onCreateInputView(this) }
        return view
    }

    override fun onStartInput(attribute: EditorInfo?, restarting: Boolean) {
        super.onStartInput(attribute, restarting)
        hooks.forEach { it.onStartInput(this) }
    }

    override fun onStartInputView(info: EditorInfo?, restarting: Boolean) {
        super.onStartInputView(info, restarting)
        val presents = ImeNavmpl.instance
        val presentType = presents.getDefaultPresentType(info)
        ImeViewManager.getInstance().loadConfigBase(this, presentType)
        presents.showDefault(presentType, -1)
        ImeViewManager.getInstance().loadConfigMore(this, presents.getCurrentPresent())
        hooks.forEach {
            it.onStartInputView(this)
            it.onStartInputView(this, restarting)
        }
    }

    override fun onShowInputRequested(flags: Int, configChange: Boolean): Boolean {
        hooks.forEach { it.onShowInputView(this, configChange) }
        return super.onShowInputRequested(flags, configChange)
    }

    override fun onWindowShown() {
        super.onWindowShown()
        hooks.forEach { it.onWindowShown() }
    }

    override fun onWindowHidden() {
        super.onWindowHidden()
        hooks.forEach { it.onWindowHidden(this) }
    }

    override fun onUpdateSelection(
        oldSelStart: Int, oldSelEnd: Int, newSelStart: Int, newSelEnd: Int,
        candidatesStart: Int, candidatesEnd: Int
    ) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd)
        val cursorMove = oldSelStart != newSelStart || oldSelEnd != newSelEnd
        ImeNavmpl.instance.callUpdateSelection(
            oldSelStart, oldSelEnd, newSelStart, newSelEnd, extractedText, cursorMove, ExtractedTextCache.getInstance()
        )
        hooks.forEach { it.onUpdateSelection(this, newSelStart, newSelEnd, cursorMove) }
    }

    override fun onUpdateCursorAnchorInfo(cursorAnchorInfo: CursorAnchorInfo?) {
        ImeNavmpl.instance.callUpdateCursorAnchorInfo(cursorAnchorInfo)
    }

    override fun onViewClicked(focusChanged: Boolean) {
        ImeNavmpl.instance.callOnViewClicked(focusChanged)
    }

    override fun onFinishInputView(finishingInput: Boolean) {
        hooks.forEach { it.onFinishInputView(this, finishingInput) }
        super.onFinishInputView(finishingInput)
    }

    override fun onFinishInput() {
        hooks.forEach { it.onFinishInput(this) }
        super.onFinishInput()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ImeViewManager.getInstance().changedOrientation(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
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
        currentInputConnection?.getExtractedText(ExtractedTextRequest(), 0)?.also { extractedText = it }
}
