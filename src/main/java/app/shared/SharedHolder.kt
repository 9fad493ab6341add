/*
 * Gives one lazily created, lock-guarded SharedHolder instance, a volatile counter, and a callback
 * interface whose success and failure methods are annotated for the main thread.
 */
package app.shared

import androidx.annotation.MainThread

class SharedHolder {
    interface LoadCallback {
        @MainThread
        fun onSuccess(text: String)

        @MainThread
        fun onFailure()
    }

    companion object {
        @Volatile
        var instanceCount : Int = 0

        val instance: SharedHolder by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SharedHolder()
        }
    }
}
