package whitelist

/**
 * Keeps the whitelists that are active, by type (2: the low-memory kill is held back), with a
 * description of what made each active.
 */
object WhitelistManager {
    private val active = HashMap<Int, String>()

    /** Whether the whitelist of [type] is active. */
    @JvmStatic
    @Synchronized
    fun isActive(type: Int): Boolean = active.containsKey(type)

    /** What made the whitelist of [type] active, or an empty string. */
    @JvmStatic
    @Synchronized
    fun getActiveDescription(type: Int): String = active[type] ?: ""
}
