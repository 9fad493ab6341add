package ime.core.base.app.emoji.face.view

import android.view.View
import app.util2.ViewUtils
import com.vivo.ai.ime.emoji.face.view.MemeDetailView

/** A tap on the meme detail outside its send button closes the detail. */
class DetailClickListener(private val detailView: MemeDetailView) : View.OnClickListener {
    override fun onClick(v: View?) {
        ViewUtils.removeFromParent(detailView)
    }
}
