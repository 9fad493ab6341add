/*
 * Binder callback stub for the accessibility-enhance service: onCallback logs the received info
 * under the ContentCatcher tag and reads the Int stored under "jv_action" in its data bundle.
 */
package com.vivo.ai.ime.cyviTo.connection

import app.util2.AppLogger
import vivo.accessibilityenhance.server.AccessibilityEnhanceInfo
import vivo.accessibilityenhance.server.IAccessibilityEnhanceCallback

internal class ContentCatcherProcessAccessibilityEnhanceCallback(outer: WebViewEditTextInputConnection.ContentCatcherProcess) :
    IAccessibilityEnhanceCallback.Stub() {
    override fun onCallback(enhanceInfo: AccessibilityEnhanceInfo) {
        AppLogger.d("ContentCatcher", "onCallback->bundle===$enhanceInfo")
        val action = enhanceInfo.data?.get("jv_action") as Int
        throw NullPointerException()
    }
}
