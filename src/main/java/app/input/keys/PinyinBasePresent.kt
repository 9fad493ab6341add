package app.input.keys

import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.ExtractedText
import app.utils.ExtractedTextCache
import callback.EngineResult
import candidate.CandidateWordList
import com.vivo.ai.ime.engine.CoreConfig
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.ui.panel.BasePanel
import com.vivo.ai.ime.ui.panel.KeyboardPresent
import engine.result.CoreEngine
import engine.result.EngineRequest
import engine.result.EngineType
import ime.present.CommitParams
import ime.present.FinishType
import ime.present.ImeController
import ime.present.PresentManager
import keyboard.SoftKey
import request.AddRequest
import request.ClearRequest
import request.RollbackRequest
import request.CommitCandidateRequest
import request.CommitReason
import request.DeleteRequest
import request.UpdateCouldWordRequest

/**
 * Base of the pinyin keyboards (26 keys, 9 keys, shuangpin). Letters go to the pinyin engine,
 * which shows the composing text and candidates; delete goes to the engine first, which tells
 * whether the editor's text is deleted (DeleteKeyListener); space commits the default candidate
 * while composing, or the first association after a commit (SpaceSelectCallback); enter commits
 * the typed letters as the composing text shows them (ComposingClickCallback).
 */
abstract class PinyinBasePresent : KeyboardPresent() {
    /** True when the last word was committed by space. */
    @JvmField
    var isFromSpace = false

    @JvmField
    var lastWordInfo: WordInfo? = null

    @JvmField
    var lastCommitText: String? = null

    /** Whether the shift key only toggles between lower and upper case (no caps lock step). */
    @JvmField
    var lockCapital = false

    override fun onCreate() {}

    override fun onDestroy() {}

    override fun onStartInput() {
        isFromSpace = false
        lastWordInfo = null
        lastCommitText = null
    }

    override fun onFinishInput() {}

    /**
     * The engine's model of this keyboard is loaded as it shows, and again once the engines are
     * loaded (the engine keeps a model once it is loaded).
     */
    override fun onShow(onKeyboardSwitch: Boolean, state: Bundle) {
        super.onShow(onKeyboardSwitch, state)
        loadCoreModel()
        // Back from the full candidate panel, the bar shows the input's candidates again.
        if (PresentManager.getInstance().previousPresentType == 22 && hasInputPending()) {
            CoreEngine.getInstance().requestAsync(EngineRequest.ADD, AddRequest(EngineType.PINYIN), null)
        }
    }

    override fun onLoaderReady() {
        super.onLoaderReady()
        loadCoreModel()
    }

    private fun loadCoreModel() {
        val config = CoreConfig()
        config.coreType = when (getPresentType()) {
            2 -> 1 // nine keys
            42 -> 9 // shuangpin
            else -> 0 // 26 keys
        }
        CoreEngine.getInstance().loadCoreModel(config)
    }

