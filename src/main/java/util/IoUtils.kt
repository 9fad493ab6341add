package util

import java.io.Closeable
import java.io.InputStream

/** Reading and closing streams. */
object IoUtils {
    /** The rest of the stream's bytes. */
    @JvmStatic
    fun toByteArray(input: InputStream): ByteArray = input.readBytes()

    /** Closes the stream, if any, and ignores a failure to close it. */
    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: Exception) {
        }
    }
}
