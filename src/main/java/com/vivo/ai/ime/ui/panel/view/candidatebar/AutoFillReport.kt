package com.vivo.ai.ime.ui.panel.view.candidatebar

/** The target that the reports of the form-filling candidate name. */
object AutoFillReport {
    @JvmField
    val point = this
}
