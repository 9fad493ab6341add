package lib.ime.app.base.setting.preference

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import com.vivo.ai.ime.setting.preference.ShuangpinRadioGroupPreference

/** Announces the prompt text of [preference] to accessibility services as a button. */
class PromptAccessibilityDelegate(private val preference: ShuangpinRadioGroupPreference) : View.AccessibilityDelegate() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.className = Button::class.java.name
    }
}
