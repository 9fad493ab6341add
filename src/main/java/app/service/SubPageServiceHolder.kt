/*
 * Resolves SubPageService once when the object loads; a missing registration throws.
 */
package app.service

import com.xiaojinzi.component.impl.service.ServiceManager

object SubPageServiceHolder {
    @JvmField
    val service: SubPageService = ServiceManager.get(SubPageService::class.java)!!
}
