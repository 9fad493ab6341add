package dict

import request.RequestType

/** Where a silent update unpacks the hot-word dictionary: the engine's folder of the hot words. */
class HotDictPaths {
    companion object : DictFolder(RequestType.HOT_WORD)
}
