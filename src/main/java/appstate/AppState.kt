package appstate

/** Whether the input method's start-up work has run. */
object AppState {
    @JvmStatic
    @Volatile
    var initialized = false
}
