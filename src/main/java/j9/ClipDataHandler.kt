package j9

import com.vivo.ai.gptagent.taskmanager.client.adapter.AdapterActionRunnable
import com.vivo.ai.ime.clipboard.ClipboardHistory
import org.json.JSONArray

/** Hands a clipped text and its named-entity result to the clipboard history, which keeps it. */
class ClipDataHandler private constructor() {

    fun setClipData(content: String, nerArray: JSONArray?) {
        AdapterActionRunnable(nerArray, ClipboardHistory.getInstance(), content, 2).run()
    }

    companion object {
        @JvmStatic
        val instance = ClipDataHandler()
    }
}
