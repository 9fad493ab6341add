/*
 * Supplies the spoken description for the language switch of TranslateView, built from its current
 * language label whenever accessibility information is requested.
 */
package com.vivo.ai.ime.translate.view

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.vivo.ai.ime.ui.R

class TransBtnAccessDelegate(private val translateView: TranslateView) :
    AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfoCompat
    ) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        // The label is read on every call, so the description follows language changes.
        val des = "中" + translateView.translateTypeText.text + "互译"
        info.roleDescription = translateView.context?.getString(R.string.desc_button)
        info.contentDescription = des
    }
}
