package com.vivo.ai.ime.sms

import smscode.SmsCodeListener

/** Where the verification codes of incoming messages go: the listener of the editor that waits for one. */
object SmsCardReceiver {
    @JvmStatic
    var codeListener: SmsCodeListener? = null

    @JvmStatic
    fun setInstance(listener: SmsCodeListener?) {
        codeListener = listener
    }
}
