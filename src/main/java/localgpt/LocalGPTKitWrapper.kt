package localgpt

import com.vivo.ai.gpt.kit.locallm.SupportInfo

/** The local model's support, as last loaded from the model service. */
object LocalGPTKitWrapper {
    @JvmField
    val supportInfo = SupportInfo()
}
