/*
 * Binder listener stub for the content-catcher service; onCallback reads the "jv_action" entry of
 * the received Bundle as an Int.
 */
package com.vivo.ai.ime.cyviTo.connection

import android.os.Bundle
import com.vivo.contentcatcher.server.IContentCatcherListener

internal class ContentCatcherProcessContentCatcherListener constructor(outer: WebViewEditTextInputConnection.ContentCatcherProcess) :
    IContentCatcherListener.Stub() {
    override fun onCallback(bundle: Bundle) {
        val action = bundle.get("jv_action") as Int
        throw NullPointerException()
    }
}
