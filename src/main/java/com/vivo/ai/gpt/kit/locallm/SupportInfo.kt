package com.vivo.ai.gpt.kit.locallm

/**
 * What the local model service supports: whether it is available, and for each model (in
 * modelInfos) whether the device runs it, its name, version and extra settings (JSON).
 */
class SupportInfo {
    var available: Boolean = false
    var deviceSupport: Boolean = false
    var modelName: String? = null
    var modelVersion: String? = null
    var extraData: String? = null
    var modelInfos: List<SupportInfo> = emptyList()

    override fun toString(): String =
        "SupportInfo(available=$available, deviceSupport=$deviceSupport, modelName=$modelName, modelVersion=$modelVersion)"
}
