/*
 * Resolves ExternalPresentService once, on first use, throwing if absent; instance returns the
 * same object.
 */
package ime.service.registry

import com.xiaojinzi.component.impl.service.ServiceManager

object ExternalPresentServiceHolder {
    val service: ExternalPresentService by lazy {
        ServiceManager.get(ExternalPresentService::class.java)!!
    }

    val instance: ExternalPresentService get() = service
}
