package app.precheck

import com.vivo.ai.ime.setting.ChineseAssociateConfig

/**
 * 中文联想开关
 */
class CheckAudioTask : RequestCheck {
    override fun check(): Int {
        return if (ChineseAssociateConfig.Companion.InstanceHolder.instance.getBooleanValue("chAssociate")) {
            0
        } else {
            -256
        }
    }
}
