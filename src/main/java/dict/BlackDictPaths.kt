package dict

import engine.DictDownloader
import request.RequestType

/** Where a silent update unpacks the black-list dictionary: the engine's folder of the black list. */
class BlackDictPaths {
    companion object {
        /** The folder of the engine's dictionary folders. */
        val baseDir: String
            get() = DictDownloader.dictDir(RequestType.BLACK_LIST.source).parent.orEmpty()

        val targetPath: String
            get() = DictDownloader.dictDir(RequestType.BLACK_LIST.source).path
    }
}
