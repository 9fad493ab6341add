/*
 * Passes with 0 only when the stickerRecommend boolean setting is on; otherwise it returns -16,
 * which RequestValidator treats as failure.
 */
package app.precheck

import com.vivo.ai.ime.setting.ChineseAssociateConfig

/**
 * 表情符号推荐拉取白名单
 */
class StickerRecommendCheck:RequestCheck {
    override fun check(): Int {
        return if(ChineseAssociateConfig.Companion.InstanceHolder.instance.getBooleanValue("stickerRecommend")){
            0
        }else {
            -16
        }
    }
}
