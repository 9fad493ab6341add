package app.precheck

import com.vivo.ai.ime.setting.ChineseAssociateConfig

/**
 * 热词/新词自动更新开关
 */
class AddressClickListener : RequestCheck {
    override fun check(): Int {
        return if (ChineseAssociateConfig.Companion.InstanceHolder.instance.getBooleanValue("autoUpdateHotWordsSwitch")) {
            0
        } else {
            -32
        }
    }
}
