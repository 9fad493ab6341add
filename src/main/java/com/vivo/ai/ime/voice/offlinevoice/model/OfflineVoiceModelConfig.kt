package com.vivo.ai.ime.voice.offlinevoice.model

/**
 * The offline voice model's places under the names the model clean-up reads: the key of the
 * stored model type and the two upgrade slots (ais1 for model version 1, ais2 for version 2), as
 * [OfflineModelConfig.OfflinePaths] gives them.
 */
object OfflineVoiceModelConfig {
    object Paths {
        @JvmStatic
        val modelTypeKey: String
            get() = OfflineModelConfig.OfflinePaths.pathTypeKey

        @JvmStatic
        val primaryModelDir: String
            get() = OfflineModelConfig.OfflinePaths.ais1Dir

        @JvmStatic
        val secondaryModelDir: String
            get() = OfflineModelConfig.OfflinePaths.ais2Dir
    }
}
