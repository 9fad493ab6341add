/*
 * Writes a minimal theme file into the app's files directory, parses it from that path, and builds
 * the slide label style from the parsed style and template maps. The style for theme Old must take
 * the letter key's secondary label colour, which it reaches through the key's template type. That
 * colour must appear both as the key's secondary label colour and as the text colour.
 */
package app.skin.theme

import appcontext.AppContextHolder
import com.vivo.ai.ime.skin.skincore.dataparse.ParseConfig
import com.vivo.ai.ime.skin.skincore.dataparse.ThemeParse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = AppContextHolder::class)
class AdapterItemClickListenerTest {
    @Test
    fun theSlideLabelTakesTheLetterKeysSecondLabelColourFromTheirTemplate() {
        val dir = File(AppContextHolder.getAppContext().filesDir, "skin/old").apply { mkdirs() }
        val json = File(dir, "theme_info.json")
        json.writeText(
            """{"theme_info": {"theme_info": "Old", "which_version": "3.0"},
               "styles": {"KEY_py26_zimu": {"type": "letter"}},
               "template_styles": {"letter": {"label-secondary-color": "#FF123456"}}}"""
        )
        val parse = ThemeParse()
        parse.startParse(json.path, ParseConfig.ThemeSource.SDCARD, null)

        // The theme name passed here matches the name written into the theme file.
        val style = AdapterItemClickListener.createSlideLabelStyle("Old", parse.totalStyleMap, parse.templateStyle)

        assertEquals("#FF123456", style.getmSoftKeyAttribute().label_secondaryColorString)
        assertEquals("#FF123456", style.getmStyleAttribute().textColorString)
    }
}
