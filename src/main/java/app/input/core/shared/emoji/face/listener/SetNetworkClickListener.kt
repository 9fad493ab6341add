package app.input.core.shared.emoji.face.listener

import android.view.View
import com.vivo.ai.ime.emoji.face.adapter.FaceAdapter

/** The meme page's network error row, network settings button: hands the tap to the adapter's item listener. */
class SetNetworkClickListener(private val listener: FaceAdapter.OnItemListener?) : View.OnClickListener {
    override fun onClick(v: View?) {
        listener?.onSetNetworkClick()
    }
}
