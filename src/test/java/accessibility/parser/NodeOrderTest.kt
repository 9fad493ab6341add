/*
 * Tests two steps of node parsing under Robolectric: sorting NodeInfo by their top edge through
 * NodeComparatorAdapter over TopBoundsComparator, and turning a WxChatPage's nodes into a chat
 * title and messages. The second test first registers the services the parse reads, then sets the
 * shared view config to a left-right multi-window before adding nodes and calling
 * parsePageContent.
 */
package accessibility.parser

import android.graphics.Rect
import app.service.PageType
import com.vivo.ai.ime.main.manager.ImeViewManager
import com.vivo.ai.ime.module.api.aicreate.bean.NodeInfo
import com.xiaojinzi.component.impl.service.ServiceManager
import ime.config2.ImeViewManagerApi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NodeOrderTest {
    @Test
    fun pageNodesSortTopToBottom() {
        val nodes = mutableListOf(
            NodeInfo(Rect(0, 300, 10, 310), "android.widget.TextView", "body"),
            NodeInfo(Rect(0, 100, 10, 110), "android.widget.TextView", "title"),
        )
        // The tops are 300 for body and 100 for title, so ascending order puts title first.
        nodes.sortWith(NodeComparatorAdapter(TopBoundsComparator))
        assertEquals(listOf("title", "body"), nodes.map { it.text })
    }

    @Test
    fun groupNicknameIsKeptInLeftRightMultiWindow() {
        ServiceManager.register(PageType::class.java) { object : PageType {
            override fun getViewIdClassSet(kind: PageType.Kind): MutableSet<String>? = null
        } }
        // Registers only when none is there, so an ImeViewManagerApi made earlier keeps its
        // instance and config.
        if (ServiceManager.get(ImeViewManagerApi::class.java) == null) {
            ServiceManager.register(ImeViewManagerApi::class.java) { ImeViewManager() }
        }
        // The chat fills the right window, 1080 wide from x 1000.
        ImeViewManagerApi.get().config.apply {
            isMultiWindowLR = true
            multiWindowRect = Rect(1000, 0, 2080, 2400)
        }
        val neat = "com.tencent.mm.ui.widget.MMNeat7extView"
        val page = WxChatPage()
        page.addNode(NodeInfo(Rect(1400, 50, 1680, 100), "android.widget.TextView", "Team(3)"))
        page.addNode(NodeInfo(Rect(1150, 200, 1300, 240), "android.widget.TextView", "Alice"))
        // Relative to the window's left edge at 1000, hello spans x 150 to 600 and hi spans x 500
        // to 930. The test expects hi under the nickname 我, and hello under Alice, the name just
        // above it.
        page.addNode(NodeInfo(Rect(1150, 250, 1600, 300), neat, "hello"))
        page.addNode(NodeInfo(Rect(1500, 400, 1930, 450), neat, "hi"))
        page.parsePageContent()
        assertEquals("Team(3)", page.chatInfo.chatTitle)
        assertEquals(listOf("Alice" to "hello", "我" to "hi"), page.chatInfo.messages.map { it.nickName to it.text })
    }
}
