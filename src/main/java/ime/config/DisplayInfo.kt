package ime.config

/** The size of the display that the input method shows on, in pixels. */
class DisplayInfo {
    @JvmField
    var width = 0

    @JvmField
    var height = 0
}
