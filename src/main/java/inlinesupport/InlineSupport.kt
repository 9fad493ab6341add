package inlinesupport

import android.os.Build
import app.storage.MmkvStore
import config.ServerConfigProcessor
import ime.present.ImeController
import request.RequestType

/**
 * Inline suggestions (the editor's autofill suggestions shown in the candidate bar): Android
 * offers them from API 30 on, and they are shown only in the apps of the server's white list
 * (InlineWhiteListProcessor keeps it). dataChanged marks new suggestion data.
 */
class InlineSupport private constructor() {
    @Volatile
    var dataChanged = false

    /** True on API 30 and later when the current editor's app is on the white list. */
    fun isSupported(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return false
        }
        val packageName = ImeController.instance.getInputMethodService()?.currentInputEditorInfo?.packageName
        if (packageName.isNullOrEmpty()) {
            return false
        }
        val whiteList = MmkvStore.getInstance()?.getString(ServerConfigProcessor.key(RequestType.INLINE_WHITE_LIST), null)
        return whiteList != null && whiteList.contains("\"" + packageName + "\"")
    }

    companion object {
        @JvmField
        val instance = InlineSupport()
    }
}
