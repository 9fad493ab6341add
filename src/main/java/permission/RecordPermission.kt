/*
 * Ties the audio recording runtime permission to the consent flag "record_permission_granted".
 * isAllowed comes from the base class, so both the system grant and stored consent are required.
 */
package permission

import android.Manifest
import com.vivo.vinput.common_base.R

class RecordPermission : BasePermission() {

    init {
        context.getString(R.string.permission_record_name)
    }
    override val title = context.getString(R.string.permission_record_action)
    override val description = context.getString(R.string.permission_record_description)
    override val permissions = arrayOf(Manifest.permission.RECORD_AUDIO)
    override val grantKey = "record_permission_granted"

}
