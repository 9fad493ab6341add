package permission

import android.Manifest
import com.vivo.vinput.common_base.R

/**
 * Reading SMS verification codes: allowed only while RECEIVE_SMS is held and consent is stored
 * under sms_permission_granted.
 */
class SmsPermission : BasePermission() {
    override val title = context.getString(R.string.permission_sms_name)
    override val description = context.getString(R.string.permission_sms_use_for_description)
    override val permissions = arrayOf(Manifest.permission.RECEIVE_SMS)
    override val grantKey = "sms_permission_granted"
}
