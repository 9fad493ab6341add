package app.aimodel

import com.xiaojinzi.component.impl.service.ServiceManager
import creation.AiCreationService

object AiModelStateHolder {
    /**
     * Fetched once on first access. Throws if no AiCreationService exists.
     */
    @JvmField
    val service: AiCreationService = ServiceManager.get(AiCreationService::class.java)!!
}
