package ime.core.base.app.keyboard.emoji.layout.config

/**
 * Where the face keyboard sits in the input window: the extra left offset when the display keeps
 * a strip on the left, and the height above the keyboard's pages. Set by the panel that lays it out.
 */
object FaceLayoutOffsets {
    @JvmField
    var leftExtraOffset: Float = 0f

    @JvmField
    var topOffset: Int = 0
}
