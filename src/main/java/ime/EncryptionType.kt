package ime

/** How the server encrypts a downloaded file; mode() is the value in the "encryption" header. */
enum class EncryptionType(private val mode: Int) {
    AES_GCM(1);

    fun mode(): Int = mode
}
