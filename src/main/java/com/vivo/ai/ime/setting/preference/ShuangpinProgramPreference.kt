/*
 * Binds a settings row whose guide text launches the Shuangpin guide with the preference's context
 * on a debounced click. The text is tinted through ColorApplier, gets a button role description
 * for accessibility, and the row gets top padding.
 */
package com.vivo.ai.ime.setting.preference

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView
import androidx.preference.Preference
import app.guide.ShuangpinGuideLauncher
import app.theme.tint.ColorApplier
import app.util2.DebouncedClickListener
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.R.dimen
import com.vivo.ai.ime.ui.R.string

class ShuangpinProgramPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : Preference(
    context,
    attrs,
    0
) {

    // 双拼方案引导入口
    private var guideTextView: TextView? = null

    override fun onBindVivoHolder(view: View) {
        super.onBindVivoHolder(view)

        guideTextView = view.findViewById(R.id.guide_tv)

        guideTextView?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick() {
                ShuangpinGuideLauncher.launch(context)
            }
        })

        guideTextView?.let {
            ColorApplier.applyColorWithDefault(it, 6, false)
        }

        // Each time the node info is built, the accessible button string is put into the node's
        // extras under the roleDescription key.
        guideTextView?.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfo
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.extras.putCharSequence(
                    "AccessibilityNodeInfo.roleDescription",
                    context.resources.getString(string.accessibile_button)
                )
            }
        }

        // Only the top padding is set, from setting_padding_top; start, end and bottom are reset
        // to 0 on every bind.
        view.setPadding(0, view.context.resources.getDimensionPixelOffset(dimen.setting_padding_top), 0, 0)
    }
}
