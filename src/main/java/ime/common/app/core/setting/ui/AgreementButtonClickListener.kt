package ime.common.app.core.setting.ui

import android.view.View
import com.vivo.ai.ime.setting.activity.AgreementAndPrivacyPolicyActivity
import permission.PermissionManagerHolder

/** The agreement page's button: agrees to the privacy policy, or withdraws the agreement given. */
class AgreementButtonClickListener(private val activity: AgreementAndPrivacyPolicyActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val service = PermissionManagerHolder.permissionService
        service.privacyPolicyStateChange(!service.hasPrivacyPermission())
        activity.refreshPermissionState()
    }
}
