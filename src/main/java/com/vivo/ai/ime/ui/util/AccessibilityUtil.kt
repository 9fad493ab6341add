package com.vivo.ai.ime.ui.util

import android.view.View

object AccessibilityUtil {
    /** Runs the change with the view hidden from accessibility, so that it is not announced. */
    fun suppressA11yTemporarily(view: View, change: () -> Unit) {
        val importance = view.importantForAccessibility
        view.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        try {
            change()
        } finally {
            view.importantForAccessibility = importance
        }
    }
}
