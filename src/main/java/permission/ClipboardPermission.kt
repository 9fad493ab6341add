/*
 * Models the clipboard permission on vivo ROMs. Consent and isAllowed always report true, so only
 * hasSystemPermissions does any real work. That method asks the vivo permission manager about this
 * package, but only on ROM 13 and later and only when the device declares the clipboard permission
 * feature.
 */
package permission

import app.util2.LogUtil2
import app.util3.ImeUtils
import com.torviria.core.utils.VRomVersionUtils
import com.vivo.services.security.client.VivoPermissionManager
import com.vivo.vinput.common_base.R

class ClipboardPermission : BasePermission() {
    init {
        context.getString(R.string.permission_clipboard_name)
    }

    override val title = context.getString(R.string.permission_clipboard_action)
    override val description = context.getString(R.string.permission_clipboard_description)

    override fun isGranted(): Boolean {
        return true
    }

    override fun isAllowed(): Boolean {
        return true
    }

    override fun hasSystemPermissions(): Boolean {
        try {
            // Versions below 13.0 return true without asking anything. For example, a merged
            // version of 12.5 gives true.
            return if (VRomVersionUtils.getMergedRomVersion(context) < 13.0f) {
                //os13以前不限制
                true
            } else (context.packageManager
                ?.takeIf { it.hasSystemFeature("com.vivo.software.support.permission.defaultinput.clipboard") }
                ?.let { packageManager ->
                    val vivoPermissionManager = VivoPermissionManager()
                    val vivoPermissionValue =
                        vivoPermissionManager.getAppPermission(ImeUtils.packageName)
                    // The result for permission index 34 counts as held only when it is 1, 5 or 6.
                    // Any other code returns false.
                    val code = vivoPermissionValue.getPermissionResult(34)
                    LogUtil2.logInfo("ClipBoardPermission", "code=$code")
                    // This return exits hasSystemPermissions directly, not only the let block.
                    return code == 1 || code == 5 || code == 6
                }
                ?: return true
                ) //不支持特性为不限制
        } catch (e: Exception) {
        }
        // Only reached when the try throws, so any exception counts as permission held.
        return true
    }

    override val grantKey = "clipboard_permission_granted"
    override val permissions = arrayOf<String>()

}
