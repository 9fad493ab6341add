package readers

import java.io.Reader

/** Reading text from readers. */
object ReaderUtils {
    /** The rest of the reader's text. */
    @JvmStatic
    fun readFully(reader: Reader): String = reader.readText()
}
