/*
 * Looks up the BihuaPresentService implementation once, on first access, and throws if none is
 * registered.
 */
package ime.service.registry

import com.xiaojinzi.component.impl.service.ServiceManager

object BihuaServiceHolder {
    val service: BihuaPresentService by lazy {
        ServiceManager.get(BihuaPresentService::class.java)!!
    }

    val instance: BihuaPresentService get() = service
}
