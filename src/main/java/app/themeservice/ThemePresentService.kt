package app.themeservice

/**
 * The theme panel's presents, built by its module and obtained through ThemeServiceHolder, whose lookup
 * throws when no implementation is registered.
 */
interface ThemePresentService {

    fun clearPresents()
}
