/*
 * Resolves the PageType service once into pluginService; a missing registration throws.
 */
package app.service

import com.xiaojinzi.component.impl.service.ServiceManager

object PluginServiceHolder {
    @JvmField
    val pluginService:PageType = ServiceManager.get(PageType::class.java)!!
}
