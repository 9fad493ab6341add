/*
 * Reaches the ExtractedTextProvider registered with ServiceManager.
 */
package ime.present

import com.xiaojinzi.component.impl.service.ServiceManager
import present.ExtractedTextProvider

/** The registered ExtractedTextProvider. */
object ExtTextStrategyHost {
    /**
     * Looked up again on every read, and the !! throws when none is registered.
     */
    @JvmStatic
    val instance: ExtractedTextProvider
        get() = ServiceManager.get(ExtractedTextProvider::class.java)!!
}
