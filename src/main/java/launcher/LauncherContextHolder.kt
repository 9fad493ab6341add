package launcher

import android.content.Context
import java.lang.ref.WeakReference

/** The context that the launcher state checks run in, held weakly; while it is gone they are skipped. */
object LauncherContextHolder {
    @JvmStatic
    var contextRef: WeakReference<Context>? = null
}
