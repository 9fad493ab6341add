/*
 * Answers two questions: whether any accessibility service is on, asked of the system's
 * AccessibilityManager, and whether a service of this package is in the secure enabled list; the
 * other methods are aliases of these.
 */
package util

import android.content.Context
import android.provider.Settings
import android.view.accessibility.AccessibilityManager
import app.util2.NavigationBarUtils

/** Accessibility states (as NavigationBarUtils reads them) and this app's accessibility service. */
object AccessibilityUtils {
    @JvmStatic
    fun queryServiceStates(context: Context?) = NavigationBarUtils.getAccessibilityStates(context)

    @JvmStatic
    fun getAccessibilityStates(context: Context?) = NavigationBarUtils.getAccessibilityStates(context)

    /**
     * False for a null context or a missing manager; true only when the manager reports enabled.
     */
    @JvmStatic
    fun isEnabled(context: Context?): Boolean =
        context?.getSystemService(AccessibilityManager::class.java)?.isEnabled == true

    @JvmStatic
    fun isAccessibilityEnabled(context: Context?) = isEnabled(context)

    /** Whether the user enabled one of this app's accessibility services. */
    @JvmStatic
    fun isServiceEnabled(context: Context?): Boolean {
        context ?: return false
        val services = Settings.Secure.getString(context.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES) ?: return false
        // Entries read "package/class"; the slash keeps "com.ab/X" from matching package "com.a".
        return services.split(':').any { it.startsWith(context.packageName + "/") }
    }

    @JvmStatic
    fun isPermissionGranted(context: Context?) = isServiceEnabled(context)
}
