package ink

import com.vivo.ai.ime.kb.stylus.core.InkViewContainer

/** The ink container of the running stylus handwriting session and whether it is in its window. */
object InkViewManager {
    @JvmStatic
    var inkViewContainer: InkViewContainer? = null

    @JvmStatic
    var inkViewAdded = false

    val container: InkViewContainer?
        get() = inkViewContainer

    val viewContainer: InkViewContainer?
        get() = inkViewContainer

    val isInkViewAdded: Boolean
        get() = inkViewAdded

    /** Ink is drawn only while the container is in the handwriting window. */
    val enabled: Boolean
        get() = inkViewAdded && inkViewContainer != null
}
