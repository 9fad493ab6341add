package com.vivo.ai.ime.module.api.operation.account.bean

/**
 * The cloud copy of the user's memory lexicon, as the account server describes it (JSON): its
 * file's address, MD5, encryption and size, and the device id (VAID) that uploaded it last.
 */
class LexiconInfo {
    private var fileUrl: String? = null
    private var fileMd5: String? = null
    private var encryption: Int? = null
    private var fileSize: Int? = null
    private var lastUploadVaid: String? = null

    fun getFileUrl(): String? = fileUrl
    fun getFileMd5(): String? = fileMd5
    fun getEncryption(): Int? = encryption
    fun getFileSize(): Int? = fileSize
    fun getLastUploadVaid(): String? = lastUploadVaid

    /** There is a cloud copy to download. */
    fun isValid(): Boolean = !fileUrl.isNullOrEmpty()
}
