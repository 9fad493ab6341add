/*
 * Covers fine and coarse location, with consent stored under "location_permission_granted". Both
 * permissions go through the inherited system check and isAllowed, and the title and description
 * come from string resources.
 */
package permission

import android.Manifest
import com.vivo.vinput.common_base.R

class LocationPermission : BasePermission() {
    init {
        context.getString(R.string.permission_location_name)
    }
    override val title = context.getString(R.string.permission_location_action)
    override val description = context.getString(R.string.permission_location_description)

    override val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    override val grantKey = "location_permission_granted"

}
