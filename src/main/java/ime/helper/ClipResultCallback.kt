/*
 * Hands the NLP result for a trimmed clip text, with the helper and that text, to TaskExecutor as
 * an AdapterActionRunnable with code 10.
 */
package ime.helper

import app.util2.NlpServiceHolder
import com.vivo.ai.gptagent.taskmanager.client.adapter.AdapterActionRunnable
import executor.TaskExecutor
import org.json.JSONArray

class ClipResultCallback(private val clipboardHelper: ClipboardHelper, private val trimClip: String) : NlpServiceHolder.Callback {
    override fun onResult(array: JSONArray?) {
        TaskExecutor.execute(AdapterActionRunnable(clipboardHelper, trimClip, array, 10))
    }
}
