package appstate

import android.content.Context

/** Updates the app state, as when the process is about to end. */
object AppStateUtils {
    @JvmStatic
    fun updateState(context: Context?, initialized: Boolean) {
        AppState.initialized = initialized
    }
}
