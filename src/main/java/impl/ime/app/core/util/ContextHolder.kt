package impl.ime.app.core.util

import android.content.Context
import java.lang.ref.WeakReference

/** The context that phrase queries run in (the page that edits phrases, the mini game keyboard), held weakly. */
object ContextHolder {
    @JvmField
    var contextRef: WeakReference<Context>? = null

    var context: Context?
        get() = contextRef?.get()
        set(value) {
            contextRef = value?.let { WeakReference(it) }
        }
}
