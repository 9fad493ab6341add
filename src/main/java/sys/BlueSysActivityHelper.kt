package sys

import android.app.Activity
import java.lang.ref.WeakReference

/** The system dialog activity that is open over the keyboard, so that the next one can close it. */
object BlueSysActivityHelper {
    @JvmField
    var sysActivityRef: WeakReference<Activity>? = null
}
