package ui.task

import android.util.Log

/** Builds a statistics event (its id and one value) that send() records in the log. */
object StatReporter {
    class Event(val eventId: String, val value: String) {
        fun send() {
            Log.i("StatReporter", "event $eventId=$value")
        }
    }

    @JvmStatic
    fun report(eventId: String, value: String): Event = Event(eventId, value)
}
