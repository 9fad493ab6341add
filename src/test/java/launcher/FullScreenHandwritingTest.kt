package launcher

import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.handwrite.generalhandwrite.view.FullHwContainer
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Full-screen handwriting (type 5): the whole panel is the writing surface. */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FullScreenHandwritingTest : HandwritingPanelTest("Keyboard switch hw full", FullHwContainer::class.java)
