/*
 * Builds one BihuaPresent on first request and reuses it; clearPresents calls its destroy hook but
 * keeps the reference, so later requests get that same object.
 */
package com.vivo.ai.ime.kb.bihua

import com.xiaojinzi.component.anno.ServiceAnno
import bihuakb.BihuaPresent
import ime.present.Present
import ime.service.registry.BihuaPresentService

@ServiceAnno(value = [BihuaPresentService::class], singleTon = true)
class IBihuaModuleImpl : BihuaPresentService {
    private var bihuaPresent: Present? = null
    override fun getBihuaPresent(): Present {
        if (bihuaPresent == null) {
            bihuaPresent = BihuaPresent()
        }
        return bihuaPresent!!
    }

    override fun clearPresents() {
        bihuaPresent?.callOnDestroy()
    }
}
