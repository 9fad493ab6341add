package d.o.a.a.y0.j0

import android.view.View
import com.vivo.ai.ime.setting.clipboard.ClipboardView

/** The manage button: puts the clipboard into manage mode, where items are selected for deleting. */
class ManageClickListener(private val clipboardView: ClipboardView) : View.OnClickListener {
    override fun onClick(v: View?) {
        clipboardView.setManageMode(true)
    }
}
