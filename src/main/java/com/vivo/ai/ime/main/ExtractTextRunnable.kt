/*
 * Fetches the editor's extracted text through the service's input connection proxy. It then posts
 * that text to the main handler as an AddressClickListener, together with the timestamp and
 * EditorInfo.
 */
package com.vivo.ai.ime.main

import android.os.Process
import android.view.inputmethod.EditorInfo

class ExtractTextRunnable(
    private val service: IMEService,
    private val timestamp: Long,
    private val editorInfo: EditorInfo
) : Runnable {

    override fun run() {
        val imeService = service
        Process.setThreadPriority(0)

        val s = imeService.extractRequest
        s.flags = 1
        s.hintMaxLines = 3
        s.hintMaxChars = 500
        val extractedText = imeService.inputConnectionProxy.getExtractedText(s, 0)
        imeService.inputConnectionProxy.requestCursorUpdates(3)

        val t2 = imeService.mainHandler
        // Pending inputCodeListener callbacks are removed before the new task is posted.
        t2.removeCallbacks(imeService.inputCodeListener)

        t2.post(AddressClickListener(imeService, extractedText, timestamp, editorInfo, 0))
    }
}
