/*
 * Sends a handwriting add request to the core engine with the given key positions, word and
 * current composing text. When the engine answers, it schedules an AdapterActionRunnable with the
 * first returned candidate's text and info. It runs as a Runnable, and the engine calls the result
 * back asynchronously.
 */
package app.handwrite.halfkey

import app.util2.LogUtil2
import app.utils.ExtractedTextCache
import com.vivo.ai.gptagent.taskmanager.client.adapter.AdapterActionRunnable
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.vcodeless.PluginAgent
import engine.result.CoreEngine
import engine.result.EngineRequest
import engine.result.EngineType
import request.AddRequest
import callback.AddResponse
import callback.AddResultCallback
import appcontext.AppContextHolder

class WordCollectRunnable(
    val host: HwKeyEventResponder,
    val positions: IntArray,
    val wordInfo: WordInfo
) : Runnable {

    override fun run() {
        LogUtil2.logBuffer
        val state = host.presenter.present?.composingManager
        // Uses the composing manager's text, or otherwise the cached extracted text. It falls back
        // to an empty string when both are missing or there is no composing manager.
        val composingText = if (state != null) {
            state.composingText
                ?: ExtractedTextCache.getInstance()?.let { it.getText(1).toString() }
                ?: ""
        } else {
            ""
        }

        val request = AddRequest().apply {
            engineType = EngineType.HANDWRITING
            keys = this@WordCollectRunnable.positions
            text = composingText
            word = this@WordCollectRunnable.wordInfo
        }

        CoreEngine.getInstance().requestAsync(
            EngineRequest.ADD,
            request,
            object : AddResultCallback {
                override fun onResult(response: AddResponse) {
                    val resultWords = response.candidates
                    var text = ""
                    // With no candidates, the scheduled action gets empty text and null info. A
                    // null first candidate still reaches the plugin hook and the action, but with
                    // empty text.
                    val wordInfo = if (resultWords.isEmpty()) {
                        null
                    } else {
                        resultWords[0].also {
                            if (it != null) {
                                text = it.word
                            }
                            PluginAgent.aop("collection", "10089", "append", host, arrayOf<Any?>(positions, it))
                        }
                    }

                    // Throws if the app context holder has not been set before the engine replies.
                    AppContextHolder.instance!!.schedule(
                        AdapterActionRunnable(
                            this,
                            text,
                            wordInfo,
                            9
                        )
                    )
                }
            }
        )
    }
}
