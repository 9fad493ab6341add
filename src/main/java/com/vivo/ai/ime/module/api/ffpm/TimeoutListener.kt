/*
 * Timeout callback for FfpmWorker that logs an error event with its tag, then runs the wrapped
 * callback.
 */
package com.vivo.ai.ime.module.api.ffpm

import app.util2.AppLogger

class TimeoutListener(
    private val tag: String,
    private val callback: () -> Unit
) : FfpmWorker.TimeoutCallback {

    override fun onTimeout() {
        AppLogger.logErrorEvent("FFPMTimer", "timeOut = $tag")
        callback.invoke()
    }
}
