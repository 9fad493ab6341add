package accessibility

import android.content.Context
import android.view.accessibility.AccessibilityManager
import appcontext.AppContextHolder

/**
 * Accessibility state of the device: whether accessibility and touch exploration (TalkBack) are
 * on. The calls without a context read it through the application.
 */
object AccessibilityState {
    /** Touch exploration as last read by [updateState]. */
    @Volatile
    var touchExplorationState = false
        private set

    private fun manager(context: Context?): AccessibilityManager? =
        (context ?: AppContextHolder.instance)?.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager

    @JvmStatic
    fun isAccessibilityEnabled(context: Context? = null): Boolean = manager(context)?.isEnabled == true

    @JvmStatic
    fun isEnabled(): Boolean = isAccessibilityEnabled()

    /** True while a screen reader explores by touch, which the keyboard must then leave to it. */
    @JvmStatic
    fun isAvailable(): Boolean = isTouchExplorationEnabled(null)

    @JvmStatic
    fun isTouchExplorationEnabled(context: Context?): Boolean {
        val manager = manager(context) ?: return false
        return manager.isEnabled && manager.isTouchExplorationEnabled
    }

    @JvmStatic
    fun isTalkBackEnabled(context: Context?): Boolean = isTouchExplorationEnabled(context)

    @JvmStatic
    fun isTouchExplorationActive(context: Context?): Boolean = isTouchExplorationEnabled(context)

    @JvmStatic
    fun updateState(context: Context?) {
        touchExplorationState = isTouchExplorationEnabled(context)
    }
}
