/*
 * Clickable text span for the keyboard settings page that opens a system screen from the
 * fragment's context. When navigationLink is set it opens the navigation settings activity;
 * otherwise, when fastSwitchLink is set, it opens input method settings aimed at the quick switch
 * entry. It is drawn in the given color with no underline.
 */
package com.vivo.ai.ime.setting.fragment

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.util2.LogUtil2

class SettingLinkSpan(
    val color: Int,
    val navigationLink: Boolean,
    val fragment: KeyboardSettingFragment,
    val fastSwitchLink: Boolean
) : ClickableSpan() {
    override fun onClick(widget: View) {
        // navigationLink is tested first, so if both flags are true only the navigation screen
        // opens; if neither is true, a click does nothing.
        if (navigationLink) {
            LogUtil2.logInfo("KeyboardSettingFragment", "click jumpSettingsNavigation")
            val context = fragment.context
            // Nothing opens when the fragment has no context, for example after it is detached.
            context?.let {
                val intent = Intent()
                intent.component = ComponentName(
                    "com.vivo.upslide",
                    "com.vivo.upslide.navigation.settings.settings.NavigationSettingsActivity"
                )
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                it.startActivity(intent)
            }
        } else if (fastSwitchLink) {
            LogUtil2.logInfo("KeyboardSettingFragment", "click jumpSettingsFastSwitch")
            val context = fragment.context
            context?.let {
                val intent = Intent(Settings.ACTION_INPUT_METHOD_SETTINGS)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                val arg = Bundle()
                // The inner bundle names the quick switch preference key and is attached under the
                // show-fragment-args extra.
                arg.putString(":settings:fragment_args_key", "quick_switch_inputmethod")
                intent.putExtra(":settings:show_fragment_args", arg)
                it.startActivity(intent)
            }
        }
    }

    /**
     * Updates the given `TextPaint` to be used when drawing text.
     *
     * @param ds the TextPaint object that should be updated
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = false
    }
}
