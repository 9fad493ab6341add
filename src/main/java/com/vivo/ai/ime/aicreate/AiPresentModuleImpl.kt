package com.vivo.ai.ime.aicreate

import app.aiservice.AiPresentService
import com.xiaojinzi.component.anno.ServiceAnno

/**
 * The AI panels' present service. Neither AI panel (the AI-creation face panel, type 47, and the
 * writer, type 48) has a present in this program (their holders give null), so none is built here
 * and there is none to destroy.
 */
@ServiceAnno(value = [AiPresentService::class], singleTon = true)
class AiPresentModuleImpl : AiPresentService {
    override fun clearPresents() {
    }
}
