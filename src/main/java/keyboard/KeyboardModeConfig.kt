package keyboard

/** The keyboard's input mode and layout type, as the settings set them. */
object KeyboardModeConfig {

    enum class LayoutType(val type: Int) {
        DEFAULT(0)
    }

    var mode = 0
        private set

    var layoutType = LayoutType.DEFAULT.type
        private set

    @JvmStatic
    fun setMode(mode: Int) {
        this.mode = mode
    }

    @JvmStatic
    fun setLayoutType(type: Int) {
        layoutType = type
    }
}
