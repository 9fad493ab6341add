package dict

import request.RequestType

/** Where a silent update unpacks the black-list dictionary: the engine's folder of the black list. */
class BlackDictPaths {
    companion object : DictFolder(RequestType.BLACK_LIST)
}
