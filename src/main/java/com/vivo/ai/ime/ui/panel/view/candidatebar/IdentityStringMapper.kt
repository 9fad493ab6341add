/*
 * Maps a string to itself, for use where a String-to-String function is required.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

internal object IdentityStringMapper : (String) -> String {

    override fun invoke(content: String): String {
        return content
    }
}
