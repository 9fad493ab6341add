package launcher

import android.graphics.Bitmap
import android.text.InputType
import com.vivo.ai.ime.IMEApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The local skin card (the tool box's keyboard style item) lists the skins on the device, the
 * built-in one and a downloaded one; the one chosen draws the keyboard.
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LocalSkinTest {
    @Test
    fun theChosenSkinDrawsTheKeyboard() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        val green = 0xFF208040.toInt()
        // a downloaded skin: the default one named "Green", with a plain green keyboard
        val skin = File(host.activity.filesDir, "skin/green").apply { mkdirs() }
        for (name in host.activity.assets.list("skin/default/normal")!!) {
            File(skin, name).apply { parentFile!!.mkdirs() }.writeBytes(host.activity.assets.open("skin/default/normal/$name").readBytes())
        }
        File(skin, "theme_info.json").apply { writeText(readText().replace("\"theme_info\": \"default\"", "\"theme_info\": \"Green\"")) }
        File(skin, "keyboard_bg.png").outputStream().use {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(green) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        fun choose(name: String): Int {
            assertTrue(host.toolBoxItem("Keyboard style"))
            assertTrue(host.tap(name))
            host.back()
            return host.keyboardColor()
        }
        assertEquals(green, choose("Green"))
        assertEquals(0xFFE3E6EB.toInt(), choose("default"))
    }
}
