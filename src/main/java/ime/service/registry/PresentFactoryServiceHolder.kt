/*
 * Resolves PresentFactoryService once, on first use, throwing if absent; instance returns the same
 * object.
 */
package ime.service.registry

import com.xiaojinzi.component.impl.service.ServiceManager

object PresentFactoryServiceHolder {
    val service: PresentFactoryService by lazy {
        ServiceManager.get(PresentFactoryService::class.java)!!
    }

    val instance: PresentFactoryService get() = service
}
