package launcher

import android.graphics.Matrix
import android.text.InputType
import android.view.View
import android.view.inputmethod.CursorAnchorInfo
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputBinding
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import android.view.inputmethod.InputMethod
import android.widget.EditText
import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.ui.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The text editor item opens the touch pad; a drag on it moves the editor's cursor by the drag's
 * distance. The editor is a text field of the maker's system, whose input connection tells its kind
 * and the text offset at a point of the screen, and the system reports the editor's caret to the
 * input method (its cursor anchor).
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TouchPadTest {
    /** The maker's system's connection to a text field (served view type 1). */
    class SystemConnection(private val editor: EditText, target: InputConnection) : InputConnectionWrapper(target, true) {
        fun getServedViewType() = 1

        fun getOffsetForPosition(x: Float, y: Float): Int {
            val at = IntArray(2).also(editor::getLocationOnScreen)
            return editor.getOffsetForPosition(x - at[0], y - at[1])
        }
    }

    @Test
    fun aDragMovesTheCursor() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        val editor = host.editor
        editor.setText("hello world")
        editor.setSelection(11)
        val info = EditorInfo().apply { packageName = host.activity.packageName }
        val connection = SystemConnection(editor, editor.onCreateInputConnection(info))
        (host.service.onCreateInputMethodInterface() as InputMethod).apply {
            bindInput(InputBinding(connection, null, 0, 0))
            startInput(connection, info)
        }
        // the system reports the caret (at the end) in the editor's place on the screen
        val layout = editor.layout
        val top = (layout.getLineTop(0) + editor.totalPaddingTop).toFloat()
        val bottom = (layout.getLineBottom(0) + editor.totalPaddingTop).toFloat()
        val at = IntArray(2).also(editor::getLocationOnScreen)
        host.service.onUpdateCursorAnchorInfo(CursorAnchorInfo.Builder().setSelectionRange(11, 11)
            .setInsertionMarkerLocation(layout.getPrimaryHorizontal(11) + editor.totalPaddingLeft, top, bottom, bottom, 0)
            .setMatrix(Matrix().apply { setTranslate(at[0].toFloat(), at[1].toFloat()) }).build())
        assertTrue(host.tap("Text editor"))
        val pad = ArrayList<View>().also {
            host.inputView.findViewsWithText(it, host.activity.getString(R.string.cyvito_text_edit), View.FIND_VIEWS_WITH_TEXT)
        }.first()
        host.drag(pad, layout.getPrimaryHorizontal(6) - layout.getPrimaryHorizontal(11))
        assertEquals(6 to 6, editor.selectionStart to editor.selectionEnd)
    }
}
