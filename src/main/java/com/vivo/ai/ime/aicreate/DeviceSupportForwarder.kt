/*
 * Caches the device support result on the manager as 1 or 0, then forwards it.
 */
package com.vivo.ai.ime.aicreate

import creation.InitCallback

class DeviceSupportForwarder(
    private val manager: AiCreationManager,
    private val callback: InitCallback?
) : InitCallback {
    override fun onResult(result: Boolean) {
        manager.deviceSupport = if (result) 1 else 0
        callback?.onResult(result)
    }
}
