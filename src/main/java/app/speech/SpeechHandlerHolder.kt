package app.speech

import android.os.Handler

/** The speech thread's handler (null when no speech thread runs, and again once its looper quits). */
object SpeechHandlerHolder {
    @JvmField
    var handler: Handler? = null
}
