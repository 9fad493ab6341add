/*
 * Resolves ModuleService once when the object loads; a missing registration throws.
 */
package app.service

import com.xiaojinzi.component.impl.service.ServiceManager

object ModuleServiceHolder {
    @JvmField
    val service: ModuleService = ServiceManager.get(ModuleService::class.java)!!
}
