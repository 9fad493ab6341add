package com.vivo.ai.ime.translate.view

import androidx.core.view.AccessibilityDelegateCompat

/** The accessibility delegate that TranslateView shares between its clear and confirm buttons. */
class ClearBtnAccessDelegate : AccessibilityDelegateCompat()
