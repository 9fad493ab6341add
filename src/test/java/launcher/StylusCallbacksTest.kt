package launcher

import android.text.InputType
import android.view.MotionEvent
import com.vivo.ai.ime.IMEApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import ui.task.StylusWritingManager

/**
 * The system's stylus handwriting callbacks reach the stylus service: it refuses the session on this
 * host (it needs Android 16, API 36; the host runs 35), the pen's events wait in its queue while no
 * stylus present shows, and the session's end drops them.
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StylusCallbacksTest {
    @Test
    fun theStylusServiceRefusesBelowApi36AndQueuesThePenUntilTheEnd() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        assertFalse(host.service.onStartStylusHandwriting())
        host.pen(100f to 100f, 200f to 100f)
        assertEquals(listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP),
            StylusWritingManager.pendingEvents.map { it.action })
        host.service.onFinishStylusHandwriting()
        assertEquals(0, StylusWritingManager.pendingEvents.size)
    }
}
