/*
 * Resolves Japan26PresentService once, on first use, throwing if absent; instance returns it.
 */
package ime.service.registry

import com.xiaojinzi.component.impl.service.ServiceManager

object Japan26ServiceHolder {
    val service: Japan26PresentService by lazy {
        ServiceManager.get(Japan26PresentService::class.java)!!
    }

    val instance: Japan26PresentService get() = service
}
