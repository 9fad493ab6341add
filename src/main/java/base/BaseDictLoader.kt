package base

import com.vivo.ai.ime.operation.business_network.model.DictInfo

/** Base of the dictionary loaders: each puts a downloaded dictionary of its kind into the engine. */
abstract class BaseDictLoader {
    /** Loads the dictionary that dictInfo describes; true when the engine took it. */
    abstract fun load(dictInfo: DictInfo): Boolean
}
