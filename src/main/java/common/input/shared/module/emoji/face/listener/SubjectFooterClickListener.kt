package common.input.shared.module.emoji.face.listener

import android.view.View
import com.vivo.ai.ime.emoji.face.aicreate.AIMemeCreateAdapter

/** The subject list's footer: folds or unfolds the subjects. */
internal class SubjectFooterClickListener(private val adapter: AIMemeCreateAdapter) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.subjectExpanded = !adapter.subjectExpanded
        adapter.updateState()
        adapter.notifyDataSetChanged()
    }
}
