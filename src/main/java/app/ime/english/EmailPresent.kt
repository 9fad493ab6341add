/*
 * Gives the English base present the email keyboard's identity: present type 14, its spoken
 * description built from that same type, and a single layout, email_normal, used both as the
 * default and as the normal size.
 */
package app.ime.english

import app.keyboard.support.CommonCoreDelegate
import com.vivo.ai.ime.kb.simple.R
import com.vivo.ai.ime.ui.R as UiR
import com.vivo.ai.ime.ui.panel.KeyboardPresent.SizeConfig
import ime.config.ImeConfig

/** 邮箱键盘 (email address fields): the English keyboard with "@" and "." beside the space. */
class EmailPresent : EnglishBasePresent() {

    override fun getPresentType(): Int = 14

    override fun getPresentTypeContentDesc(): String {
        return getContext().getString(UiR.string.desc_kb_now, CommonCoreDelegate.getKeyboardSwitchDesc(14, getContext()))
    }

    override fun getDefaultPresentKeyboard(): Int = R.xml.email_normal

    /**
     * Only the normal size is set here, so the float, landscape and fold sizes keep whatever the
     * passed SizeConfig already holds.
     */
    override fun buildDefaultSizes(config: ImeConfig, sizeConfig: SizeConfig): SizeConfig {
        sizeConfig.normal = R.xml.email_normal
        return sizeConfig
    }
}
