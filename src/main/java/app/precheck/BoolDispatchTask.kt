package app.precheck

import com.vivo.ai.ime.setting.ChineseAssociateConfig

/**
 * 联系人识别开关
 */
class BoolDispatchTask : RequestCheck {
    override fun check(): Int {
        return if (ChineseAssociateConfig.Companion.InstanceHolder.instance.getBooleanValue("contractIdentification")) {
            0
        } else {
            -4096
        }
    }
}
