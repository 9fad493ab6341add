/*
 * Base for a statistic saved to a Bundle, keyed by event id and params.
 */
package app.analytics

import android.os.Bundle

abstract class GatherItem(val eventId: String) {
    var params: Array<String>? = null
    abstract fun save(bundle: Bundle)
    abstract fun restore(bundle: Bundle)
    abstract fun collect()
}
