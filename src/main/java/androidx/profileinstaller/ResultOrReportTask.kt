package androidx.profileinstaller

import com.vivo.ai.ime.commonphrase.CommonPhraseContainer
import com.vivo.ai.ime.db.bean.Phrase
import app.service.WordDataServiceHolder
import app.analytics.GatherItemManager
import common.PhraseLoader
import analytics.report.InputLengthReport

/**
 * One Runnable shape for three tasks; the meaning of subject, payload and number depends on kind. With kind == 0, subject is a
 * DiagnosticsCallback; with kind == 1, subject is a String key and payload a PhraseCallback; otherwise subject and payload
 * are Strings.
 */
class ResultOrReportTask : Runnable {

    @JvmField
    val subject: Any?
    @JvmField
    val payload: Any?
    @JvmField
    val number: Int
    @JvmField
    val kind: Int

    /**
     * This constructor always selects the diagnostics branch.
     */
    constructor(callback: ProfileInstaller.DiagnosticsCallback, code: Int, data: Any?) {
        subject = callback
        number = code
        payload = data
        kind = 0
    }

    constructor(data: String, length: Int, op: Int, payload2: Any?) {
        subject = data
        payload = payload2
        kind = op
        number = length
    }


    override fun run() {
        val len = number
        val data = payload
        when (kind) {
            0 -> {
                val callback = subject as ProfileInstaller.DiagnosticsCallback
                callback.onResultReceived(len, data)
            }
            1 -> {
                // Static read that makes sure CommonPhraseContainer is initialized first.
                val containerState = CommonPhraseContainer.Companion
                val key = subject as String
                val callback = data as PhraseLoader.PhraseCallback
                // The phrase query runs on the thread running this Runnable, and number is passed back
                // unchanged to the callback.
                val result = WordDataServiceHolder.wordDataService.queryPhrasesAsync(key)
                callback.onPhrasesLoaded(len, result as MutableList<Phrase>)
            }
            else -> {
                val inputText = subject as String
                // Both key arrays hold the same pair, data and the character count of subject. For data
                // "x" and subject "abc" the pair is ["x", "3"].
                val oldKeys = arrayOf(data as String, inputText.length.toString())
                val newKeys = arrayOf("", "")
                val readReport = InputLengthReport()
                newKeys[0] = data
                newKeys[1] = inputText.length.toString()
                // Read, bump, write back: one more input, and number characters added to the stored
                // length.
                GatherItemManager.instance.fetch(readReport, oldKeys)
                readReport.inputCount += 1
                readReport.length += len
                GatherItemManager.instance.store(readReport, newKeys)
            }
        }
    }
}
