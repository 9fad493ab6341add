package launcher

import android.text.InputType
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.activity.SynchronousAccountActivity
import com.vivo.ai.ime.toolbar.CustomToolBarPresenter
import com.vivo.ai.ime.toolbar.ToolBoxAdapter
import com.vivo.ai.ime.toolbar.ToolBoxPresent
import com.vivo.ai.ime.ui.panel.view.customtoolbar.CustomToolBarManager
import com.vivo.ai.ime.ui.panel.view.toolbar.ToolbarRegistry
import ime.present.PresentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The tool bar's tool box item opens the tool box, its items titled and with icons; its edit item
 * opens the custom tool bar, where the bar's last item goes back to the box, a box item takes its
 * slot, and after done the tool bar shows the new item in place of the old. Then the box's cells
 * raise mode, input mode, account sync and traditional Chinese do what they say.
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ToolBoxTest {
    @Test
    fun theToolBoxShowsItsItemsAnEditedBarShowsOnTheToolbarAndItsCellsWork() {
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

        // Raise mode turns on and off; the input mode dialog labels its two choices; account sync opens the sync page.
        assertTrue(host.toolBoxItem("Raise mode"))
        assertTrue(CustomToolBarManager.hasBottomBar())
        assertTrue(host.toolBoxItem("Raise mode"))
        assertFalse(CustomToolBarManager.hasBottomBar())
        assertTrue(host.toolBoxItem("Input mode"))
        val choices = host.texts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertEquals(listOf("Inputmethod local mode", "Inputmethod online mode"), choices.take(2))
        assertTrue(host.tapDialog(choices[2]))
        assertTrue(host.tap("Account sync"))
        assertTrue(host.opened() is SynchronousAccountActivity)

        // Traditional Chinese: typed pinyin offers traditional characters, simplified ones once it is off again.
        assertTrue(host.tap("Traditional Chinese"))
        // Its toast's message shows within the input view.
        val message = host.inputView.findViewById<TextView>(com.vivo.ai.ime.core.module.api.R.id.ivToastMsg)
        val at = IntArray(2).also(message::getLocationOnScreen)
        assertEquals("Traditional Chinese on", message.text.toString())
        assertTrue(message.isShown && at[0] >= 0 && at[0] + message.width <= host.inputView.width)
        "xiexie".forEach { host.tap(it.toString()) }
        assertEquals("謝謝", host.candidates().first())
        host.tap("space")
        assertEquals("謝謝", host.editor.text.toString())
        assertTrue(host.toolBoxItem("Traditional Chinese"))
        "xiexie".forEach { host.tap(it.toString()) }
        assertEquals("谢谢", host.candidates().first())
    }
}
