package common.input.shared.module.emoji.face.listener

import android.view.View
import com.vivo.ai.ime.emoji.face.aicreate.AIMemeCreateAdapter

/** The error row's retry button: loads the subjects and styles again. */
internal class RetryClickListener(private val adapter: AIMemeCreateAdapter) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.loadConfig()
    }
}
