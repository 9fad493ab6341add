package app.report

import android.content.Context
import com.vivo.vcode.Tracker
import com.vivo.vcode.bean.SingleEvent

/** Hands one stylus event to the reporting SDK; [moduleEvent] is "moduleId|eventId". */
object EventReporter {
    @JvmStatic
    fun report(params: Map<String, String?>?, moduleEvent: String, time: Long, context: Context?) {
        val moduleId = moduleEvent.substringBefore('|')
        val eventId = moduleEvent.substringAfter('|')
        val values = HashMap<String, String>()
        params?.forEach { (k, v) -> if (v != null) values[k] = v }
        Tracker.onSingleEvent(SingleEvent(moduleId, eventId, time, 0L, values))
    }
}
