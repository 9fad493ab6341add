/*
 * Ties the read-contacts runtime permission to the stored consent flag
 * "contacts_permission_granted". isAllowed comes from the base class and needs both the system
 * check and the flag.
 */
package permission

import android.Manifest
import com.vivo.vinput.common_base.R

class ContactsPermission : BasePermission() {

    init {
        context.getString(R.string.permission_contacts_name)
    }
    override val title = context.getString(R.string.permission_contacts_action)
    override val description = context.getString(R.string.permission_contacts_description)
    override val permissions = arrayOf(Manifest.permission.READ_CONTACTS)
    override val grantKey = "contacts_permission_granted"


}
