package launcher

import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.handwrite.generalhandwrite.view.HalfHwView
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Half-screen handwriting (type 6): strokes start on the writing area beside the key column. */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HalfScreenHandwritingTest : HandwritingPanelTest("Keyboard switch hw half", HalfHwView::class.java)
