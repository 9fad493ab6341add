package com.vivo.ai.ime.ui.panel.view.composing

import com.vivo.ai.ime.engine.bean.CloudWordInfo
import com.vivo.ai.ime.engine.bean.ComposingInfo
import com.vivo.ai.ime.engine.bean.WordInfo

/**
 * Keeps what the composing bar shows: the composing text and its cursor, the cloud word offered
 * beside it, and whether the bar is shown, active or locked. The presents write it as input goes
 * on; the candidate bar and the composing view read it.
 */
object ComposingController {
    @JvmField
    val instance = this

    @JvmStatic
    fun getInstance(): ComposingController = this

    class Options {
        /** The composing text is committed as it is completed. */
        var autoCommit = false
    }

    /** The state of the bar; the callers read it as state, inputState, composingState, instantData and settings. */
    class State {
        var cursorIndex = 0
        /** Text is being composed now. */
        var composing = false
        var isShowCompose = false
        /** The composing text may not change (a candidate is being committed). */
        var composingLocked = false
        /** The bar is active (shown above a keyboard that composes). */
        var isEnabled = true
        /** The word that the composing text stands for, when it comes from a candidate. */
        var wordInfo: WordInfo? = null
        val options = Options()
    }

    /** Whether a cloud word is being fetched. */
    class LoadingState {
        var isLoading = false
            private set

        fun setLoading(loading: Boolean) {
            isLoading = loading
        }

        fun reset() {
            isLoading = false
        }
    }

    /** The text that the bar shows. */
    class ComposingView {
        var text: String = ""
            private set

        /** The layout in the top bar that holds the composing text, once it is laid out. */
        var container: android.widget.RelativeLayout? = null

        fun showText(text: String) {
            this.text = text
            current.isShowCompose = text.isNotEmpty()
        }
    }

    /** Work that runs against this controller. */
    interface Callback {
        val outer: ComposingController
            get() = ComposingController
    }

    private val current = State()

    @JvmField
    val cloudLoadingState = LoadingState()

    val composingView = ComposingView()

    var composingInfo = ComposingInfo()
        private set

    /** The cloud word offered beside the composing text. */
    var cloudWord: WordInfo? = null
        private set

    /** Words composed since the bar was last cleared. */
    var composeCount = 0
        private set

    /** The last request handed on for the composing text. */
    var pendingRequest: Any? = null
        private set

    val inputState: State get() = current
    val composingState: State get() = current
    val instantData: State get() = current
    val settings: State get() = current

    val cursorPosition: Int get() = current.cursorIndex

    @JvmStatic
    fun getState(): State = current

    @JvmStatic
    fun getCursorIndex(): Int = current.cursorIndex

    fun setActive(active: Boolean) {
        current.isEnabled = active
        if (!active) hide()
    }

    fun setComposing(composing: Boolean) {
        current.composing = composing
    }

    /** A null info clears the composing text. */
    fun updateComposing(info: ComposingInfo?, withComposeEffect: Boolean = true, isFromScroll: Boolean = false) {
        if (current.composingLocked) return
        if (info == null) return clear()
        composingInfo = info
        current.composing = true
        if (withComposeEffect && !isFromScroll) composeCount++
        composingView.showText(info.getAlignInfo() ?: "")
    }

    /** Shows the bar for present; locked keeps its text until it is cleared. */
    fun showComposing(present: Any?, locked: Boolean, show: Boolean) {
        current.composingLocked = locked
        current.isShowCompose = show
    }

    /** Shows word in the bar, as a candidate that stands for the composing text. */
    fun showWord(word: WordInfo) {
        current.wordInfo = word
        composingView.showText(word.word ?: "")
    }

    fun setCloudWord(word: CloudWordInfo) {
        cloudWord = word
        cloudLoadingState.reset()
    }

    fun resetCloudWord(keepLoading: Boolean) {
        cloudWord = null
        if (!keepLoading) cloudLoadingState.reset()
    }

    fun clearCloudWord() = resetCloudWord(false)

    /** Hands request on for the composing text and keeps it until the bar is cleared. */
    @JvmStatic
    fun submit(request: Any) {
        pendingRequest = request
    }

    /** Shows the composing text again, as after the bar's skin changed. */
    fun refresh() {
        composingView.showText(composingInfo.getAlignInfo() ?: "")
    }

    @JvmStatic
    fun hide() {
        current.isShowCompose = false
    }

    /** Empties the bar and its state. */
    @JvmStatic
    fun clear() {
        composingInfo = ComposingInfo()
        composingView.showText("")
        current.cursorIndex = 0
        current.composing = false
        current.composingLocked = false
        current.wordInfo = null
        pendingRequest = null
        composeCount = 0
        resetCloudWord(false)
    }

    @JvmStatic
    fun clearComposing() = clear()

    @JvmStatic
    fun resetComposing() = clear()

    @JvmStatic
    fun reset() = clear()

    /** Clears the bar; keepWord keeps the word that the composing text stands for. */
    fun reset(keepWord: Boolean) {
        val word = current.wordInfo
        clear()
        if (keepWord) current.wordInfo = word
    }

    /** Clears the composing text; the bar stays shown while candidates remain. */
    @JvmStatic
    fun resetComposingBar(hasCandidates: Boolean) {
        clear()
        current.isShowCompose = hasCandidates
    }
}
