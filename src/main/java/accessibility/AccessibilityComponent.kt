package accessibility

import appcontext.AppContextHolder

/**
 * The program's accessibility service (declared in the manifest) as the system's list of enabled
 * services names it: "package/class".
 */
object AccessibilityComponent {
    private const val SERVICE_CLASS = "com.vivo.ai.ime.kb.stylus.service.BrowserAccessibilityService"

    @JvmStatic
    fun serviceName(): String = AppContextHolder.getAppContext().packageName + "/" + SERVICE_CLASS
}
