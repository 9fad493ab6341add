package fileaccess

import java.io.File

/** Opens a folder that other apps read (the theme app's skin folder) to everyone. */
object PathPermission {
    @JvmStatic
    fun grant(path: String) {
        val file = File(path)
        file.setReadable(true, false)
        file.setWritable(true, true)
        file.setExecutable(true, false)
    }
}
