/*
 * Wraps a callback as a Runnable that invokes it on run for any mode.
 */
package ime.config2

class BlockRunnable(
    val callback: () -> Unit,
    val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> callback.invoke()
            else -> callback.invoke()
        }
    }
}
