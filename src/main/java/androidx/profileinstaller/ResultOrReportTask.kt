package androidx.profileinstaller

import com.vivo.ai.ime.commonphrase.CommonPhraseContainer
import com.vivo.ai.ime.db.bean.Phrase
import app.service.WordDataServiceHolder
import app.analytics.GatherItemManager
import common.PhraseLoader
import analytics.report.InputLengthReport

/**
 * One Runnable shape for three tasks; the meaning of c, d and b depends on a. With a == 0, c is a
 * DiagnosticsCallback; with a == 1, c is a String key and d a PhraseCallback; otherwise c and d
 * are Strings.
 */
class ResultOrReportTask : Runnable {

    @JvmField
    val c: Any?
    @JvmField
    val d: Any?
    @JvmField
    val b: Int
    @JvmField
    val a: Int

    /**
     * This constructor always selects the diagnostics branch.
     */
    constructor(callback: ProfileInstaller.DiagnosticsCallback, code: Int, data: Any?) {
        c = callback
        b = code
        d = data
        a = 0
    }

    constructor(data: String, length: Int, op: Int, payload2: Any?) {
        c = data
        d = payload2
        a = op
        b = length
    }


    override fun run() {
        val len = b
        val data = d
        val p = c
        when (a) {
            0 -> {
                val callback = p as ProfileInstaller.DiagnosticsCallback
                callback.onResultReceived(len, data)
            }
            1 -> {
                // Static read that makes sure CommonPhraseContainer is initialized first.
                val containerState = CommonPhraseContainer.Companion
                val key = p as String
                val callback = data as PhraseLoader.PhraseCallback
                // The phrase query runs on the thread running this Runnable, and b is passed back
                // unchanged to the callback.
                val result = WordDataServiceHolder.wordDataService.queryPhrasesAsync(key)
                callback.onPhrasesLoaded(len, result as MutableList<Phrase>)
            }
            else -> {
                val inputLength = p as String
                // Both key arrays hold the same pair, data and the character count of c. For data
                // "x" and c "abc" the pair is ["x", "3"].
                val oldKeys1 = arrayOf(data as String, inputLength.length.toString())
                val newKeys = arrayOf("", "")
                val readReport = InputLengthReport()
                newKeys[0] = data
                newKeys[1] = inputLength.length.toString()
                // Read, bump, write back: one more input, and b characters added to the stored
                // length.
                GatherItemManager.instance.fetch(readReport, oldKeys1)
                readReport.inputCount += 1
                readReport.length += len
                GatherItemManager.instance.store(readReport, newKeys)
            }
        }
    }
}
