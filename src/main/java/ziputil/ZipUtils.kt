package ziputil

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

/** Zips files and folders under a base folder, with paths relative to it, and unzips them back. */
object ZipUtils {

    /**
     * Writes each of [paths] (files or whole folders) into [zipPath], named relative to [baseDir];
     * files and folders under [excludes] are left out. The listener is the caller's log hook.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun zip(baseDir: String, paths: List<String>, excludes: List<String>?, zipPath: String, listener: Any?) {
        val base = File(baseDir).canonicalFile
        val skipped = excludes.orEmpty().map { File(it).canonicalFile }
        File(zipPath).parentFile?.mkdirs()
        ZipOutputStream(FileOutputStream(zipPath)).use { out ->
            for (path in paths) {
                File(path).canonicalFile.walkTopDown()
                    .onEnter { dir -> skipped.none { it == dir } }
                    .filter { it.isFile && skipped.none { s -> s == it } }
                    .forEach { file ->
                        out.putNextEntry(ZipEntry(file.relativeTo(base).invariantSeparatorsPath))
                        FileInputStream(file).use { it.copyTo(out) }
                        out.closeEntry()
                    }
            }
        }
    }

    /** Unpacks [zipPath] into [destDir], replacing files of the same name; entries leaving it are skipped. */
    @JvmStatic
    @Throws(IOException::class)
    fun unzip(zipPath: String, destDir: String, listener: Any?) {
        val dest = File(destDir).canonicalFile
        ZipInputStream(FileInputStream(zipPath)).use { input ->
            while (true) {
                val entry = input.nextEntry ?: break
                val target = File(dest, entry.name).canonicalFile
                if (!target.path.startsWith(dest.path + File.separator)) continue
                if (entry.isDirectory) {
                    target.mkdirs()
                } else {
                    target.parentFile?.mkdirs()
                    FileOutputStream(target).use { input.copyTo(it) }
                }
            }
        }
    }

    /**
     * Unpacks [zipPath] into [destDir] as the newer copy of the folder [oldName] there, whose
     * entries stand under [newName]: the old folder takes the new name first (or goes, when a
     * folder of the new name is there already), so the unpacked files replace it rather than
     * standing beside it.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun unzipAndRename(zipPath: String, destDir: String, newName: String, oldName: String) {
        val old = File(destDir, oldName)
        val renamed = File(destDir, newName)
        if (old.exists()) {
            if (renamed.exists() || !old.renameTo(renamed)) old.deleteRecursively()
        }
        unzip(zipPath, destDir, null)
    }
}
