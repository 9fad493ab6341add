/*
 * Fetches InputCoreApi from ServiceManager on every read; if none is registered, it throws.
 */
package inputcore

import com.xiaojinzi.component.impl.service.ServiceManager

/** The registered InputCoreApi (MultiCoreManager). */
object InputCoreApiHolder {
    @JvmStatic
    val instance: InputCoreApi
        get() = ServiceManager.get(InputCoreApi::class.java)!!
}
