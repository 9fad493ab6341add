/*
 * Resolves InputModeService once, on first use, throwing if absent; instance returns it.
 */
package ime.service.registry

import com.xiaojinzi.component.impl.service.ServiceManager

object InputModeServiceHolder {
    val service: InputModeService by lazy {
        ServiceManager.get(InputModeService::class.java)!!
    }

    val instance: InputModeService get() = service
}
