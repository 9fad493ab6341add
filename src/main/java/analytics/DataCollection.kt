package analytics

import java.util.HashMap

/** The data-collection service: hands a module's event to the reporter. */
interface DataCollection {
    fun test()

    fun getTrackData(): String

    fun report(moduleId: String, eventId: String, mStartTime: Long, mDuration: Long, params: HashMap<String, String>)
}
