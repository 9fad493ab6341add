package app.handwrite2

/** Whether the keyboard handwriting view shows, and whether it is ready to take strokes. */
class HandwriteState {
    private var visible = false
    private var ready = false

    fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    fun isVisible(): Boolean = visible

    fun setReady(ready: Boolean) {
        this.ready = ready
    }

    fun isReady(): Boolean = ready

    object Holder {
        @JvmField
        val instance = HandwriteState()
    }
}
