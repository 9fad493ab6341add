/*
 * Starts a handler thread named timeout_checker on first use and sets the capture delay: 150 ms
 * when ImeUtils.isNexIme() holds, otherwise 200 ms.
 */
package com.vivo.ai.ime.performance

import android.os.HandlerThread
import app.util3.ImeUtils

object TimeoutChecker{
    val timeoutThread = HandlerThread("timeout_checker")
    val timeoutMillis = if (ImeUtils.isNexIme()) 150L else 200L

    init {
        timeoutThread.start()
    }

}
