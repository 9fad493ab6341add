/*
 * Returns the given content string unchanged, as a one-argument function.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

object IdentityContentSelector : Function1<String, String> {
    override fun invoke(content: String): String {
        return content
    }
}
