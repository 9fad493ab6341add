/*
 * Holds the AiPresentService, looked up once on first access.
 */
package app.aiservice

import com.xiaojinzi.component.impl.service.ServiceManager

object AiServiceHolder {
    /**
     * Throws when no implementation is registered; lazy then retries on the next access.
     */
    val service: AiPresentService by lazy {
        ServiceManager.get(AiPresentService::class.java)!!
    }
}
