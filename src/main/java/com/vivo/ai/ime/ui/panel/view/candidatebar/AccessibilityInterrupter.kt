/*
 * When a stylus lifts off the candidate bar, calls interrupt() on the bar's accessibility manager,
 * but only if the bar has a manager and that manager reports itself enabled.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import android.view.MotionEvent
import accessibility.hover.AccessibilityHoverHelper
import com.vivo.ai.ime.util.Logger

class AccessibilityInterrupter(val bar: CandidateBar) :
    AccessibilityHoverHelper.NoOpHoverCallback() {
    override fun onStylusUp(event: MotionEvent) {
        val accessibilityManager = bar.accessibilityManager
        accessibilityManager?.run {
            // Any failure is logged and swallowed, so this callback never throws.
            try {
                if (isEnabled) {
                    interrupt()
                }
            } catch (e: Exception) {
                Logger.logException("callInterrupt : ", e, "MyAccessibilityUtil")
            }
        }
    }
}
