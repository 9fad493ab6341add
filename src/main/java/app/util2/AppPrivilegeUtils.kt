package app.util2

import android.content.Context
import android.content.pm.ApplicationInfo

/** Whether the app is installed as part of the system, which some settings writes require. */
object AppPrivilegeUtils {
    @JvmStatic
    fun isPrivileged(context: Context): Boolean =
        context.applicationInfo.flags and (ApplicationInfo.FLAG_SYSTEM or ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0
}
