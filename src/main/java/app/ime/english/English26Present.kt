/*
 * Gives the English base present the 26-key keyboard's identity: present type 11, a spoken
 * description built from that same type, and one layout for each size. email_normal's siblings
 * differ here because this keyboard fills every size, from the normal one to the landscape and
 * fold splits.
 */
package app.ime.english

import app.keyboard.support.CommonCoreDelegate
import com.vivo.ai.ime.kb.simple.R
import com.vivo.ai.ime.ui.R as UiR
import com.vivo.ai.ime.ui.panel.KeyboardPresent.SizeConfig
import ime.config.ImeConfig

/** 英文全键盘 (English, 26 keys): the letters go to the English engine as typed. */
class English26Present : EnglishBasePresent() {

    override fun getPresentType(): Int = 11

    override fun getPresentTypeContentDesc(): String {
        return getContext().getString(UiR.string.desc_kb_now, CommonCoreDelegate.getKeyboardSwitchDesc(11, getContext()))
    }

    override fun getDefaultPresentKeyboard(): Int = R.xml.english_26_normal

    override fun buildDefaultSizes(config: ImeConfig, sizeConfig: SizeConfig): SizeConfig {
        sizeConfig.normal = R.xml.english_26_normal
        sizeConfig.float = R.xml.english_26_float
        sizeConfig.land = R.xml.english_26_land
        sizeConfig.landSplit = R.xml.english_26_land_split
        // Both fold layouts switch together on CommonCoreDelegate.needsCompatMode(config): the
        // new_fold variants when it answers true, the older fold layouts otherwise; the same
        // config is checked twice.
        sizeConfig.fold = if (CommonCoreDelegate.needsCompatMode(config)) R.xml.english_26_new_fold else R.xml.english_26_fold
        sizeConfig.foldSplit = if (CommonCoreDelegate.needsCompatMode(config)) R.xml.english_26_new_fold_split else R.xml.english_26_fold_split
        return sizeConfig
    }
}
