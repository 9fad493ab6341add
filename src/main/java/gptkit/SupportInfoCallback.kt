package gptkit

import com.vivo.ai.gpt.kit.core.GPTKit
import creation.InitCallback
import org.json.JSONObject

/** Reads the local engine's support info ({"support": true}) into a yes or no. */
class SupportInfoCallback(private val callback: InitCallback) : GPTKit.SupportInfoListener {
    override fun onSupportInfo(info: String?) {
        val supported = try {
            info != null && JSONObject(info).optBoolean("support")
        } catch (e: Exception) {
            false
        }
        callback.onResult(supported)
    }
}
