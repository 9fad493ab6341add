package lib.app.base.core.permission.request

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import ime.core.app.base.prefs.PrefsHolder

/**
 * Keeps the one pending request for system permissions and hands its result to the requester's
 * callback. A permission that the user refused for good (asked not to be asked again) is marked
 * "DialogStatus-<permission>" 2, so that later requests for it answer at once.
 */
class PermissionRequestor private constructor() {
    fun interface Callback {
        fun onComplete()
    }

    class PendingRequest(val context: Context, val requestCode: Int, val time: Long, val callback: Callback)

    var lastRequestCode = 0
    var pendingRequest: PendingRequest? = null

    /** Completes the pending request without asking the system. */
    @Synchronized
    fun deliverResult(permissions: Array<String>) {
        val request = pendingRequest ?: return
        pendingRequest = null
        request.callback.onComplete()
    }

    /** The system's answer to the request of [requestCode], from the activity that asked. */
    fun dispatchResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val request = synchronized(this) {
            pendingRequest?.takeIf { it.requestCode == requestCode }?.also { pendingRequest = null }
        } ?: return
        permissions.forEachIndexed { i, permission ->
            if (grantResults.getOrNull(i) == PackageManager.PERMISSION_DENIED &&
                !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                PrefsHolder.prefs.putInt(2, "DialogStatus-$permission")
            }
        }
        request.callback.onComplete()
    }

    companion object {
        private val instance = PermissionRequestor()

        @JvmStatic
        fun get(): PermissionRequestor = instance
    }
}
