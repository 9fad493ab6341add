/*
 * Resolves WuBiPresentService once, on first use, throwing if absent; instance returns it.
 */
package ime.service.registry

import com.xiaojinzi.component.impl.service.ServiceManager

object WuBiServiceHolder {
    val service: WuBiPresentService by lazy {
        ServiceManager.get(WuBiPresentService::class.java)!!
    }

    val instance: WuBiPresentService get() = service
}
