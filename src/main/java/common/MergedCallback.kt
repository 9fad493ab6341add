package common

/** A callback that forwards each call to the callbacks it holds, in order; [type] names the caller. */
class MergedCallback(val type: Int, private vararg val callbacks: Runnable) : Runnable {
    override fun run() {
        for (callback in callbacks) {
            callback.run()
        }
    }
}
