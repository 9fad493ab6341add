package ime.stats

import android.text.TextUtils
import android.view.KeyEvent
import com.vivo.ai.ime.analysis.AnalysisReporter
import com.vivo.ai.ime.engine.bean.KeyInfo

class InputTextTracker {
    companion object {
        val instance = InputTextTracker()
    }

    var text: String? = null
    var inputLength = 0

    fun onBackspace(event: KeyInfo) {
        // Nothing happens unless it is the delete key, text is non-empty and inputLength lies in
        // 1..length. A single character empties text but leaves inputLength as
        // it is. Longer text loses its last character and inputLength drops by one.
        if (event.keycode == KeyEvent.KEYCODE_DEL && !TextUtils.isEmpty(text)) {
            val length = text!!.length
            if (1 <= inputLength && inputLength <= length) {
                if (length <= 1) {
                    text = ""
                } else {
                    text = text?.substring(0, length - 1)
                    inputLength--
                }
            }
        }
    }

    fun addLength(length: Int) {
        inputLength += length
    }

    fun reportAndReset() {
        // No sent text is tracked, so this report is never sent.
        val sentText: String? = null
        if (!TextUtils.isEmpty(sentText)) {
            val isModified = sentText != text
            AnalysisReporter.getInstance().report(
                "10156", hashMapOf(
                    "back_app" to "empty",
                    "is_modify" to if (isModified) "2" else "1",
                    "trans_uudi" to "empty",
                )
            )
        }

        text = null
        inputLength = 0
    }
}
