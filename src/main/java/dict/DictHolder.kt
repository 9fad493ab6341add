package dict

import android.Manifest
import android.content.pm.PackageManager
import android.provider.ContactsContract
import app.lazy.Lazy
import app.lazy.LazyFactory
import app.util2.LogUtil2
import com.vivo.ai.ime.ModuleApp
import com.vivo.ai.ime.engine.bean.WordInfo
import engine.DictDownloader
import engine.result.CoreEngine
import engine.result.EngineCommand
import request.RequestType
import java.io.File

/**
 * The engine's local dictionaries that LocalDictCenter loads by word source, each made on first
 * use. A loader reads its words once (until [LocalDictLoader.loaded] is cleared) and hands them to
 * the engine under its word source.
 */
object DictHolder {
    @JvmField
    val contacts: Lazy<ContactsDictLoader> = LazyFactory.create { ContactsDictLoader() }
    @JvmField
    val system = fileDict(WordInfo.WORD_SOURCE.SYSTEM, RequestType.NEW_WORD)
    @JvmField
    val trending = fileDict(WordInfo.WORD_SOURCE.TREADING, RequestType.HOT_WORD)
    @JvmField
    val lbs = fileDict(WordInfo.WORD_SOURCE.LBS, RequestType.LBS)
    @JvmField
    val blackList = fileDict(WordInfo.WORD_SOURCE.BLACK_LIST, RequestType.BLACK_LIST)
    @JvmField
    val cellDownload = fileDict(WordInfo.WORD_SOURCE.CELL_DOWNLOAD, RequestType.CELL_WORD_DOWNLOAD)

    /** The loaders of the downloaded dictionaries, each reading the engine's folder of its kind. */
    @JvmField
    val dictLazy: Lazy<List<FileWordsDictLoader>> =
        LazyFactory.create { listOf(system.value, trending.value, lbs.value, blackList.value, cellDownload.value) }

    /** Where silent updates unpack the hot-word and black-list dictionaries. */
    @JvmField
    val hotPaths: Lazy<HotDictPaths> = LazyFactory.create { HotDictPaths() }
    @JvmField
    val blackPaths: Lazy<BlackDictPaths> = LazyFactory.create { BlackDictPaths() }

    private fun fileDict(source: WordInfo.WORD_SOURCE, requestType: RequestType): Lazy<FileWordsDictLoader> =
        LazyFactory.create { FileWordsDictLoader(source, requestType) }
}

/** Loads the words that [readWords] gives into the engine as [source], once. */
abstract class LocalDictLoader(val source: WordInfo.WORD_SOURCE) {
    @Volatile
    var loaded = false

    abstract fun readWords(): List<String>

    @Synchronized
    fun load() {
        if (loaded) return
        val words = try {
            readWords()
        } catch (e: Exception) {
            LogUtil2.logError("LocalDictLoader", "$source read failed", e)
            return
        }
        val infos = words.filter { it.isNotBlank() }.map { WordInfo(it.trim()) }
        LogUtil2.logInfo("LocalDictLoader", "$source load size = ${infos.size}")
        if (infos.isNotEmpty()) {
            CoreEngine.instance.execute(
                EngineCommand.OPERATE_WORDINFO_LIST, infos, source.ordinal, WordInfo.OPERATE_TYPE.ADD.ordinal
            )
        }
        loaded = true
    }
}

/** The contact names, read from the contacts provider while READ_CONTACTS is held. */
class ContactsDictLoader : LocalDictLoader(WordInfo.WORD_SOURCE.CONTACT) {
    override fun readWords(): List<String> {
        val context = ModuleApp.getApp()
        if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return emptyList()
        }
        val names = LinkedHashSet<String>()
        context.contentResolver.query(
            ContactsContract.Contacts.CONTENT_URI,
            arrayOf(ContactsContract.Contacts.DISPLAY_NAME), null, null, null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                cursor.getString(0)?.let { names.add(it) }
            }
        }
        return names.toList()
    }
}

/** The words of the files that the downloads of [requestType] left in the engine's dictionary folder, one a line. */
class FileWordsDictLoader(source: WordInfo.WORD_SOURCE, val requestType: RequestType) : LocalDictLoader(source) {
    override fun readWords(): List<String> {
        val dir: File = DictDownloader.dictDir(requestType.source)
        return dir.walkTopDown().filter { it.isFile }.flatMap { it.readLines().asSequence() }.toList()
    }
}
