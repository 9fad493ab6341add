package keyboard.render

/** The render that draws a soft key; a key view holds one (HwSoftKeyEnterText.mRender). */
open class KeyRender {
    /** The skin style that the key is drawn in. */
    var styleName: String? = null
    /** Whether holding the key repeats it. */
    var isRepeatable = false
}
