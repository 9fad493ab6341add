package launcher

import android.content.ContentValues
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

/**
 * A contact that another app stores through the contacts provider (its name, the key, then
 * complete) comes up on the candidate bar when its name's pinyin is typed.
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ContactNameTest {
    @Test
    fun aStoredContactComesUpWhenItsNameIsTyped() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        val provider = "content://${host.activity.packageName}.v.contacts/"
        for ((path, value) in listOf("v_contacts" to ("name" to "大明"), "v_key" to ("vkey" to "1"), "v_complete" to ("complete" to "true"))) {
            host.activity.contentResolver.insert(Uri.parse(provider + path), ContentValues().apply { put(value.first, value.second) })
        }
        host.idle()
        for (key in "daming") assertTrue(host.tap(key.toString()))
        assertEquals("大明", host.candidates().firstOrNull())
    }
}
