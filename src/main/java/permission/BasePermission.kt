package permission

import androidx.core.content.ContextCompat
import app.storage.MmkvStore
import appcontext.AppContextHolder

/**
 * A permission is allowed when the system grant and the user's stored consent under grantKey both
 * hold.
 */
abstract class BasePermission {
    val context = AppContextHolder.instance!!

    abstract val title: String

    abstract val description: String

    abstract val permissions: Array<String>

    abstract val grantKey: String

    /** The permission's name where a line lists several (the agreement's and the policy's names). */
    open val shortName: String
        get() = title


    open fun isGranted(): Boolean {
        // Consent defaults to false until setGranted stores it.
        return MmkvStore.instance.mmkv.decodeBool(grantKey,false)
    }


    open fun isAllowed(): Boolean {
        return hasSystemPermissions() && isGranted()
    }

    /**
     * With an empty permissions array this returns false, so subclasses with no permissions
     * override it.
     */
    open fun hasSystemPermissions(): Boolean {
        val appContext = AppContextHolder.instance!!
        var granted = false
        for (permission in permissions) {
            granted = ContextCompat.checkSelfPermission(appContext, permission) == android.content.pm.PackageManager.PERMISSION_GRANTED
        }
        return granted
    }

    fun setGranted(granted: Boolean) {
        MmkvStore.instance.putBoolean(grantKey,granted)
    }

    /** The user's stored consent, as isGranted and setGranted read and write it. */
    var isAccepted: Boolean
        get() = isGranted()
        set(value) = setGranted(value)
}
