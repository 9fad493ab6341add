package app.precheck

import com.vivo.ai.ime.setting.ChineseAssociateConfig

/**
 * 用户体验计划开关
 */
class ExternalPresent : RequestCheck {
    override fun check(): Int {
        return if (ChineseAssociateConfig.Companion.InstanceHolder.instance.getBooleanValue("experiencePlan")) {
            0
        } else {
            -128
        }
    }
}
