/*
 * Resolves KeyboardCacheService once when the object loads; service is a second getter that
 * returns that same instance.
 */
package app.service

import com.xiaojinzi.component.impl.service.ServiceManager

object KeyboardCacheServiceHolder {
    @JvmField
    val keyboardCacheService: KeyboardCacheService = ServiceManager.get(KeyboardCacheService::class.java)!!

    val service: KeyboardCacheService
        get() = keyboardCacheService
}
