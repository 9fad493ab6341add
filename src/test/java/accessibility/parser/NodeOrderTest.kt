package accessibility.parser

import android.graphics.Rect
import com.vivo.ai.ime.module.api.aicreate.bean.NodeInfo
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
        nodes.sortWith(NodeComparatorAdapter(TopBoundsComparator))
        assertEquals(listOf("title", "body"), nodes.map { it.text })
    }
}
