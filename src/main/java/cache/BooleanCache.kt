package cache

import java.util.concurrent.atomic.AtomicBoolean

/**
 * A named boolean that several threads read and write (a device state, a lock flag), starting
 * false unless [initial] says otherwise.
 */
class BooleanCache @JvmOverloads constructor(val name: String, initial: Boolean = false) {
    private val value = AtomicBoolean(initial)

    fun getValue(): Boolean = value.get()

    fun setValue(newValue: Boolean) = value.set(newValue)

    fun get(): Boolean = getValue()

    fun isEnabled(): Boolean = getValue()

    fun isForeground(): Boolean = getValue()

    fun set(newValue: Boolean) = setValue(newValue)

    /** Whether [newValue] differs from the value held. */
    fun isChanged(newValue: Boolean): Boolean = value.get() != newValue

    fun shouldUpdate(newValue: Boolean): Boolean = isChanged(newValue)

    fun update(newValue: Boolean) = setValue(newValue)

    /** The value held; there always is one, so [default] is never needed. */
    fun getValueOrDefault(default: Boolean): Boolean = value.get()

    fun isEqual(other: Boolean): Boolean = value.get() == other

    fun isNotEqual(other: Boolean): Boolean = value.get() != other

    /**
     * Claims the change from [expected] to its opposite: true for the one caller that finds
     * [expected], so a registration runs once however many threads try.
     */
    fun tryRegister(expected: Boolean): Boolean = value.compareAndSet(expected, !expected)

    override fun toString(): String = "$name=${value.get()}"
}
