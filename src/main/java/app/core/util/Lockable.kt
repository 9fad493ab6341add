package app.core.util

/** Something that can be locked and unlocked around a critical section. */
interface Lockable {
    fun lock()

    fun unlock()
}
