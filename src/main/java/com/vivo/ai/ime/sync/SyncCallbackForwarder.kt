/*
 * Adapts a SyncResultListener to a SyncSettingCallback, turning onSuccess and onFailure into
 * onSyncFinished(true) and onSyncFinished(false); the assignment of the field shows that
 * SyncSettingCallback is a SyncController.SyncCallback.
 */
package com.vivo.ai.ime.sync

import com.vivo.ai.ime.setting.fragment.SyncSettingCallback
import listener.SyncResultListener

class SyncCallbackForwarder(
    callback: SyncSettingCallback
) : SyncResultListener {

    private val callback: SyncController.SyncCallback = callback

    override fun onFailure() {
        callback.onSyncFinished(false)
    }

    override fun onSuccess() {
        callback.onSyncFinished(true)
    }
}
