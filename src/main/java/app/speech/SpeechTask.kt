package app.speech

import app.util2.LogUtil2
import com.vivo.ai.ime.voiceengine.core.VoiceCore
import pinyin.PinyinHelper

/**
 * Teaches the voice engine a word the user chose (kind 0: a candidate picked in place of the
 * recognised [sourceWord]): [word] goes into the engine's memory words under its pinyin, so that
 * later results that sound the same give it. Runs on the speech thread.
 */
class SpeechTask(private val sourceWord: String, private val word: String, private val kind: Int) : Runnable {
    override fun run() {
        val added = VoiceCore.InstanceHolder.INSTANCE.engine_add_mem_word(word, PinyinHelper.toPinyin(word))
        LogUtil2.logInfo("SpeechTask", "kind=$kind, $sourceWord -> $word, added=$added")
    }
}
