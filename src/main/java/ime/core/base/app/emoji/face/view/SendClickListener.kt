package ime.core.base.app.emoji.face.view

import android.view.View
import app.util2.ViewUtils
import com.vivo.ai.ime.emoji.face.view.MemeDetailView

/** The meme detail's send button: hands the meme to the callback and closes the detail. */
class SendClickListener(
    private val callback: MemeDetailView.SendCallback,
    private val detailView: MemeDetailView
) : View.OnClickListener {
    override fun onClick(v: View?) {
        callback.onSend()
        ViewUtils.removeFromParent(detailView)
    }
}
