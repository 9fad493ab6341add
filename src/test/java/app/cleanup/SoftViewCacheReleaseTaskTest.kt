/*
 * Runs a keyboard's view release under the program runner. Host starts input for a plain text
 * field and the present on show is captured. Then the release task runs at once rather than after
 * its delay, and the test checks that the input view is gone and that present destroyed.
 */
package app.cleanup

import android.os.Handler
import android.os.Looper
import android.text.InputType
import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.main.ImeNavmpl
import com.vivo.ai.ime.main.ImeViewImpl
import launcher.Host
import launcher.ProgramRunner
import launcher.ProgramStart
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SoftViewCacheReleaseTaskTest {
    @Test
    fun releasesTheKeyboardViewsAndItsPresents() {
        Host(InputType.TYPE_CLASS_TEXT)
        // Taken before the task runs, while the navigator still holds the shown present.
        val shown = ImeNavmpl.Companion.Holder.instance.getCurrentPresent()

        // The keyboard's service arms this task when the window hides; it runs a minute later.
        SoftViewCacheReleaseTask(Handler(Looper.getMainLooper()), 60000).doTask()

        // The release drops the keyboard's input view.
        assertNull(ImeViewImpl.getInstance().inputView)
        assertTrue(shown.isDestroy)
    }
}
