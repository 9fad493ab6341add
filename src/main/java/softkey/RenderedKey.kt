package softkey

import keyboard.SoftKey

/**
 * A key as the keyboard render draws it: the model's [key] and the style it is drawn in.
 */
class RenderedKey(@JvmField val key: SoftKey) {
    @JvmField
    var styleId: String? = key.styleId

    /** Draws the key in the style of [styleId] from now on. */
    fun setStyle(styleId: String) {
        this.styleId = styleId
    }
}
