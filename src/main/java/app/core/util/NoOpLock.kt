/*
 * Implements Lockable with lock and unlock that do nothing.
 */
package app.core.util

object NoOpLock : Lockable {
    override fun lock() {}

    override fun unlock() {}
}
