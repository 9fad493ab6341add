package launcher

import android.os.Looper
import android.os.SystemClock
import android.text.InputType
import android.view.MotionEvent
import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.ui.panel.view.CommonDeleteBtnView
import ime.popup.SoftKeyLongDeletePopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * The keyboard's symbol key opens the symbol page; a tapped symbol goes into the editor and the
 * page closes, back to the keyboard, whose letters type again. The page's delete key, held, offers
 * to clear the text.
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SymbolPageTest {
    @Test
    fun aTappedSymbolIsCommittedAndThePageCloses() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        for (key in listOf("symbol", "，", "lang", "a")) {
            assertTrue(key, host.tap(key))
        }
        assertEquals("，a", host.editor.text.toString())
        // A long press on the page's delete key shows its popup over the key; the finger slid onto
        // the popup and lifted there clears the text.
        host.editor.append("bcdefghijklmnopq")
        assertTrue(host.tap("lang") && host.tap("symbol"))
        val delete = host.shownView(CommonDeleteBtnView::class.java)
        val popup = (delete.width - 10f) to -(SoftKeyLongDeletePopup.GAP + SoftKeyLongDeletePopup.maxHeight(delete.context) / 2f)
        val time = SystemClock.uptimeMillis()
        delete.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, delete.width / 2f, delete.height / 2f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        for (action in listOf(MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP)) {
            delete.dispatchTouchEvent(MotionEvent.obtain(time, time + 300, action, popup.first, popup.second, 0))
        }
        host.idle()
        assertEquals("", host.editor.text.toString())
    }
}
