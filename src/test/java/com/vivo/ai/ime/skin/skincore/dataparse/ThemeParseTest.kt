/*
 * Parses theme description files written into the app's files directory and checks the theme info,
 * the style maps and the resolved resource paths. The first test expects an area-qualified entry
 * (keyboard*Key) to win over the plain one for that area. Other areas get the plain entry, and an
 * unknown name gets no style at all. The second test expects portrait and landscape styles to sit
 * in separate maps, each with its own animation path. Relative resource paths come back joined to
 * the theme file's folder.
 */
package com.vivo.ai.ime.skin.skincore.dataparse

import appcontext.AppContextHolder
import keyboard.SkinKeyType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import skinhelper.SkinCoreHelper
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = AppContextHolder::class)
class ThemeParseTest {
    @Test
    fun aComponentTakesItsAreaStyleFirstThenItsOwn() {
        val dir = File(AppContextHolder.getAppContext().filesDir, "skin/t").apply { mkdirs() }
        val json = File(dir, "theme_info.json")
        json.writeText(
            """{"theme_info": {"theme_info": "Blue", "theme_id": "7", "skin_alextype": 2},
               "styles": {"Key": {"color": "#FF0000", "background-image": "bg.png"},
                          "keyboard*Key": {"color": "#00FF00"}}}"""
        )
        val parse = ThemeParse()
        // Parses from the SDCARD source with no extra argument; resource names in the json are
        // resolved against the file's folder, as the bg.png check shows.
        parse.startParse(json.path, ParseConfig.ThemeSource.SDCARD, null)

        assertEquals("Blue", parse.themeInfo.getmThemeInfo())
        assertEquals(2, parse.themeInfo.getmSkinAlextype())
        val map = parse.totalStyleMap
        // In the keyboard area, the keyboard*Key entry gives #00FF00, overriding the plain Key's
        // #FF0000.
        assertEquals("#00FF00", SkinCoreHelper.findStyle(parse, SkinKeyType.keyboard, "Key", map)!!.textColorString)
        // keyboard_face has no qualified entry, so the plain Key style applies, with its
        // background image path made absolute.
        val own = SkinCoreHelper.findStyle(parse, SkinKeyType.keyboard_face, "Key", map)!!
        assertEquals("#FF0000", own.textColorString)
        assertEquals(dir.path + "/bg.png", own.backgroundImagePath)
        assertNull(SkinCoreHelper.findStyle(parse, SkinKeyType.keyboard, "Other", map))
    }

    @Test
    fun eachOrientationKeepsItsOwnKeyAnimation() {
        val dir = File(AppContextHolder.getAppContext().filesDir, "skin/a").apply { mkdirs() }
        val json = File(dir, "theme_info.json")
        json.writeText(
            """{"theme_info": {"theme_info": "Anim", "theme_id": "8"},
               "styles": {"Key": {"animation": {"down": {"path": "down.webp"}}}},
               "land_styles": {"Key": {"animation": {"down": {"path": "down_land.webp"}}}}}"""
        )
        val parse = ThemeParse()
        parse.startParse(json.path, ParseConfig.ThemeSource.SDCARD, null)
        // Animations are loaded in a separate step after parsing, and the path checks below depend
        // on it.
        parse.loadAnimations()

        assertEquals(dir.path + "/down.webp", parse.totalStyleMap["Key"]!!.getmAnimationAttribute().downAnimation.path)
        assertEquals(dir.path + "/down_land.webp", parse.totalLandStyleMap["Key"]!!.getmAnimationAttribute().downAnimation.path)
    }
}
