/*
 * Consent-only entry for the user agreement. Its title and description are empty, and shortName
 * gives the listed name. The system check always passes, so isAllowed is just the
 * "user_agreement_granted" flag.
 */
package permission

import com.vivo.vinput.common_base.R

class UserAgreementPermission : BasePermission() {

    override val shortName: String = context.getString(R.string.user_agreement_name)
    override val title = ""
    override val description = ""
    override val permissions = arrayOf<String>()
    override val grantKey = "user_agreement_granted"

    override fun isAllowed(): Boolean {
        return isGranted()
    }

    override fun hasSystemPermissions(): Boolean {
        return true
    }
}
