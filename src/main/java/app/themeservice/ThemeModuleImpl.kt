package app.themeservice

import com.xiaojinzi.component.anno.ServiceAnno

/**
 * The theme (skin) module's present service. The theme panel that the keyboard shows, the local
 * skin card (present type 46), is made and dropped with the other setting panels by
 * OneHandModeManager, so this module holds no present of its own and has none to drop.
 */
@ServiceAnno(ThemePresentService::class, singleTon = true)
class ThemeModuleImpl : ThemePresentService {

    override fun clearPresents() {
    }
}
