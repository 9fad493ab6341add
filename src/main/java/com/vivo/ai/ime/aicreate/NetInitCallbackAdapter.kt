package com.vivo.ai.ime.aicreate

import com.vivo.ai.gpt.kit.core.GPTKit
import creation.InitCallback
import app.util2.LogUtil2

/** Hands the online engine's init result on to an InitCallback. */
class NetInitCallbackAdapter(private val callback: InitCallback) : GPTKit.InitListener {
    override fun onInit(success: Boolean) {
        LogUtil2.info("NetGPTKitWrapper", "init result=$success")
        callback.onResult(success)
    }
}
