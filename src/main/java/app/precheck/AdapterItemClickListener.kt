package app.precheck

import com.vivo.ai.ime.setting.ChineseAssociateConfig
import permission.PermissionApi

/**
 * 位置词库: location permission and the LBS word switch.
 */
class AdapterItemClickListener : RequestCheck {
    override fun check(): Int {
        return if (PermissionApi.Companion.InstanceHolder.instance.hasLocationPermission() &&
            ChineseAssociateConfig.Companion.InstanceHolder.instance.getBooleanValue("lbsWordSwitch")) {
            0
        } else {
            -512
        }
    }
}
