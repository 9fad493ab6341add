/*
 * Resolves the ExternalKeyboardService once, on first use; a missing implementation throws.
 */
package ime.service.registry

import com.xiaojinzi.component.impl.service.ServiceManager

object ExternalKeyboardServiceHolder {
    val service: ExternalKeyboardService by lazy {
        ServiceManager.get(ExternalKeyboardService::class.java)!!
    }
}
