package invalidate

import android.view.View
import java.lang.ref.WeakReference

/** A posted redraw of a view; the view is held weakly, so a view gone by then is not redrawn. */
class InvalidateTask(@JvmField val viewRef: WeakReference<View>)
