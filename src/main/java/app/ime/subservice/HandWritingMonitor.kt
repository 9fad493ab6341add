package app.ime.subservice

/** Follows the input views that handwriting could be used in: counts each one that starts. */
object HandWritingMonitor {
    @Volatile
    var inputViews = 0

    @JvmStatic
    fun getInstance(): HandWritingMonitor = this

    fun monitorInputView() {
        inputViews++
    }
}
