/*
 * Hands out one lazily created WubiKeyboard present and forwards clearPresents to that present's
 * callOnDestroy.
 */
package com.vivo.ai.ime.kb.wubi

import com.xiaojinzi.component.anno.ServiceAnno
import ime.present.Present
import ime.service.registry.WuBiPresentService
import input.handler.WubiKeyboard

@ServiceAnno(WuBiPresentService::class, singleTon = true)
class IWuBiModuleImpl : WuBiPresentService {
    private var wuBiPresent: Present? = null

    override fun getWuBiPresent(): Present {
        if (wuBiPresent == null) {
            wuBiPresent = WubiKeyboard()
        }
        return wuBiPresent!!
    }

    /**
     * The reference is kept after callOnDestroy, so a later getWuBiPresent returns the same
     * object.
     */
    override fun clearPresents() {
        wuBiPresent?.callOnDestroy()
    }
}
