/*
 * Builds a skin folder from the default skin's normal assets, replaces its keyboard background
 * with a plain green bitmap, and sends the skin provider's two writes. It then counts
 * exactly-green pixels in the input view's drawing. None before the request and at least one after
 * shows that the keyboard now draws in the new skin.
 */
package launcher

import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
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
 * The theme app writes a skin request through the skin provider (a row, then its update with cmd
 * "theme" and a skin's folder): the keyboard is drawn in that skin's keyboard colour.
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SkinRequestTest {
    @Test
    fun aSkinRequestChangesTheKeyboardsSkin() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        val green = 0xFF208040.toInt()
        // a downloaded skin: the default one with a plain green keyboard
        val skin = File(host.activity.filesDir, "skin/green").apply { mkdirs() }
        // Copies every file of the default skin, so the folder is a whole skin that differs only
        // in its background.
        for (name in host.activity.assets.list("skin/default/normal")!!) {
            File(skin, name).apply { parentFile!!.mkdirs() }.writeBytes(host.activity.assets.open("skin/default/normal/$name").readBytes())
        }
        // An 8 by 8 bitmap erased to green and saved as lossless PNG, so its pixels keep the exact
        // colour that the count compares.
        File(skin, "keyboard_bg.png").outputStream().use {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(green) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // Before the request, the default skin must draw no pixel of that exact colour.
        assertEquals(0, greenPixels(host, green))
        val provider = Uri.parse("content://com.vivo.ai.ime.skin.provider/skin")
        val resolver = host.activity.contentResolver
        // The insert adds the request row. The update, which selects that row by its cmd, then
        // carries cmd "theme" and the folder's path.
        resolver.insert(provider, ContentValues().apply { put("cmd", "request"); put("subcmd", ""); put("data", "") })
        resolver.update(provider, ContentValues().apply { put("cmd", "theme"); put("subcmd", ""); put("data", skin.path) }, "cmd = ?", arrayOf("request"))
        // Idles several times, so the work that follows the update runs before the view is drawn.
        repeat(10) { host.idle() }
        assertTrue(greenPixels(host, green) > 0)
    }

    /**
     * Draws the input view into a bitmap of the view's own size and counts the pixels equal to
     * green. Any other shade counts as none.
     */
    private fun greenPixels(host: Host, green: Int): Int {
        val view = host.inputView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        return pixels.count { it == green }
    }
}
