/*
 * Resolves the core model service once through the service manager, and throws on first access if
 * no implementation is registered.
 */
package ime.model

import com.xiaojinzi.component.impl.service.ServiceManager

object CoreModelProvider {

    val coreModel: CoreModelService = ServiceManager.get(CoreModelService::class.java)!!
}
