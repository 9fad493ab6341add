package dict

import com.vivo.ai.ime.engine.bean.WordInfo
import engine.DictDownloader
import engine.result.CoreEngine
import engine.result.EngineCommand
import request.RequestType
import java.io.File
import java.util.zip.ZipFile

/** The engine's folder of one kind of dictionary, where a silent update unpacks it. */
open class DictFolder(private val type: RequestType) {
    /** The folder of the engine's dictionary folders. */
    val baseDir: String
        get() = DictDownloader.dictDir(type.source).parent.orEmpty()

    val targetPath: String
        get() = DictDownloader.dictDir(type.source).path
}

/** The words that a dictionary folder holds, one a line in its files. */
class DictData(val dir: File, val words: List<String>)

/**
 * The steps that put a dictionary archive of a silent update into the engine: unpack it into the
 * engine's folder of its kind, read the words, and hand them to the engine under the word source
 * of that folder's loader.
 */
object DictFileOps {

    /** Unpacks the archive's files (without their folders) into targetPath, then deletes it. */
    @JvmStatic
    fun extractDict(zipFile: String, targetPath: String): File {
        val target = File(targetPath)
        target.mkdirs()
        ZipFile(zipFile).use { zip ->
            zip.entries().asSequence().filter { !it.isDirectory }.forEach { entry ->
                zip.getInputStream(entry).use { input ->
                    File(target, File(entry.name).name).outputStream().use { input.copyTo(it) }
                }
            }
        }
        File(zipFile).delete()
        return target
    }

    @JvmStatic
    fun parseDict(dir: File): DictData {
        val words = dir.listFiles().orEmpty().filter { it.isFile }
            .flatMap { it.readLines() }.filter { it.isNotBlank() }.map { it.trim() }
        return DictData(dir, words)
    }

    /** Nothing is loaded for a folder that no loader of DictHolder reads. */
    @JvmStatic
    fun loadDict(data: DictData) {
        val loader = DictHolder.dictLazy.value
            .firstOrNull { DictDownloader.dictDir(it.requestType.source) == data.dir } ?: return
        CoreEngine.instance.execute(
            EngineCommand.OPERATE_WORDINFO_LIST, data.words.map { WordInfo(it) },
            loader.source.ordinal, WordInfo.OPERATE_TYPE.ADD.ordinal
        )
        loader.loaded = true
    }
}
