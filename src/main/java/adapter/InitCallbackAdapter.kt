package adapter

import com.vivo.ai.gpt.kit.core.GPTKit
import creation.InitCallback
import app.util2.LogUtil2

/** Hands the AI kit's init result of an engine (kind: its log code) on to an InitCallback. */
class InitCallbackAdapter(private val kind: Int, private val callback: InitCallback) : GPTKit.InitListener {
    override fun onInit(success: Boolean) {
        LogUtil2.info("LocalGPTKitWrapper", "init result=$success kind=$kind")
        callback.onResult(success)
    }
}
