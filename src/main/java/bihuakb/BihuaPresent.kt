/*
 * Sets up the stroke keyboard's presenter: it reports type 4, defaults to the normal stroke
 * layout, builds its described name from the switch text for type 4, and gives each size mode
 * (normal, floating, landscape) its own layout.
 */
package bihuakb

import app.keyboard.support.CommonCoreDelegate
import com.vivo.ai.ime.kb.bihua.R
import com.vivo.ai.ime.ui.panel.KeyboardPresent
import com.vivo.ai.ime.ui.R as UiR
import ime.bihua.present.BihuaBasePresent
import ime.config.ImeConfig

/**
 * 笔画键盘 (strokes): five stroke keys, typed in writing order, give the characters that begin
 * with them.
 */
class BihuaPresent : BihuaBasePresent() {

    override fun getPresentType(): Int = 4

    override fun getDefaultPresentKeyboard(): Int = R.xml.bihua_normal

    override fun getPresentTypeContentDesc(): String {
        return context.getString(UiR.string.desc_kb_now, CommonCoreDelegate.getKeyboardSwitchDesc(4, context))
    }

    override fun buildDefaultSizes(config: ImeConfig, sizes: KeyboardPresent.SizeConfig): KeyboardPresent.SizeConfig {
        // apply changes and returns the SizeConfig passed in, so the caller's object itself gets
        // these layouts, not a copy.
        return sizes.apply {
            normal = R.xml.bihua_normal
            float = R.xml.bihua_float
            land = R.xml.bihua_land
        }
    }
}
