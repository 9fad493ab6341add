/*
 * Builds one JapaneseKeyboard present on first request and reuses it; clearPresents calls its
 * destroy hook but keeps the reference, so later requests return that same object.
 */
package com.vivo.ai.ime.kb.japan

import com.xiaojinzi.component.anno.ServiceAnno
import ime.present.Present
import ime.service.registry.Japan26PresentService
import ime.japanese2.JapaneseKeyboard

@ServiceAnno(value = [Japan26PresentService::class], singleTon = true)
class IJapanModuleImpl : Japan26PresentService {
    private var japan26Present: Present? = null
    override fun getJapan26Present(): Present {
        if (japan26Present == null) {
            japan26Present = JapaneseKeyboard()
        }
        return japan26Present!!
    }

    override fun clearPresents() {
        japan26Present?.callOnDestroy()
    }
}
