package keyboard.render

import refresh.Refreshable

/**
 * The enter key's render in the system theme's colours: setThemeColors keeps the colours that the
 * skin gives (-1 for none), and refresh takes up the ones set last.
 */
open class ThemeColorSetter : KeyRender(), Refreshable {
    var primaryColor = -1
    var secondaryColor = -1

    override fun refresh() {
        primaryColor = themePrimaryColor
        secondaryColor = themeSecondaryColor
    }

    companion object {
        private var themePrimaryColor = -1
        private var themeSecondaryColor = -1

        @JvmStatic
        fun setThemeColors(primary: Int, secondary: Int) {
            themePrimaryColor = primary
            themeSecondaryColor = secondary
        }
    }
}
