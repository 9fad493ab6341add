/*
 * Finds the registered ThemePresentService on first access; throws if none is registered.
 */
package app.themeservice

import com.xiaojinzi.component.impl.service.ServiceManager

object ThemeServiceHolder {
    val service: ThemePresentService by lazy {
        ServiceManager.get(ThemePresentService::class.java)!!
    }
}
