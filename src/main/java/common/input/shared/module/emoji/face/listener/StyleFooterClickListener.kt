package common.input.shared.module.emoji.face.listener

import android.view.View
import com.vivo.ai.ime.emoji.face.aicreate.AIMemeCreateAdapter

/** The style list's footer: folds or unfolds the styles. */
internal class StyleFooterClickListener(private val adapter: AIMemeCreateAdapter) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.styleExpanded = !adapter.styleExpanded
        adapter.updateState()
        adapter.notifyDataSetChanged()
    }
}
