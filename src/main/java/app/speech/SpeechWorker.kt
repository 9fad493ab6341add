package app.speech

import android.os.Handler
import android.os.HandlerThread

/**
 * The speech thread, on which the voice input's work runs: its handler is kept in
 * SpeechHandlerHolder, and the thread is started on first use (and again once it has quit).
 */
object SpeechWorker {
    @JvmStatic
    fun getHandler(): Handler = synchronized(this) {
        SpeechHandlerHolder.handler ?: HandlerThread("SpeechWorker").run {
            start()
            Handler(looper)
        }.also { SpeechHandlerHolder.handler = it }
    }
}
