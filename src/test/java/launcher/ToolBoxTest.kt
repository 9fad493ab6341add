package launcher

import android.text.InputType
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.toolbar.CustomToolBarPresenter
import com.vivo.ai.ime.toolbar.ToolBoxAdapter
import com.vivo.ai.ime.toolbar.ToolBoxPresent
import com.vivo.ai.ime.ui.panel.view.toolbar.ToolbarRegistry
import ime.present.PresentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The tool bar's tool box item opens the tool box, its items titled and with icons; its edit item
 * opens the custom tool bar, where the bar's last item goes back to the box, a box item takes its
 * slot, and after done the tool bar shows the new item in place of the old.
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ToolBoxTest {
    @Test
    fun theToolBoxShowsItsItemsAndAnEditedBarShowsOnTheToolbar() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        val presents = PresentManager.getInstance()
        assertTrue(host.tap("Tool box"))
        val grid = (presents.currentPresent as ToolBoxPresent).toolBoxView!!.recyclerView!!
        val cells = (0 until grid.childCount).map { grid.getChildViewHolder(grid.getChildAt(it)) as ToolBoxAdapter.ToolBoxViewHolder }
        assertTrue(cells.any { it.title!!.text == "Night mode" })
        cells.forEach { assertTrue(it.title!!.text.isNotEmpty()); assertNotNull(it.icon!!.drawable) }

        assertTrue(host.tap("Edit tools"))
        val bar = (presents.currentPresent as CustomToolBarPresenter).toolBarView!!.findViewById<RecyclerView>(R.id.tool_bar_recyclerview)!!
        assertTrue(bar.getChildAt(9).right <= bar.width) // all ten slots on the row, the hide item last
        host.tapOn(bar.getChildAt(8)) // slot 8, Skins, goes back to the box
        assertTrue("Skins" in host.texts())
        assertTrue(host.tap("Night mode"))
        assertTrue(host.tap("Done"))
        val row = ToolbarRegistry.instance.topBarView!!.topRecyclerView
        val shown = (0 until row.childCount).map(row::getChildAt).filter { it.isShown }.map { it.contentDescription }
        assertEquals(listOf("Emoji", "Keyboards", "Voice", "Clipboard", "Text editor", "Quick phrases", "Translate", "Night mode"), shown)
    }
}
