/*
 * Consent-only entry for the privacy policy. Its title and description are empty, and shortName
 * gives the listed name. It needs no system permission, so isAllowed is just the
 * "privacy_policy_granted" flag.
 */
package permission

import com.vivo.vinput.common_base.R

class PrivacyPolicyPermission : BasePermission() {


    override val shortName: String = context.getString(R.string.privacy_policy_name)
    override val title = ""
    override val description =""
    override val permissions = arrayOf<String>()

    override val grantKey = "privacy_policy_granted"

    override fun isAllowed(): Boolean {
        return isGranted()
    }

    override fun hasSystemPermissions(): Boolean {
        return true
    }
}
