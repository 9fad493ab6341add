package com.vivo.ai.ime.operation.business_network.model

/**
 * What a dictionary load tells the engine: whether the files replace the dictionary (the full
 * amount) or add to it, the server's version, and for cell and feature words each id's md5.
 */
class ServerUpdateInfo(
    val fullAmount: Int,
    val versionCode: Long,
    val versions: Map<String, String>? = null
)
