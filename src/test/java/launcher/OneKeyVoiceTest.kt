/*
 * Binds the one-key voice service and sends it two requests through a messenger, each naming a
 * previous input method. After each request the test reads the present type and the system's
 * default input method setting. The first request makes this program's service the default. The
 * second, sent after the service's interval, sets back the method named in the request.
 */
package launcher

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.os.Messenger
import android.provider.Settings
import android.text.InputType
import app.util2.InputMethodUtils
import com.vivo.ai.ime.IMEApp
import com.vivo.kb_external.OneKeyVoiceService
import ime.present.PresentManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The one-key voice service's request (from another input method) makes this one the system's
 * input method with the voice panel shown; the next request gives the input back.
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OneKeyVoiceTest {
    @Test
    fun aRequestSwitchesToVoiceInputAndTheNextOneBack() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        val service = Robolectric.buildService(OneKeyVoiceService::class.java).create().get()
        // The binder from onBind is wrapped in a Messenger, so each request arrives as a message
        // at the service's handler.
        val messenger = Messenger(service.onBind(Intent()))
        fun request() {
            messenger.send(Message.obtain().apply { data = Bundle().apply { putString("previous_method", "com.other.ime/.OtherIme") } })
            // Runs the main looper so the message's effects are in place before the checks.
            host.idle()
        }
        fun inputMethod() = Settings.Secure.getString(service.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD)
        request()
        assertEquals(3, PresentManager.getInstance().getCurrentPresentType())
        assertEquals(InputMethodUtils.imeServiceName, inputMethod())
        Thread.sleep(600) // the service takes requests 500 ms apart
        request()
        assertEquals(2, PresentManager.getInstance().getCurrentPresentType())
        // The default returns to the exact name that the request carried.
        assertEquals("com.other.ime/.OtherIme", inputMethod())
    }
}
