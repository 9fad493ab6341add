package com.vivo.ai.ime.voice.ui.view

import com.vivo.ai.ime.ui.dialog.VoiceLanguageSetting

/**
 * The listener of the voice language dialog that opens once the network permission is granted
 * (NetPermissionCallback): a cancel leaves the voice input as it is.
 */
class NetPermissionAction : VoiceLanguageSetting.ClickListener {
    override fun onCancelled() {
    }
}
