/*
 * Recolors tab text from the skin whenever a tab is selected. It loads the
 * Face_Keyboard_TopItemLayout style and, if one exists, applies its normal and pressed text colors
 * to the tab's parent VTabLayout. Unselecting or reselecting a tab does nothing.
 */
package app.keyfeedback.present

import com.torviria.widget.tabs.VTabLayout
import com.torviria.widget.tabs.internal.VTabLayoutInternal
import com.vivo.ai.ime.keyfeedback.KeyFeedbackView
import com.vivo.ai.ime.module.api.skin.SkinManager

class KeyboardTabListener(val keyFeedbackView: KeyFeedbackView): VTabLayoutInternal.OnTabSelectedListener {
    override fun onTabSelected(tab: VTabLayoutInternal.Tab?) {
        val styleAttribute = SkinManager.loadStyleAttribute("Face_Keyboard_TopItemLayout")
        // With no such style, selecting a tab changes nothing.
        if (styleAttribute != null) {
            val textColor = styleAttribute.getmTextColor()
            val textColorPress = styleAttribute.getmTextColorPress()
            (tab?.parent as VTabLayout).setTabTextColors(textColor, textColorPress)
        }
    }

    override fun onTabUnselected(tab: VTabLayoutInternal.Tab?) {
    }

    override fun onTabReselected(tab: VTabLayoutInternal.Tab?) {
    }


}
