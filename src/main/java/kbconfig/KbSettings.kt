package kbconfig

/** Keyboard-wide settings that the click handlers read: whether clicks are blocked now. */
object KbSettings {
    @Volatile
    private var clickBlocked = false

    @JvmStatic
    fun isClickBlocked(): Boolean = clickBlocked
}
