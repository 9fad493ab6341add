/*
 * Updates an IMEService when its bound app tag changes, posting a main-thread task, setting
 * backInterceptable, and storing the new tag last.
 */
package com.vivo.ai.ime.main

import ime.present.PresentManager
import listener.AppTagListener

class ImeTextListener(val imeService: IMEService) : AppTagListener {

    override fun onAppTagChanged(bindAppTag: String?) {
        if(imeService.bindAppTag.isNullOrEmpty() != bindAppTag.isNullOrEmpty()) {
            if(!PresentManager.getInstance().isHandwriteKeyboard) {
                imeService.mainHandler.post(MainTaskRunnable(0))
            }
        }
        imeService.backInterceptable = if(!bindAppTag.isNullOrEmpty()) {
            bindAppTag != imeService.bindAppTag && bindAppTag != null && !bindAppTag.isEmpty()
        } else {
            false
        }
        // Stored last, because both checks above compare against the previous tag.
        imeService.bindAppTag = bindAppTag
    }
}
