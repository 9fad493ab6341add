/*
 * Wraps a list of version numbers and can read one from a stream. CURRENT is fixed at 1, 0, 7.
 */
package app.version

import app.versionbase.VersionBase
import java.io.DataInputStream
import java.io.InputStream

class SemanticVersion(vararg versionNumbers: Int) : VersionBase(*versionNumbers) {
    object VersionReader {
        // Reads a count followed by that many version numbers
        fun read(inputStream: InputStream): SemanticVersion {
            val dataInputStream = DataInputStream(inputStream)
            // Both the count and the numbers are big-endian ints. A count of zero or less yields
            // an empty version, and a stream that ends early throws EOFException.
            val versionCount = dataInputStream.readInt()
            val versionNumbers = (1..versionCount).map { dataInputStream.readInt() }
            return SemanticVersion(*versionNumbers.toIntArray())
        }
    }

    companion object {
        val CURRENT = SemanticVersion(1, 0, 7)

        init {
            SemanticVersion()
        }
    }
}
