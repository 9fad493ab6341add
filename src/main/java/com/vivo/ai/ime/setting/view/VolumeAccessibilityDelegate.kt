/*
 * Describes the volume icon to accessibility services from the volume bar's current level: a
 * nonzero level reads as sound on, and zero reads as off. The node also gets a click action label
 * and the button role, all taken from string resources.
 */
package com.vivo.ai.ime.setting.view

import android.view.View

import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

import com.vivo.ai.ime.ui.R

class VolumeAccessibilityDelegate (private val feedbackView: KeyFeedbackView) :
    AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfoCompat
    ) {
        super.onInitializeAccessibilityNodeInfo(host, info)

        val currTickLevel = feedbackView.volumeSeekBar.currTickLevel
        if (currTickLevel != 0) {
            info.contentDescription = feedbackView.getContext()
                .getString(R.string.desc_voice_switch_open)
        } else {
            info.contentDescription = feedbackView.getContext()
                .getString(R.string.desc_voice_switch_close)
        }

        // The click label names the opposite state: at level 0 it starts with the open text,
        // otherwise with the close text, followed by the sound text.
        val String =
            if (currTickLevel == 0) feedbackView.getContext()
                .getString(R.string.desc_switch_open) else feedbackView.getContext()
                .getString(R.string.desc_switch_close)

        info.addAction(
            AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                AccessibilityNodeInfoCompat.ACTION_CLICK, String
                    + feedbackView.getContext().getString(R.string.desc_sound)
            )
        )

        info.roleDescription = feedbackView.getContext().getString(R.string.desc_button)

    }
}
