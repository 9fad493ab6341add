package app.metrics

import ime.present.FinishType

/**
 * Counts of the input events that the candidate reports pass on: plugin events per
 * "module/event", cursor moves (with the last text and position) and delete-all actions.
 */
object MetricsReporter {
    @JvmField
    val eventCounts = HashMap<String, Int>()

    @JvmField
    var cursorMoves = 0

    @JvmField
    var lastCursorText: String? = null

    @JvmField
    var lastCursorPosition = 0

    @JvmField
    var deleteAllCount = 0

    @JvmField
    var lastDeleteAllType: FinishType? = null

    @JvmStatic
    fun report(moduleId: String, eventId: String, seg: String?, target: Any?, values: Array<Any?>?) {
        val key = "$moduleId/$eventId"
        synchronized(eventCounts) { eventCounts[key] = (eventCounts[key] ?: 0) + 1 }
    }

    @JvmStatic
    fun onCursorMove(text: String, position: Int) {
        cursorMoves++
        lastCursorText = text
        lastCursorPosition = position
    }

    @JvmStatic
    fun onDeleteAll(type: FinishType) {
        deleteAllCount++
        lastDeleteAllType = type
    }
}
