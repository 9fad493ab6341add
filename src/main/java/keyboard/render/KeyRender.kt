package keyboard.render

/** The render that draws a soft key; a key view holds one (HwSoftKeyEnterText.mRender). */
open class KeyRender
