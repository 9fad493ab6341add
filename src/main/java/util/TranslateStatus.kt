package util

/**
 * The translate panel's state: whether it has been opened (TranslateView marks it when it shows)
 * and whether its input field is active (focused).
 */
object TranslateStatus {
    @Volatile
    private var opened = false

    @Volatile
    @JvmStatic
    var inputActive = false

    @JvmStatic
    fun markOpened(opened: Boolean) {
        this.opened = opened
    }

    @JvmStatic
    fun isOpened(): Boolean = opened
}
