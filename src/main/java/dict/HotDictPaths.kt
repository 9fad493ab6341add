package dict

import engine.DictDownloader
import request.RequestType

/** Where a silent update unpacks the hot-word dictionary: the engine's folder of the hot words. */
class HotDictPaths {
    companion object {
        /** The folder of the engine's dictionary folders. */
        val baseDir: String
            get() = DictDownloader.dictDir(RequestType.HOT_WORD.source).parent.orEmpty()

        val targetPath: String
            get() = DictDownloader.dictDir(RequestType.HOT_WORD.source).path
    }
}
