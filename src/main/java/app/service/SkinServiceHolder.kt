/*
 * Resolves SkinService once when the object loads; a missing registration throws.
 */
package app.service

import com.xiaojinzi.component.impl.service.ServiceManager

object SkinServiceHolder {
    @JvmField
    val skinService:SkinService = ServiceManager.get(SkinService::class.java)!!
}
