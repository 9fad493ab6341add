package cache

/**
 * The last known value of a device state (as a number), named for the logs. Stale until a value
 * is set, and again after -1 is set (a reset); isChanged tells whether a new reading differs from it.
 */
class IntCache(val name: String) {
    @Volatile
    private var value = 0

    @Volatile
    private var known = false

    fun getValue(): Int = value

    fun setValue(newValue: Int) {
        value = newValue
        known = newValue != -1
    }

    fun record(newValue: Int) = setValue(newValue)

    fun isStale(): Boolean = !known

    /** True while the value must be read again. */
    fun get(): Boolean = isStale()

    /** isStale under the name that the hover listeners and dialogs read. */
    fun isValid(): Boolean = isStale()

    fun isChanged(newValue: Int): Boolean = !known || newValue != value

    override fun toString(): String = "$name=$value"
}
