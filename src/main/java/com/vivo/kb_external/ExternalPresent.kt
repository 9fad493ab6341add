package com.vivo.kb_external

import android.os.Bundle
import android.view.KeyEvent
import callback.ResultCallback
import candidate.CandidateWordList
import com.vivo.ai.ime.engine.CoreConfig
import com.vivo.ai.ime.engine.bean.KeyInfo
import com.vivo.ai.ime.voice.core.TaskDispatchRunnable
import engine.result.CoreEngine
import engine.result.EngineRequest
import engine.result.EngineType
import ime.present.ImeController
import ime.present.Present
import ime.service.registry.ExternalKeyboardServiceHolder
import request.AddRequest
import request.ClearRequest
import request.CommitCandidateRequest
import request.CommitReason
import request.DeleteRequest

/**
 * The present of the external (physical) keyboard, type 30 (the type that PresentManager's
 * isExternalPresent tests). Its keys come from the device, so it shows no keyboard of its own; it
 * starts handling them once the engine's loader is ready and the external keyboard's settings are
 * loaded. While the keyboard types Chinese, its letters are composed by the engine of its input
 * type (the EXTERENAL requests), and the candidates show on the candidate bar.
 */
class ExternalPresent : Present() {

    /** Set by the posted loader-ready task, after the external keyboard's settings are loaded. */
    var isLoaderReady = false

    /** The keys whose press was taken here, so that their release is taken too. */
    private val takenKeys = HashSet<Int>()

    override fun getPresentType(): Int = 30

    override fun onLoaderReady() {
        ExternalKeyboardServiceHolder.service.asyncExternalPost(TaskDispatchRunnable(3, this))
    }

    /** Loads the engine of the keyboard's input type: wubi, shuangpin, or else 26-key pinyin. */
    override fun onShow(onKeyboardSwitch: Boolean, state: Bundle) {
        super.onShow(onKeyboardSwitch, state)
        val config = CoreConfig()
        config.coreType = when (ExternalKeyboardServiceHolder.service.getKbConfig().keyboardType) {
            1 -> 8
            3 -> 9
            else -> 0
        }
        CoreEngine.instance.loadCoreModel(config)
    }

    /** Once the loader is ready, a shown present redraws under the loaded settings. */
    fun tryHandleCode() {
        if (isLoaderReady && isShown) {
            refreshSoftView()
        }
    }

    /**
     * A key pressed on the physical keyboard while it types Chinese: a letter goes to the engine;
     * while letters are composed, space commits the highlighted candidate, delete takes back a
     * letter and enter commits the letters as typed. True when the key was taken; keys with a
     * modifier (shift, ctrl, alt, meta) and the rest go to the editor.
     */
    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (!ExternalKeyboardServiceHolder.service.getKbConfig().isChinese() || event.metaState and MODIFIERS != 0) {
            return false
        }
        val engine = CoreEngine.instance
        val composing = !engine.requestSync(EngineRequest.QUERY_INPUT_COMPLETE).inputCompleted
        when {
            keyCode in KeyEvent.KEYCODE_A..KeyEvent.KEYCODE_Z -> {
                val key = KeyInfo(keyCode)
                key.commitText = event.unicodeChar.toChar().toString()
                key.code = key.commitText
                // The key goes in as a key press does, then the bars show what it gave.
                engine.requestAsync(EngineRequest.ADD, AddRequest(EngineType.EXTERENAL, key = key), null)
                engine.requestAsync(EngineRequest.ADD, AddRequest(EngineType.EXTERENAL), null)
            }
            !composing -> return false
            keyCode == KeyEvent.KEYCODE_SPACE -> commitCandidate(CandidateWordList.getInstance().currentIndex)
            keyCode == KeyEvent.KEYCODE_DEL -> engine.requestAsync(EngineRequest.DEL, DeleteRequest(EngineType.EXTERENAL), null)
            keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER -> engine.requestAsync(
                EngineRequest.COMMIT_CANDIDATE,
                CommitCandidateRequest(EngineType.EXTERENAL, commitType = CommitReason.BY_CLICK_ENTER),
                ResultCallback { commit(it.commitWord) }
            )
            else -> return false
        }
        takenKeys.add(keyCode)
        return true
    }

    /** Commits the bar's candidate [index] (the highlighted one on space, or one tapped on the bar). */
    fun commitCandidate(index: Int) = CoreEngine.instance.requestAsync(
        EngineRequest.COMMIT_CANDIDATE,
        CommitCandidateRequest(EngineType.EXTERENAL, CandidateWordList.getInstance().getCandidateAt(index), index),
        ResultCallback { result -> result.info?.let { commit(it.practicalContent ?: it.word.orEmpty()) } }
    )

    /** The release of a key whose press was taken is taken as well. */
    fun onKeyUp(keyCode: Int): Boolean = takenKeys.remove(keyCode)

    /** Commits the text and ends the composition. */
    private fun commit(text: String) {
        ImeController.getInstance().commitText(text, true)
        CoreEngine.instance.requestAsync(EngineRequest.CLEAR, ClearRequest(EngineType.EXTERENAL, clearComposing = true), null)
    }

    companion object {
        private const val MODIFIERS = KeyEvent.META_SHIFT_ON or KeyEvent.META_CTRL_ON or KeyEvent.META_ALT_ON or KeyEvent.META_META_ON
    }
}
