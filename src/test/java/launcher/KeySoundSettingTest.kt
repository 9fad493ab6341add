package launcher

import android.content.res.AssetFileDescriptor
import android.media.SoundPool
import android.text.InputType
import android.view.View
import app.tasks.SoundManager
import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.activity.SettingsActivity
import media.ToolsManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowSoundPool

/**
 * The key sound follows the keyboard settings page's volume bar: at 0 a key press plays nothing,
 * turned up it plays the default key sound at the bar's level (0..10 as 0..1, give or take the 20%
 * that each press varies by, the 20% itself included).
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN, shadows = [KeySoundSettingTest.AssetSoundPool::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class KeySoundSettingTest {
    /** Robolectric's SoundPool keeps sounds loaded by path; one loaded from an asset that has content is kept as "asset". */
    @Implements(SoundPool::class)
    class AssetSoundPool : ShadowSoundPool() {
        @Implementation
        protected fun load(afd: AssetFileDescriptor, priority: Int): Int = load(if (afd.length > 0) "asset" else "", priority)
    }

    @Test
    fun aKeyPlaysItsSoundAtTheSetVolume() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get().window.decorView
        assertTrue(host.tapView("Keyboard", settings))
        val bar = settings.findViewById<View>(R.id.seekbar_keyboard_setting_volume)!!
        host.slide(bar, 0.5f, 0f)
        assertTrue(host.tap("a"))
        val pool = shadowOf((ToolsManager.getSoundManager() as SoundManager).soundPool)
        assertFalse(pool.wasPathPlayed("asset"))

        host.slide(bar, 0.5f, 0.7f)
        val level = SkinManager.getInstance().readSoundVolume()
        pool.clearPlayed()
        assertTrue(host.tap("a"))
        assertEquals(level / 10f, pool.getPathPlaybacks("asset").single().leftVolume, level * 0.02f + 1e-5f)
    }
}
