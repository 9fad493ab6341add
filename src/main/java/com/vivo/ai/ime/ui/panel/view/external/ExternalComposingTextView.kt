package com.vivo.ai.ime.ui.panel.view.external

import com.vivo.ai.ime.ui.panel.common.FloatingEditText

/** The external keyboard's composing field: the same edit field as the composing bar's edit mode. */
typealias ExternalComposingTextView = FloatingEditText
