/*
 * Logs one info line, under a single shared tag, when the input window is shown or hidden, and
 * does nothing else on either event.
 */
package app.ime.subservice

import android.inputmethodservice.InputMethodService
import app.util2.LogUtil2
import ime.present.ImeHookBase

class DataSyncHook : ImeHookBase() {

    override fun onWindowShown() {
        LogUtil2.logInfo("DataSyncService", "onWindowShown")
    }

    override fun onWindowHidden(imeService: InputMethodService?) {
        LogUtil2.logInfo("DataSyncService", "onWindowHidden")
    }
}
