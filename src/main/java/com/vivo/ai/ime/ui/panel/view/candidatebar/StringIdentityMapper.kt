/*
 * Returns the given string unchanged.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

object StringIdentityMapper : (String) -> String {
override fun invoke(content: String) = content
}
