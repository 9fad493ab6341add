package launcher

import android.view.View
import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.handwrite.generalhandwrite.view.HalfHwView
import com.vivo.ai.ime.ui.R
import ime.present.PresentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Half-screen handwriting (type 6): strokes start on the writing area beside the key column; its
 * symbol key opens the symbol page, and a symbol tapped there follows the written character; after
 * space commits a written character, its number key opens the number keyboard (8), whose digits type.
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HalfScreenHandwritingTest : HandwritingPanelTest("Keyboard switch hw half", HalfHwView::class.java) {
    override fun goOn(host: Host, pad: View) {
        host.writeCross(pad)
        host.tapOn(host.inputView.findViewById(R.id.hw_bt_kb_ch))
        assertEquals(10, PresentManager.getInstance().getCurrentPresentType())
        assertTrue(host.tap("，"))
        assertEquals("大一二，", host.editor.text.toString())
        host.writeCross(host.shownView(HalfHwView::class.java)) // the number key, after space commits the written 二
        host.tapOn(host.inputView.findViewById(R.id.hw_bt_space))
        host.tapOn(host.inputView.findViewById(R.id.hw_bt_kb_num))
        assertEquals(8, PresentManager.getInstance().getCurrentPresentType())
        assertTrue(host.tap("1"))
        assertEquals("大一二，二1", host.editor.text.toString())
    }
}
