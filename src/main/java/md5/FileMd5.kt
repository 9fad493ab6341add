package md5

import java.io.File
import java.security.MessageDigest

/** MD5 digests in lower-case hex: of a file's contents, or of a string's UTF-8 bytes. */
object FileMd5 {
    /** The digest of the file's bytes; a missing or unreadable file throws. */
    @JvmStatic
    fun md5(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val n = input.read(buffer)
                if (n < 0) break
                digest.update(buffer, 0, n)
            }
        }
        return toHex(digest.digest())
    }

    /** The digest of the text; null counts as the empty string. */
    @JvmStatic
    fun md5String(text: String?): String =
        toHex(MessageDigest.getInstance("MD5").digest((text ?: "").toByteArray(Charsets.UTF_8)))

    private fun toHex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }
}
