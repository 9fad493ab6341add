package com.vivo.kb_external

import com.vivo.ai.ime.voice.core.TaskDispatchRunnable
import ime.present.Present
import ime.service.registry.ExternalKeyboardServiceHolder

/**
 * The present of the external (physical) keyboard, type 30 (the type that PresentManager's
 * isExternalPresent tests). Its keys come from the device, so it shows no keyboard of its own; it
 * starts handling them once the engine's loader is ready and the external keyboard's settings are
 * loaded.
 */
class ExternalPresent : Present() {

    /** Set by the posted loader-ready task, after the external keyboard's settings are loaded. */
    var isLoaderReady = false

    override fun getPresentType(): Int = 30

    override fun onLoaderReady() {
        ExternalKeyboardServiceHolder.service.asyncExternalPost(TaskDispatchRunnable(3, this))
    }

    /** Once the loader is ready, a shown present redraws under the loaded settings. */
    fun tryHandleCode() {
        if (isLoaderReady && isShown) {
            refreshSoftView()
        }
    }
}
