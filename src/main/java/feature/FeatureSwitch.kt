package feature

import app.storage.MmkvStore

/**
 * The red dots of the tool bar's features (1: the tool box, 2: a custom tool item). A feature's dot
 * is on until the feature is first used; the used features are kept as bits in the store, so a dot
 * once cleared stays off. Without a store nothing is kept and every dot is on.
 */
object FeatureSwitch {
    const val KEY_USED = "tool_feature_used"

    @JvmStatic
    fun isFeatureOn(id: Int): Boolean = usedBits() and (1 shl id) == 0

    /** The feature's panel opened: its dot goes off. */
    @JvmStatic
    fun setMode(id: Int) = markUsed(id)

    /** The feature was used: its dot goes off. */
    @JvmStatic
    fun update(id: Int) = markUsed(id)

    private fun usedBits(): Int = MmkvStore.getInstance()?.getInt(KEY_USED, 0) ?: 0

    private fun markUsed(id: Int) {
        val store = MmkvStore.getInstance() ?: return
        val bits = usedBits()
        if (bits and (1 shl id) == 0) {
            store.putInt(bits or (1 shl id), KEY_USED)
        }
    }
}
