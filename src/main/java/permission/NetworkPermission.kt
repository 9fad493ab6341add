/*
 * Network access entry with resource text and the consent flag "network_permission_granted".
 */
package permission

import android.Manifest
import com.vivo.vinput.common_base.R

class NetworkPermission  : BasePermission() {

    init {
        context.getString(R.string.permission_net_name)
    }
    override val title = context.getString(R.string.permission_net_action)
    override val description = context.getString(R.string.permission_net_description)

    override val permissions = arrayOf(Manifest.permission.INTERNET)
    override val grantKey = "network_permission_granted"

    /**
     * INTERNET is listed, but it is never checked here, so isAllowed depends only on the stored
     * consent.
     */
    override fun hasSystemPermissions(): Boolean {
        return true
    }

    override fun isAllowed(): Boolean {
        return isGranted()
    }

}
