package ime.dialog

/** Whether the keyboard's dialogs may show: on while the input view is freshly shown. */
object DialogState {
    @Volatile
    private var showing = false

    @JvmStatic
    fun setShowing(value: Boolean) {
        showing = value
    }

    @JvmStatic
    fun isShowing(): Boolean = showing
}
