package com.vivo.ai.ime.module.api.operation.multi

/**
 * One downloadable keyboard language as the server lists it and as it is saved locally: its
 * language code, the zip's address, checksum and name, its version, and once downloaded the local
 * file path.
 */
class MultiDownloadInfo(
    val languageCode: String = "",
    val fileUrl: String? = null,
    val fileMd5: String? = null,
    val zipName: String = "",
    val versionCode: Int = 0,
    var filePath: String? = null,
) {
    /** A language can be downloaded only with a code, an address and a checksum. */
    fun isValid(): Boolean = languageCode.isNotEmpty() && !fileUrl.isNullOrEmpty() && !fileMd5.isNullOrEmpty()
}