    /**
     * The editor's cursor moved (a word committed, a tap in the text): once the input is over, the
     * full candidate panel over this keyboard closes and the top bar is reset, as over the other
     * keyboards.
     */
    override fun onUpdateSelection(
        oldSelStart: Int, oldSelEnd: Int, newSelStart: Int, newSelEnd: Int,
        extractedText: ExtractedText?, textChanged: Boolean, extractedTextCache: ExtractedTextCache
    ): Boolean {
        val presentManager = PresentManager.getInstance()
        if (textChanged && presentManager.isFullCandidatePresent &&
            CoreEngine.getInstance().requestSync(EngineRequest.QUERY_INPUT_COMPLETE, null).inputCompleted
        ) {
            presentManager.back()
            ImeController.getInstance().resetTopBar()
            return true
        }
        return super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, extractedText, textChanged, extractedTextCache)
    }

    /** Typed letters wait in the engine. */
    override fun hasInputPending(): Boolean =
        !CoreEngine.getInstance().requestSync(EngineRequest.QUERY_CODE, null).queryCode.isNullOrEmpty()

    override fun isLetterOrDigitKey(softKey: SoftKey): Boolean =
        softKey.keycode in KeyEvent.KEYCODE_A..KeyEvent.KEYCODE_Z || softKey.keycode == KeyEvent.KEYCODE_APOSTROPHE ||
            softKey.keycode in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9

    /** True when content is non-empty and only ASCII letters. */
    open fun isAsciiLetters(content: String?): Boolean =
        !content.isNullOrEmpty() && content.all { it in 'a'..'z' || it in 'A'..'Z' }

    /** The text that an engine result commits. */
    open fun extractCommitText(result: EngineResult): String = result.commitWord

    /**
     * A letter or digit key goes to the engine as soon as it is pressed (after the keyboard has
     * prepared it in cacheDeleteState).
     */
    override fun onKeyPress(softKey: SoftKey) {
        super.onKeyPress(softKey)
        if (softKey.keycode != KeyEvent.KEYCODE_SPACE && isLetterOrDigitKey(softKey)) {
            CoreEngine.getInstance().requestAsync(
                EngineRequest.ADD,
                AddRequest(EngineType.PINYIN, key = softKey, word = CandidateWordList.getInstance().getCandidateOrNull(0)),
                null
            )
        }
    }

    /** A candidate of the bar is chosen: the engine takes it and the word is committed. */
    override fun onCandidateClick(index: Int, info: WordInfo?): Boolean {
        if (super.onCandidateClick(index, info)) {
            return true
        }
        CoreEngine.getInstance().requestAsync(
            EngineRequest.COMMIT_CANDIDATE,
            CommitCandidateRequest(EngineType.PINYIN, CandidateWordList.getInstance().getCandidateAt(index), index),
            CandidateSelectListener(this)
        )
        return true
    }

    override fun onSoftKeyFinish(softKey: SoftKey, finishType: FinishType) {
        val code = softKey.keycode
        val engine = CoreEngine.getInstance()
        when {
            // A cancelled press takes back the key that went to the engine when it was pressed.
            finishType == FinishType.BY_CENCEL -> if (isLetterOrDigitKey(softKey)) {
                engine.requestAsync(EngineRequest.ROLLBACK, RollbackRequest(EngineType.PINYIN, 0), null)
            }
            // The key went to the engine when it was pressed; the bars now show what it gave, and
            // the cloud is asked where the engine needs it.
            code != KeyEvent.KEYCODE_SPACE && isLetterOrDigitKey(softKey) -> {
                engine.requestAsync(
                    EngineRequest.ADD,
                    AddRequest(EngineType.PINYIN, word = CandidateWordList.getInstance().getCandidateOrNull(0)),
                    null
                )
                engine.requestUpdateCouldWord(UpdateCouldWordRequest(engineType = EngineType.PINYIN))
            }
            code == KeyEvent.KEYCODE_DEL ->
                engine.requestAsync(
                    EngineRequest.DEL, DeleteRequest(EngineType.PINYIN),
                    DeleteKeyListener(finishType, true, this, softKey)
                )
            code == KeyEvent.KEYCODE_SPACE -> when {
                // Space commits the highlighted candidate as a click on it does; a space commit
                // (BY_CLICK_SPACE) is the one after input, which takes the first association.
                hasInputPending() -> engine.requestAsync(
                    EngineRequest.COMMIT_CANDIDATE,
                    CandidateWordList.getInstance().currentIndex.let {
                        CommitCandidateRequest(EngineType.PINYIN, CandidateWordList.getInstance().getCandidateAt(it), it)
                    },
                    CandidateSelectListener(this)
                )
                CandidateWordList.getInstance().words.isNotEmpty() -> engine.requestAsync(
                    EngineRequest.COMMIT_CANDIDATE,
                    CommitCandidateRequest(EngineType.PINYIN, CandidateWordList.getInstance().getCandidateAt(0), 0, CommitReason.BY_CLICK_SPACE, associate = true),
                    SpaceSelectCallback(this, code)
                )
                else -> {
                    lastCommitText = " "
                    sendKeyEvent(code, false)
                }
            }
            // Enter commits the typed letters as the composing text shows them (the engine's
            // aligned pinyin: a nine-key's letters, not its digits).
            code == KeyEvent.KEYCODE_ENTER && hasInputPending() -> {
                engine.requestAsync(
                    EngineRequest.COMMIT_CANDIDATE,
                    CommitCandidateRequest(EngineType.PINYIN, commitType = CommitReason.BY_CLICK_ENTER),
                    ComposingClickCallback(this, softKey)
                )
                engine.requestAsync(EngineRequest.CLEAR, ClearRequest(EngineType.PINYIN, clearComposing = true), null)
            }
            // The keyboard switches (language, numbers, symbols) commit the highlighted candidate
            // first, as the stroke and wubi keyboards do.
            code == -12 || code == -13 || code == -14 -> {
                if (hasInputPending()) {
                    val index = CandidateWordList.getInstance().currentIndex
                    engine.requestAsync(
                        EngineRequest.COMMIT_CANDIDATE,
                        CommitCandidateRequest(EngineType.PINYIN, CandidateWordList.getInstance().getCandidateAt(index), index),
                        CandidateSelectListener(this)
                    )
                }
                if (code == -12) PresentManager.getInstance().showEngKeyboard() else handleFunctionKey(softKey, finishType)
            }
            !handleFunctionKey(softKey, finishType) -> sendKeyEvent(code, false)
        }
    }

    companion object {
        /** Commits a chosen candidate (its practical content) and ends the input; from names the caller. */
        @JvmStatic
        fun commitWordFromCandidate(presenter: PinyinBasePresent, wordInfo: WordInfo, from: String) {
            val params = CommitParams()
            params.content = wordInfo.practicalContent ?: ""
            params.source = wordInfo.source
            params.originalSource = wordInfo.originalSource
            params.callFrom = from
            presenter.lastWordInfo = wordInfo
            presenter.lastCommitText = params.content
            presenter.commitText(params)
            presenter.finishInput(BasePanel.ShowFrom.FROM_CANDIDTAE)
        }
    }
}
