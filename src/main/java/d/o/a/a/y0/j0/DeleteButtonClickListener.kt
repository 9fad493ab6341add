package d.o.a.a.y0.j0

import android.view.View
import com.vivo.ai.ime.setting.clipboard.ClipboardView

/**
 * The delete buttons (the bottom one in manage mode and the title bar's): deletes the selected
 * items in manage mode, otherwise offers to clear the clipboard.
 */
class DeleteButtonClickListener(private val clipboardView: ClipboardView) : View.OnClickListener {
    override fun onClick(v: View?) {
        clipboardView.handleDelete()
    }
}
